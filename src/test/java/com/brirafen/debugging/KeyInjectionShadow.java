package com.brirafen.debugging;

import android.app.Activity;
import android.hardware.input.InputManagerGlobal;
import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;
import android.view.KeyEvent;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;

import java.util.Collection;

/**
 * The host's part of key injection: Robolectric drops the key events that Instrumentation injects
 * (the login keypad and the keyboard popup send them), so each KeyEvent is posted to the resumed
 * activity's dispatchKeyEvent, as Android's input system delivers it to the focused window.
 */
@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false, minSdk = 34)
public class KeyInjectionShadow extends ShadowInputManagerGlobal {
    @Implementation
    protected boolean injectInputEvent(InputEvent event, int mode) {
        if (!(event instanceof KeyEvent)) {
            return false;
        }
        // Android's key map types capitals under caps lock as under shift; Robolectric's reads only shift.
        KeyEvent in = (KeyEvent) event;
        KeyEvent key = !in.isCapsLockOn() ? in : new KeyEvent(in.getDownTime(), in.getEventTime(), in.getAction(), in.getKeyCode(),
                in.getRepeatCount(), in.getMetaState() | KeyEvent.META_SHIFT_ON, in.getDeviceId(), in.getScanCode(), in.getFlags(), in.getSource());
        new Handler(Looper.getMainLooper()).post(() -> {
            Collection<Activity> resumed =
                    ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED);
            if (!resumed.isEmpty()) {
                resumed.iterator().next().dispatchKeyEvent(key);
            }
        });
        return true;
    }
}

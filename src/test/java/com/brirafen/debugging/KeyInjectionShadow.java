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
        new Handler(Looper.getMainLooper()).post(() -> {
            Collection<Activity> resumed =
                    ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED);
            if (!resumed.isEmpty()) {
                resumed.iterator().next().dispatchKeyEvent((KeyEvent) event);
            }
        });
        return true;
    }
}

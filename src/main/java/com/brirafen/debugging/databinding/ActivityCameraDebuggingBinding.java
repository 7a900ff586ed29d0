/*
 * Holds a typed reference to the camera debugging layout, whose only required child is a
 * CameraView under a RelativeLayout root. Both inflate methods end in bind, which returns the
 * binding or throws when that view is absent.
 */
package com.brirafen.debugging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brirafen.debugging.R;
import com.solbelix.devices.camera.wincamera.CameraView;

public final class ActivityCameraDebuggingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CameraView cameraView;

    private ActivityCameraDebuggingBinding(@NonNull RelativeLayout rootView,
            @NonNull CameraView cameraView) {
        this.rootView = rootView;
        this.cameraView = cameraView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCameraDebuggingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCameraDebuggingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout parameters; the root is attached by hand
        // below, and a true flag with a null parent throws on addView.
        View root = inflater.inflate(R.layout.activity_camera_debugging, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCameraDebuggingBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the view that is missing.
        int id;
        missingId: {
            // With a single lookup there is only one id that can be missing, so a failure always
            // reports cameraView.
            id = R.id.cameraView;
            CameraView cameraView = rootView.findViewById(id);
            if (cameraView == null) {
                break missingId;
            }

            // The unchecked cast throws ClassCastException if the layout's outer view is not a
            // RelativeLayout.
            return new ActivityCameraDebuggingBinding((RelativeLayout) rootView, cameraView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

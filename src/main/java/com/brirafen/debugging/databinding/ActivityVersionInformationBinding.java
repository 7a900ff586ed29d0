/*
 * Wraps the activity_version_information layout, which has a ConstraintLayout root and no child
 * fields. inflate inflates the layout and bind only checks and casts the root.
 */
package com.brirafen.debugging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brirafen.debugging.R;

public final class ActivityVersionInformationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ActivityVersionInformationBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVersionInformationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVersionInformationBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // A null parent with attachToParent true throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_version_information, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVersionInformationBinding bind(@NonNull View rootView) {
        // No child lookups exist here to fail on a null root, so a null rootView is reported
        // through this check as a NullPointerException with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException when the layout's root is not a ConstraintLayout. No child
        // view is required.
        return new ActivityVersionInformationBinding((ConstraintLayout) rootView);
    }
}

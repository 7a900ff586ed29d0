/*
 * Holds the root of the activity_coding_v3 layout, which has no child views to bind, so the holder
 * carries only its ConstraintLayout root. inflate builds the tree and passes the root to bind,
 * which checks it for null and casts it.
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

public final class ActivityCodingV3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityCodingV3Binding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCodingV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCodingV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_coding_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCodingV3Binding bind(@NonNull View rootView) {
    // With no children to look up, this check is what rejects a null root; the message names the
    // parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a ConstraintLayout.
    return new ActivityCodingV3Binding((ConstraintLayout) rootView);
  }
}

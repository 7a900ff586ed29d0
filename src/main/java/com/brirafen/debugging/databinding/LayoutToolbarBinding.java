/*
 * Gives typed access to the views of the layout_toolbar resource: two AppCompatButtons, an
 * AppCompatTextView and the ConstraintLayout root itself. Both inflate overloads pass the inflated
 * root to bind, which finds back, other and title by id in that order. The toolbar field is filled
 * from the root itself rather than by a lookup. The first missing id aborts binding with a
 * NullPointerException carrying its resource name.
 */
package com.brirafen.debugging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brirafen.debugging.R;

public final class LayoutToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton back;

  @NonNull
  public final AppCompatButton other;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Holds the same object as rootView, giving callers a typed name for the root.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  private LayoutToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton back,
      @NonNull AppCompatButton other, @NonNull AppCompatTextView title,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.back = back;
    this.other = other;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Only three ids are searched. The toolbar view cannot be missing, because it is the root
    // passed in.
    missingId: {
      id = R.id.back;
      AppCompatButton back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.other;
      AppCompatButton other = rootView.findViewById(id);
      if (other == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Taking the root directly avoids a lookup that could fail. It also ties toolbar to
      // rootView, so changes through either reference affect the same view.
      ConstraintLayout toolbar = (ConstraintLayout) rootView;

      // The same cast is applied twice. A root that is not a ConstraintLayout fails at the cast
      // above, before the constructor runs.
      return new LayoutToolbarBinding((ConstraintLayout) rootView, back, other, title, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

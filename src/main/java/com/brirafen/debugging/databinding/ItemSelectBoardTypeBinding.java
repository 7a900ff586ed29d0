/*
 * Wraps item_select_board_type, whose root is a single TextView that also serves as the checkbox
 * field. Both inflate overloads hand the inflated root to bind. bind checks for null and casts,
 * with no ID lookups and so no missing-child case.
 */
package com.brirafen.debugging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brirafen.debugging.R;

public final class ItemSelectBoardTypeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView checkbox;

  private ItemSelectBoardTypeBinding(@NonNull TextView rootView, @NonNull TextView checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectBoardTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectBoardTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false gives the root the parent's layout params.
    // Attaching is done separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_select_board_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectBoardTypeBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // checkbox is declared as a TextView and is the root itself. The cast throws
    // ClassCastException if the layout root is another view type.
    TextView checkbox = (TextView) rootView;
    return new ItemSelectBoardTypeBinding((TextView) rootView, checkbox);
  }
}

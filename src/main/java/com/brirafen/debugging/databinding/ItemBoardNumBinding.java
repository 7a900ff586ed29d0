/*
 * Wraps item_board_num, whose root is a single TextView that also serves as the txtNum field. The
 * inflate overloads pass the inflated root to bind, which does no ID lookups and so has no
 * missing-child case.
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

public final class ItemBoardNumBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView txtNum;

  private ItemBoardNumBinding(@NonNull TextView rootView, @NonNull TextView txtNum) {
    this.rootView = rootView;
    this.txtNum = txtNum;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBoardNumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoardNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_board_num, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoardNumBinding bind(@NonNull View rootView) {
    // The explicit check makes a null argument fail at once with the message rootView, instead of
    // producing a binding that holds null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // txtNum and the root are the same object. The cast throws ClassCastException if the layout
    // root is not a TextView.
    TextView txtNum = (TextView) rootView;
    return new ItemBoardNumBinding((TextView) rootView, txtNum);
  }
}

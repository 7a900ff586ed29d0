/*
 * Wraps a LinearLayout row inflated from item_new_board_num and exposes two TextViews, txtNum and
 * txtNum1, plus linearLayout, which is the root itself. Both inflate overloads pass the inflated
 * view to bind. bind casts the root, then resolves the two TextViews by ID, throwing with the name
 * of the first one missing.
 */
package com.brirafen.debugging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brirafen.debugging.R;

public final class ItemNewBoardNumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView txtNum;

  @NonNull
  public final TextView txtNum1;

  private ItemNewBoardNumBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linearLayout,
      @NonNull TextView txtNum, @NonNull TextView txtNum1) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.txtNum = txtNum;
    this.txtNum1 = txtNum1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewBoardNumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewBoardNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. With attachToParent true the root is added
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_new_board_num, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewBoardNumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before the ID lookups, so a root that is not a LinearLayout fails with
      // ClassCastException even when both TextViews exist.
      LinearLayout linearLayout = (LinearLayout) rootView;

      // If txtNum is found but txtNum1 is not, id still holds R.id.txtNum1 at the break and the
      // message names txtNum1.
      id = R.id.txtNum;
      TextView txtNum = rootView.findViewById(id);
      if (txtNum == null) {
        break missingId;
      }

      id = R.id.txtNum1;
      TextView txtNum1 = rootView.findViewById(id);
      if (txtNum1 == null) {
        break missingId;
      }

      return new ItemNewBoardNumBinding((LinearLayout) rootView, linearLayout, txtNum, txtNum1);
    }
    // getResourceName converts the stored integer ID into its resource name, which the message
    // then reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

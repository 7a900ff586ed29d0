/*
 * Wraps a ConstraintLayout row inflated from item_board_coding_num and exposes its codingNum and
 * lock_boardNo TextViews as typed fields. Both inflate overloads end in bind. bind looks up each
 * required child and builds the instance through the private constructor, so an object exists only
 * when every field is non-null. The constraint field holds the same object that getRoot returns.
 */
package com.brirafen.debugging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brirafen.debugging.R;

public final class ItemBoardCodingNumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView codingNum;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final TextView lockBoardNo;

  private ItemBoardCodingNumBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView codingNum, @NonNull ConstraintLayout constraint,
      @NonNull TextView lockBoardNo) {
    this.rootView = rootView;
    this.codingNum = codingNum;
    this.constraint = constraint;
    this.lockBoardNo = lockBoardNo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBoardCodingNumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoardCodingNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach forced to false so the inflater can take layout params from
    // it without adding the view. Attaching happens below, and a true attachToParent then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_board_coding_num, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoardCodingNumBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it at the missing view. For example, if
    // codingNum is found but lock_boardNo is not, the message names lock_boardNo.
    missingId: {
      id = R.id.codingNum;
      TextView codingNum = rootView.findViewById(id);
      if (codingNum == null) {
        break missingId;
      }

      // constraint is not looked up but taken from the root itself, so this cast throws
      // ClassCastException when the layout root is not a ConstraintLayout.
      ConstraintLayout constraint = (ConstraintLayout) rootView;

      id = R.id.lock_boardNo;
      TextView lockBoardNo = rootView.findViewById(id);
      if (lockBoardNo == null) {
        break missingId;
      }

      return new ItemBoardCodingNumBinding((ConstraintLayout) rootView, codingNum, constraint,
          lockBoardNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

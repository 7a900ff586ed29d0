/*
 * Wraps a ConstraintLayout row inflated from item_board_new_coding_num and exposes its text and
 * image children as typed fields. Both inflate overloads hand the inflated view to bind. bind
 * resolves the children in a fixed order and throws on the first one absent, so an instance exists
 * only when all are present. The constraint field is the root itself, the same object getRoot
 * returns.
 */
package com.brirafen.debugging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brirafen.debugging.R;

public final class ItemBoardNewCodingNumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final TextView deskBoxNo;

  @NonNull
  public final TextView lockBoardNo;

  @NonNull
  public final TextView matchingNum;

  @NonNull
  public final ImageView selectDeskBox;

  @NonNull
  public final TextView waitMatching;

  private ItemBoardNewCodingNumBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraint, @NonNull TextView deskBoxNo,
      @NonNull TextView lockBoardNo, @NonNull TextView matchingNum,
      @NonNull ImageView selectDeskBox, @NonNull TextView waitMatching) {
    this.rootView = rootView;
    this.constraint = constraint;
    this.deskBoxNo = deskBoxNo;
    this.lockBoardNo = lockBoardNo;
    this.matchingNum = matchingNum;
    this.selectDeskBox = selectDeskBox;
    this.waitMatching = waitMatching;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBoardNewCodingNumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoardNewCodingNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. If attachToParent is true the root is added
    // afterwards, which needs a non-null parent, and bind still receives the inflated root either
    // way.
    View root = inflater.inflate(R.layout.item_board_new_coding_num, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoardNewCodingNumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any ID is checked, so a root of another type fails with
      // ClassCastException ahead of any missing-view error.
      ConstraintLayout constraint = (ConstraintLayout) rootView;

      // Lookups run in this order, each storing its ID in id first. If deskBoxNo and lock_boardNo
      // are found but matchingNum is not, the break leaves id at R.id.matchingNum and the message
      // names that view.
      id = R.id.deskBoxNo;
      TextView deskBoxNo = rootView.findViewById(id);
      if (deskBoxNo == null) {
        break missingId;
      }

      id = R.id.lock_boardNo;
      TextView lockBoardNo = rootView.findViewById(id);
      if (lockBoardNo == null) {
        break missingId;
      }

      id = R.id.matchingNum;
      TextView matchingNum = rootView.findViewById(id);
      if (matchingNum == null) {
        break missingId;
      }

      id = R.id.selectDeskBox;
      ImageView selectDeskBox = rootView.findViewById(id);
      if (selectDeskBox == null) {
        break missingId;
      }

      id = R.id.wait_matching;
      TextView waitMatching = rootView.findViewById(id);
      if (waitMatching == null) {
        break missingId;
      }

      return new ItemBoardNewCodingNumBinding((ConstraintLayout) rootView, constraint, deskBoxNo,
          lockBoardNo, matchingNum, selectDeskBox, waitMatching);
    }
    // getResourceName turns the last stored integer ID into its full resource name, so the message
    // identifies the absent view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

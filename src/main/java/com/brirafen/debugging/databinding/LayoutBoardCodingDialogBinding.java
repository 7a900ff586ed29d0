/*
 * Wraps a ConstraintLayout inflated from layout_board_coding_dialog and exposes its close
 * ImageView and four TextViews as typed fields. Both inflate overloads hand the inflated view to
 * bind. bind looks up the five children in a fixed order, throwing with the name of the first
 * missing one, and builds the instance only when all are found.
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

public final class LayoutBoardCodingDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView codingFiled;

  @NonNull
  public final TextView startCoding;

  @NonNull
  public final TextView stopCoding;

  @NonNull
  public final TextView title;

  private LayoutBoardCodingDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView close, @NonNull TextView codingFiled, @NonNull TextView startCoding,
      @NonNull TextView stopCoding, @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.codingFiled = codingFiled;
    this.startCoding = startCoding;
    this.stopCoding = stopCoding;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBoardCodingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBoardCodingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root matching layout params.
    // Attaching happens below when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_board_coding_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBoardCodingDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break reports exactly the view that
    // failed. For example, if close and codingFiled exist but startCoding does not, id holds
    // R.id.startCoding and the message names startCoding.
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.codingFiled;
      TextView codingFiled = rootView.findViewById(id);
      if (codingFiled == null) {
        break missingId;
      }

      id = R.id.startCoding;
      TextView startCoding = rootView.findViewById(id);
      if (startCoding == null) {
        break missingId;
      }

      id = R.id.stopCoding;
      TextView stopCoding = rootView.findViewById(id);
      if (stopCoding == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a missing child is reported
      // before any ClassCastException from a root that is not a ConstraintLayout.
      return new LayoutBoardCodingDialogBinding((ConstraintLayout) rootView, close, codingFiled,
          startCoding, stopCoding, title);
    }
    // getResourceName maps the stored integer ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

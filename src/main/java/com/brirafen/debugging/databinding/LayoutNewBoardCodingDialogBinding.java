/*
 * Gives typed access to the four text views of the layout_new_board_coding_dialog resource, held
 * under a ConstraintLayout root. Both inflate overloads end in bind. bind looks each view up by id
 * in a fixed order and builds the holder only when every lookup succeeds. The first missing id
 * stops the search and is reported by resource name in a NullPointerException.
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

public final class LayoutNewBoardCodingDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView startCoding;

  @NonNull
  public final TextView startMatching;

  @NonNull
  public final TextView stopCoding;

  @NonNull
  public final TextView title;

  private LayoutNewBoardCodingDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView startCoding, @NonNull TextView startMatching,
      @NonNull TextView stopCoding, @NonNull TextView title) {
    this.rootView = rootView;
    this.startCoding = startCoding;
    this.startMatching = startMatching;
    this.stopCoding = stopCoding;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewBoardCodingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewBoardCodingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false, so the inflater can size the root's layout params
    // for that container. Attaching is then left to the flag below, and the inflated root, not the
    // parent, is what reaches bind.
    View root = inflater.inflate(R.layout.layout_new_board_coding_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewBoardCodingDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break skips the constructor and jumps to the error path with id still set to the failed
    // lookup. For example, if startMatching is absent, id is R.id.startMatching even though
    // startCoding was found.
    missingId: {
      id = R.id.startCoding;
      TextView startCoding = rootView.findViewById(id);
      if (startCoding == null) {
        break missingId;
      }

      id = R.id.startMatching;
      TextView startMatching = rootView.findViewById(id);
      if (startMatching == null) {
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

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LayoutNewBoardCodingDialogBinding((ConstraintLayout) rootView, startCoding,
          startMatching, stopCoding, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

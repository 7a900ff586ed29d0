/*
 * Gives typed access to the eight views of the layout_serial_port_dialog resource under a
 * ConstraintLayout root. These are text views, a close image, a bottom LinearLayout and a
 * RecyclerView. Inflation and binding are split: inflate builds the tree and optionally adds it to
 * a parent, then bind walks the ids in a fixed order and builds the binding only if all eight are
 * found. A missing id ends the walk and raises a NullPointerException naming that resource.
 * Nothing here fills the list or wires clicks; the binding only holds the references.
 */
package com.brirafen.debugging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brirafen.debugging.R;

public final class LayoutSerialPortDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView lastStep;

  /**
   * Container view; its own children are not bound here, only the LinearLayout itself.
   */
  @NonNull
  public final LinearLayout llBottom;

  /**
   * Only located here; no adapter or layout manager is set by this class.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView typeTip;

  private LayoutSerialPortDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull ImageView close, @NonNull TextView confirm, @NonNull TextView lastStep,
      @NonNull LinearLayout llBottom, @NonNull RecyclerView recyclerView, @NonNull TextView title,
      @NonNull TextView typeTip) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.close = close;
    this.confirm = confirm;
    this.lastStep = lastStep;
    this.llBottom = llBottom;
    this.recyclerView = recyclerView;
    this.title = title;
    this.typeTip = typeTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSerialPortDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSerialPortDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_serial_port_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSerialPortDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Eight lookups guard the constructor. With all present, control reaches the return; with,
    // say, lastStep absent, cancel, close and confirm are found, id becomes R.id.lastStep, and the
    // block is left before llBottom is tried.
    missingId: {
      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm;
      TextView confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.lastStep;
      TextView lastStep = rootView.findViewById(id);
      if (lastStep == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // findViewById searches only under this root, so the title id used by other layouts does not
      // clash with this one.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.typeTip;
      TextView typeTip = rootView.findViewById(id);
      if (typeTip == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; otherwise a ClassCastException is thrown after all
      // lookups have passed.
      return new LayoutSerialPortDialogBinding((ConstraintLayout) rootView, cancel, close, confirm,
          lastStep, llBottom, recyclerView, title, typeTip);
    }
    // This is reached only through a break, so id is always the first id whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the eighteen required child views of the activity_desk_box_debugging layout to final
 * fields on one holder: eight AppCompatButtons, five TextViews, four containers and a
 * RecyclerView. Both inflate overloads build the tree and pass its root to bind, which finds each
 * child by id and casts the root to ConstraintLayout. bind can also wrap a tree that is already
 * inflated. The holder keeps no other state, so each inflated tree needs its own instance.
 */
package com.brirafen.debugging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brirafen.debugging.R;

public final class ActivityDeskBoxDebuggingBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, typed as the ConstraintLayout that bind cast it to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton batchCloseLight;

  @NonNull
  public final AppCompatButton batchOpenBox;

  @NonNull
  public final AppCompatButton batchOpenLight;

  @NonNull
  public final AppCompatButton beforeDesk;

  /**
   * Bound from R.id.box_tip; the field name drops the underscore.
   */
  @NonNull
  public final TextView boxTip;

  /**
   * Typed as TextView, not AppCompatButton, so only TextView and View methods are available on it.
   */
  @NonNull
  public final TextView close;

  @NonNull
  public final AppCompatButton closeLight;

  @NonNull
  public final TextView deskNo;

  /**
   * Bound from R.id.ll_but; unlike the other containers whose names start with ll, this one is a
   * ConstraintLayout, so it must be cast accordingly if its LayoutParams are changed.
   */
  @NonNull
  public final ConstraintLayout llBut;

  @NonNull
  public final LinearLayout llDeskSelect;

  @NonNull
  public final LinearLayout llOpenBox;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final TextView mouthTest;

  @NonNull
  public final AppCompatButton nextDesk;

  @NonNull
  public final AppCompatButton openLight;

  /**
   * This class sets neither an adapter nor a layout manager; it only hands out the RecyclerView
   * reference.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView select;

  @NonNull
  public final AppCompatButton statesMonitor;

  /**
   * Private, so instances come only from bind, after all eighteen lookups have returned non-null.
   */
  private ActivityDeskBoxDebuggingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton batchCloseLight, @NonNull AppCompatButton batchOpenBox,
      @NonNull AppCompatButton batchOpenLight, @NonNull AppCompatButton beforeDesk,
      @NonNull TextView boxTip, @NonNull TextView close, @NonNull AppCompatButton closeLight,
      @NonNull TextView deskNo, @NonNull ConstraintLayout llBut, @NonNull LinearLayout llDeskSelect,
      @NonNull LinearLayout llOpenBox, @NonNull LinearLayout llTop, @NonNull TextView mouthTest,
      @NonNull AppCompatButton nextDesk, @NonNull AppCompatButton openLight,
      @NonNull RecyclerView recyclerView, @NonNull TextView select,
      @NonNull AppCompatButton statesMonitor) {
    this.rootView = rootView;
    this.batchCloseLight = batchCloseLight;
    this.batchOpenBox = batchOpenBox;
    this.batchOpenLight = batchOpenLight;
    this.beforeDesk = beforeDesk;
    this.boxTip = boxTip;
    this.close = close;
    this.closeLight = closeLight;
    this.deskNo = deskNo;
    this.llBut = llBut;
    this.llDeskSelect = llDeskSelect;
    this.llOpenBox = llOpenBox;
    this.llTop = llTop;
    this.mouthTest = mouthTest;
    this.nextDesk = nextDesk;
    this.openLight = openLight;
    this.recyclerView = recyclerView;
    this.select = select;
    this.statesMonitor = statesMonitor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into LayoutParams until the
   * caller adds the root to a parent.
   */
  @NonNull
  public static ActivityDeskBoxDebuggingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeskBoxDebuggingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build fitting LayoutParams; passing false keeps
    // the returned view the layout's own root, which bind needs to cast.
    View root = inflater.inflate(R.layout.activity_desk_box_debugging, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeskBoxDebuggingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup first stores its id, so breaking out on a null result leaves id pointing at the
    // missing view. The order is fixed and the first miss ends the search. For example, if close
    // is absent, the views from closeLight onward are never looked up.
    missingId: {
      id = R.id.batchCloseLight;
      AppCompatButton batchCloseLight = rootView.findViewById(id);
      if (batchCloseLight == null) {
        break missingId;
      }

      id = R.id.batchOpenBox;
      AppCompatButton batchOpenBox = rootView.findViewById(id);
      if (batchOpenBox == null) {
        break missingId;
      }

      id = R.id.batchOpenLight;
      AppCompatButton batchOpenLight = rootView.findViewById(id);
      if (batchOpenLight == null) {
        break missingId;
      }

      id = R.id.beforeDesk;
      AppCompatButton beforeDesk = rootView.findViewById(id);
      if (beforeDesk == null) {
        break missingId;
      }

      id = R.id.box_tip;
      TextView boxTip = rootView.findViewById(id);
      if (boxTip == null) {
        break missingId;
      }

      id = R.id.close;
      TextView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.closeLight;
      AppCompatButton closeLight = rootView.findViewById(id);
      if (closeLight == null) {
        break missingId;
      }

      id = R.id.deskNo;
      TextView deskNo = rootView.findViewById(id);
      if (deskNo == null) {
        break missingId;
      }

      id = R.id.ll_but;
      ConstraintLayout llBut = rootView.findViewById(id);
      if (llBut == null) {
        break missingId;
      }

      id = R.id.llDeskSelect;
      LinearLayout llDeskSelect = rootView.findViewById(id);
      if (llDeskSelect == null) {
        break missingId;
      }

      id = R.id.llOpenBox;
      LinearLayout llOpenBox = rootView.findViewById(id);
      if (llOpenBox == null) {
        break missingId;
      }

      id = R.id.llTop;
      LinearLayout llTop = rootView.findViewById(id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.mouthTest;
      TextView mouthTest = rootView.findViewById(id);
      if (mouthTest == null) {
        break missingId;
      }

      id = R.id.nextDesk;
      AppCompatButton nextDesk = rootView.findViewById(id);
      if (nextDesk == null) {
        break missingId;
      }

      id = R.id.openLight;
      AppCompatButton openLight = rootView.findViewById(id);
      if (openLight == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.select;
      TextView select = rootView.findViewById(id);
      if (select == null) {
        break missingId;
      }

      id = R.id.statesMonitor;
      AppCompatButton statesMonitor = rootView.findViewById(id);
      if (statesMonitor == null) {
        break missingId;
      }

      // Runs only after every lookup succeeds. The cast throws ClassCastException when the view
      // passed to bind is not a ConstraintLayout.
      return new ActivityDeskBoxDebuggingBinding((ConstraintLayout) rootView, batchCloseLight,
          batchOpenBox, batchOpenLight, beforeDesk, boxTip, close, closeLight, deskNo, llBut,
          llDeskSelect, llOpenBox, llTop, mouthTest, nextDesk, openLight, recyclerView, select,
          statesMonitor);
    }
    // getResourceName gives the id as a package:type/entry string, so a missing ll_but view yields
    // a message ending in id/ll_but.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

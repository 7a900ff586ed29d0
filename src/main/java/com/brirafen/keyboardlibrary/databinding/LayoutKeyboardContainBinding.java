/*
 * Holds typed references to the views of the layout_keyboard_contain layout: a FrameLayout root,
 * ten keyNum TextViews, the KeyConfirm and keyAbc TextViews, the keyClose and keyDel ImageViews,
 * and the numberKeyBoard ConstraintLayout. Both inflate overloads inflate the layout and pass its
 * root to bind. bind looks up each child by id in a fixed order and either builds the binding or
 * throws, naming the first id it could not find. Every field is final and set once in the private
 * constructor, so callers just read them.
 */
package com.brirafen.keyboardlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brirafen.keyboardlibrary.R;

public final class LayoutKeyboardContainBinding implements ViewBinding {
  /**
   * Holds the root that bind was given. bind casts that view to FrameLayout, so the layout's root
   * element must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView KeyConfirm;

  @NonNull
  public final TextView keyAbc;

  @NonNull
  public final ImageView keyClose;

  @NonNull
  public final ImageView keyDel;

  @NonNull
  public final TextView keyNum0;

  @NonNull
  public final TextView keyNum1;

  @NonNull
  public final TextView keyNum2;

  @NonNull
  public final TextView keyNum3;

  @NonNull
  public final TextView keyNum4;

  @NonNull
  public final TextView keyNum5;

  @NonNull
  public final TextView keyNum6;

  @NonNull
  public final TextView keyNum7;

  @NonNull
  public final TextView keyNum8;

  @NonNull
  public final TextView keyNum9;

  @NonNull
  public final ConstraintLayout numberKeyBoard;

  /**
   * Called only from bind, after every lookup has returned a non-null view.
   */
  private LayoutKeyboardContainBinding(@NonNull FrameLayout rootView, @NonNull TextView KeyConfirm,
      @NonNull TextView keyAbc, @NonNull ImageView keyClose, @NonNull ImageView keyDel,
      @NonNull TextView keyNum0, @NonNull TextView keyNum1, @NonNull TextView keyNum2,
      @NonNull TextView keyNum3, @NonNull TextView keyNum4, @NonNull TextView keyNum5,
      @NonNull TextView keyNum6, @NonNull TextView keyNum7, @NonNull TextView keyNum8,
      @NonNull TextView keyNum9, @NonNull ConstraintLayout numberKeyBoard) {
    this.rootView = rootView;
    this.KeyConfirm = KeyConfirm;
    this.keyAbc = keyAbc;
    this.keyClose = keyClose;
    this.keyDel = keyDel;
    this.keyNum0 = keyNum0;
    this.keyNum1 = keyNum1;
    this.keyNum2 = keyNum2;
    this.keyNum3 = keyNum3;
    this.keyNum4 = keyNum4;
    this.keyNum5 = keyNum5;
    this.keyNum6 = keyNum6;
    this.keyNum7 = keyNum7;
    this.keyNum8 = keyNum8;
    this.keyNum9 = keyNum9;
    this.numberKeyBoard = numberKeyBoard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the inflated layout root, not the parent that inflate may have attached it to.
    return rootView;
  }

  @NonNull
  public static LayoutKeyboardContainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKeyboardContainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below. This way the
    // returned view is the layout's own root. With attachment, inflate would return the parent,
    // and bind would search that instead.
    View root = inflater.inflate(R.layout.layout_keyboard_contain, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKeyboardContainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported below.
    int id;
    // Any failed lookup breaks out of this labeled block and skips the constructor call. id still
    // holds the id that failed.
    missingId: {
      // Lookups run in this order. If keyAbc and keyDel were both absent, only keyAbc's id would
      // be reported, because the block exits at the first miss.
      id = R.id.KeyConfirm;
      TextView KeyConfirm = rootView.findViewById(id);
      if (KeyConfirm == null) {
        break missingId;
      }

      id = R.id.keyAbc;
      TextView keyAbc = rootView.findViewById(id);
      if (keyAbc == null) {
        break missingId;
      }

      id = R.id.keyClose;
      ImageView keyClose = rootView.findViewById(id);
      if (keyClose == null) {
        break missingId;
      }

      id = R.id.keyDel;
      ImageView keyDel = rootView.findViewById(id);
      if (keyDel == null) {
        break missingId;
      }

      id = R.id.keyNum0;
      TextView keyNum0 = rootView.findViewById(id);
      if (keyNum0 == null) {
        break missingId;
      }

      id = R.id.keyNum1;
      TextView keyNum1 = rootView.findViewById(id);
      if (keyNum1 == null) {
        break missingId;
      }

      id = R.id.keyNum2;
      TextView keyNum2 = rootView.findViewById(id);
      if (keyNum2 == null) {
        break missingId;
      }

      id = R.id.keyNum3;
      TextView keyNum3 = rootView.findViewById(id);
      if (keyNum3 == null) {
        break missingId;
      }

      id = R.id.keyNum4;
      TextView keyNum4 = rootView.findViewById(id);
      if (keyNum4 == null) {
        break missingId;
      }

      id = R.id.keyNum5;
      TextView keyNum5 = rootView.findViewById(id);
      if (keyNum5 == null) {
        break missingId;
      }

      id = R.id.keyNum6;
      TextView keyNum6 = rootView.findViewById(id);
      if (keyNum6 == null) {
        break missingId;
      }

      id = R.id.keyNum7;
      TextView keyNum7 = rootView.findViewById(id);
      if (keyNum7 == null) {
        break missingId;
      }

      id = R.id.keyNum8;
      TextView keyNum8 = rootView.findViewById(id);
      if (keyNum8 == null) {
        break missingId;
      }

      id = R.id.keyNum9;
      TextView keyNum9 = rootView.findViewById(id);
      if (keyNum9 == null) {
        break missingId;
      }

      id = R.id.numberKeyBoard;
      ConstraintLayout numberKeyBoard = rootView.findViewById(id);
      if (numberKeyBoard == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view. The cast throws ClassCastException if
      // the root is not a FrameLayout.
      return new LayoutKeyboardContainBinding((FrameLayout) rootView, KeyConfirm, keyAbc, keyClose,
          keyDel, keyNum0, keyNum1, keyNum2, keyNum3, keyNum4, keyNum5, keyNum6, keyNum7, keyNum8,
          keyNum9, numberKeyBoard);
    }
    // Converts the numeric id into its full resource name, so the message names the missing view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

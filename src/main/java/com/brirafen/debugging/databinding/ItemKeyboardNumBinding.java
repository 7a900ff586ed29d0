/*
 * Wraps item_keyboard_num, whose root is a single AppCompatButton that also serves as the txtNum
 * field. Both inflate overloads pass the inflated root to bind, which needs no child lookups, so
 * the only failures are a null or wrongly typed root.
 */
package com.brirafen.debugging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.brirafen.debugging.R;

public final class ItemKeyboardNumBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  @NonNull
  public final AppCompatButton txtNum;

  private ItemKeyboardNumBinding(@NonNull AppCompatButton rootView,
      @NonNull AppCompatButton txtNum) {
    this.rootView = rootView;
    this.txtNum = txtNum;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKeyboardNumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKeyboardNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only. With attachToParent true the button is added
    // afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_keyboard_num, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKeyboardNumBinding bind(@NonNull View rootView) {
    // A null argument fails here with the message rootView, before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // txtNum and getRoot return the same button. The cast throws ClassCastException if the layout
    // root is some other view type.
    AppCompatButton txtNum = (AppCompatButton) rootView;
    return new ItemKeyboardNumBinding((AppCompatButton) rootView, txtNum);
  }
}

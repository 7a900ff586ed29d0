/*
 * Wraps a LinearLayout row inflated from item_main_debugging and exposes its debugging TextView
 * and img ImageView as typed fields. txtNum holds the root LinearLayout itself, so it and getRoot
 * return one object. Both inflate overloads funnel into bind, which finds the two children by ID
 * and throws naming the first one it cannot find.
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
import androidx.viewbinding.ViewBinding;

import com.brirafen.debugging.R;

public final class ItemMainDebuggingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView debugging;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout txtNum;

  private ItemMainDebuggingBinding(@NonNull LinearLayout rootView, @NonNull TextView debugging,
      @NonNull ImageView img, @NonNull LinearLayout txtNum) {
    this.rootView = rootView;
    this.debugging = debugging;
    this.img = img;
    this.txtNum = txtNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainDebuggingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainDebuggingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done after inflation when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_main_debugging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainDebuggingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break it holds the view that was missing. For example,
    // a layout lacking img yields a message naming img even though debugging was found.
    missingId: {
      id = R.id.debugging;
      TextView debugging = rootView.findViewById(id);
      if (debugging == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      // txtNum is the root cast rather than a looked-up child. It is reached only after both
      // lookups succeed, so a missing child is reported before any ClassCastException from a
      // non-LinearLayout root.
      LinearLayout txtNum = (LinearLayout) rootView;

      return new ItemMainDebuggingBinding((LinearLayout) rootView, debugging, img, txtNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

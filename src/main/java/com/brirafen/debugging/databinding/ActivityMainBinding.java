/*
 * Binds the two required child views of the activity_main layout, an AppCompatButton and a
 * RecyclerView, to final fields on one holder with a LinearLayout root. Both inflate overloads
 * build the tree and pass its root to bind, which finds the children by id and casts the root.
 */
package com.brirafen.debugging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brirafen.debugging.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton exitApp;

  @NonNull
  public final RecyclerView mainRecyclerView;

  /**
   * Private, so instances come only from bind, after both views have been found.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton exitApp,
      @NonNull RecyclerView mainRecyclerView) {
    this.rootView = rootView;
    this.exitApp = exitApp;
    this.mainRecyclerView = mainRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; attaching happens separately so that bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id is set before each lookup, so a break leaves it naming the missing view. If exitApp
    // is missing, mainRecyclerView is never looked up.
    missingId: {
      id = R.id.exitApp;
      AppCompatButton exitApp = rootView.findViewById(id);
      if (exitApp == null) {
        break missingId;
      }

      id = R.id.mainRecyclerView;
      RecyclerView mainRecyclerView = rootView.findViewById(id);
      if (mainRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, exitApp, mainRecyclerView);
    }
    // getResourceName gives the id as a package:type/entry string, so a missing mainRecyclerView
    // yields a message ending in id/mainRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

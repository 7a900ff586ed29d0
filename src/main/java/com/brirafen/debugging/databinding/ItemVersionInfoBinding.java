/*
 * Wraps a LinearLayout inflated from item_version_info and exposes its versionName and versionNo
 * TextViews as typed fields. Both inflate overloads end in bind. bind finds the two children by ID
 * in that order and throws naming the first one missing, so every constructed instance has both
 * fields set.
 */
package com.brirafen.debugging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brirafen.debugging.R;

public final class ItemVersionInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView versionName;

  @NonNull
  public final TextView versionNo;

  private ItemVersionInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView versionName,
      @NonNull TextView versionNo) {
    this.rootView = rootView;
    this.versionName = versionName;
    this.versionNo = versionNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVersionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVersionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params. With attachToParent true the root is added afterwards,
    // requiring a non-null parent.
    View root = inflater.inflate(R.layout.item_version_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVersionInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so at a break it holds the missing view's ID. If
    // versionName exists but versionNo does not, the message names versionNo.
    missingId: {
      id = R.id.versionName;
      TextView versionName = rootView.findViewById(id);
      if (versionName == null) {
        break missingId;
      }

      id = R.id.versionNo;
      TextView versionNo = rootView.findViewById(id);
      if (versionNo == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a missing child is reported before
      // any ClassCastException from a non-LinearLayout root.
      return new ItemVersionInfoBinding((LinearLayout) rootView, versionName, versionNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

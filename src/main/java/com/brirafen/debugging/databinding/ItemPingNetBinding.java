/*
 * Wraps item_ping_net, whose root is a lone TextView that also serves as the pingContent field.
 * Both inflate overloads pass the inflated root straight to bind. bind does no child lookups, so
 * it fails only on a null or non-TextView root.
 */
package com.brirafen.debugging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brirafen.debugging.R;

public final class ItemPingNetBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView pingContent;

  private ItemPingNetBinding(@NonNull TextView rootView, @NonNull TextView pingContent) {
    this.rootView = rootView;
    this.pingContent = pingContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPingNetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPingNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only. A true attachToParent adds the root afterwards
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_ping_net, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPingNetBinding bind(@NonNull View rootView) {
    // A null argument is rejected here with the message rootView, before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // pingContent and getRoot refer to one object. The cast throws ClassCastException if the
    // layout root is not a TextView.
    TextView pingContent = (TextView) rootView;
    return new ItemPingNetBinding((TextView) rootView, pingContent);
  }
}

/*
 * Wraps item_serial_port, whose root is a single TextView that also serves as the tvSerialPort
 * field. Both inflate overloads pass the inflated root into bind. bind needs no ID lookups, so the
 * only failure cases are a null root or one that is not a TextView.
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

public final class ItemSerialPortBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvSerialPort;

  private ItemSerialPortBinding(@NonNull TextView rootView, @NonNull TextView tvSerialPort) {
    this.rootView = rootView;
    this.tvSerialPort = tvSerialPort;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSerialPortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSerialPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true the root is added
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_serial_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSerialPortBinding bind(@NonNull View rootView) {
    // The explicit null check gives a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvSerialPort and getRoot return the same view. The cast throws ClassCastException if the
    // root is not a TextView.
    TextView tvSerialPort = (TextView) rootView;
    return new ItemSerialPortBinding((TextView) rootView, tvSerialPort);
  }
}

/*
 * Gives typed access to five text views and one project ToggleButton in the layout_serial_poat
 * resource, whose root is a LinearLayout. Either inflate overload inflates the layout, optionally
 * adds it to a parent, and passes the root to bind. bind resolves the six ids in declaration
 * order, stopping at the first one not found under the root. That id is turned into its resource
 * name for the NullPointerException message. The returned binding keeps final references, so it
 * always points at the views that existed when bind ran.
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
import com.brirafen.debugging.widget.ToggleButton;

public final class LayoutSerialPoatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView baudRate;

  @NonNull
  public final TextView baudRateModify;

  @NonNull
  public final TextView selectSerialPort;

  @NonNull
  public final TextView serialPort;

  @NonNull
  public final TextView serialPort1;

  @NonNull
  public final ToggleButton tbStationEnable;

  private LayoutSerialPoatBinding(@NonNull LinearLayout rootView, @NonNull TextView baudRate,
      @NonNull TextView baudRateModify, @NonNull TextView selectSerialPort,
      @NonNull TextView serialPort, @NonNull TextView serialPort1,
      @NonNull ToggleButton tbStationEnable) {
    this.rootView = rootView;
    this.baudRate = baudRate;
    this.baudRateModify = baudRateModify;
    this.selectSerialPort = selectSerialPort;
    this.serialPort = serialPort;
    this.serialPort1 = serialPort1;
    this.tbStationEnable = tbStationEnable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSerialPoatBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: no parent is given, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSerialPoatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView gives the same tree as attaching during
    // inflation. It also keeps root as the inflated view rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.layout_serial_poat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSerialPoatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in the order of the fields. A layout missing both serialPort and serialPort1
    // reports only serialPort, since the block is left at the first null.
    missingId: {
      id = R.id.baudRate;
      TextView baudRate = rootView.findViewById(id);
      if (baudRate == null) {
        break missingId;
      }

      id = R.id.baudRateModify;
      TextView baudRateModify = rootView.findViewById(id);
      if (baudRateModify == null) {
        break missingId;
      }

      id = R.id.selectSerialPort;
      TextView selectSerialPort = rootView.findViewById(id);
      if (selectSerialPort == null) {
        break missingId;
      }

      id = R.id.serialPort;
      TextView serialPort = rootView.findViewById(id);
      if (serialPort == null) {
        break missingId;
      }

      id = R.id.serialPort1;
      TextView serialPort1 = rootView.findViewById(id);
      if (serialPort1 == null) {
        break missingId;
      }

      id = R.id.tbStationEnable;
      // The result of findViewById is assigned to ToggleButton. If the view with this id is a
      // different class, the assignment throws ClassCastException rather than reaching the null
      // check.
      ToggleButton tbStationEnable = rootView.findViewById(id);
      if (tbStationEnable == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutSerialPoatBinding((LinearLayout) rootView, baudRate, baudRateModify,
          selectSerialPort, serialPort, serialPort1, tbStationEnable);
    }
    // id still holds the lookup that broke out, so the message names exactly the view that was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

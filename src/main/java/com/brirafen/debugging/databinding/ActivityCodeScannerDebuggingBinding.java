/*
 * Binds the ten required child views of the activity_code_scanner_debugging layout to final fields
 * on one holder, so callers reach them without their own lookups. Both inflate overloads build the
 * view tree and pass its root to bind, which finds each child by id, casts the root to
 * RelativeLayout and returns the holder. bind can also be called directly on a tree that is
 * already inflated. The holder has no other state, so each inflated tree needs its own instance.
 */
package com.brirafen.debugging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brirafen.debugging.R;
import com.brirafen.debugging.widget.ToggleButton;

public final class ActivityCodeScannerDebuggingBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it with the RelativeLayout type that
   * bind cast it to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView baudRate;

  @NonNull
  public final TextView baudRateModify;

  @NonNull
  public final LinearLayout llSerialPort;

  /**
   * Bound from R.id.lll_serialPort; the field name drops that id's underscore.
   */
  @NonNull
  public final LinearLayout lllSerialPort;

  @NonNull
  public final TextView selectSerialPort;

  @NonNull
  public final TextView serialPort;

  @NonNull
  public final TextView serialPort1;

  @NonNull
  public final TextView showTips;

  @NonNull
  public final ToggleButton tbStationEnable;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private ActivityCodeScannerDebuggingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView baudRate, @NonNull TextView baudRateModify,
      @NonNull LinearLayout llSerialPort, @NonNull LinearLayout lllSerialPort,
      @NonNull TextView selectSerialPort, @NonNull TextView serialPort,
      @NonNull TextView serialPort1, @NonNull TextView showTips,
      @NonNull ToggleButton tbStationEnable, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.baudRate = baudRate;
    this.baudRateModify = baudRateModify;
    this.llSerialPort = llSerialPort;
    this.lllSerialPort = lllSerialPort;
    this.selectSerialPort = selectSerialPort;
    this.serialPort = serialPort;
    this.serialPort1 = serialPort1;
    this.showTips = showTips;
    this.tbStationEnable = tbStationEnable;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no ViewGroup to build LayoutParams from, so the root's
   * layout_ attributes take effect only once the caller adds the root to a parent.
   */
  @NonNull
  public static ActivityCodeScannerDebuggingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCodeScannerDebuggingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams; attaching is done
    // separately so that bind always gets the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_code_scanner_debugging, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCodeScannerDebuggingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before the lookup, so a break leaves id naming the view that was
    // missing. Lookups run in a fixed order and stop at the first miss, so later views are not
    // checked.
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

      id = R.id.llSerialPort;
      LinearLayout llSerialPort = rootView.findViewById(id);
      if (llSerialPort == null) {
        break missingId;
      }

      id = R.id.lll_serialPort;
      LinearLayout lllSerialPort = rootView.findViewById(id);
      if (lllSerialPort == null) {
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

      id = R.id.showTips;
      TextView showTips = rootView.findViewById(id);
      if (showTips == null) {
        break missingId;
      }

      id = R.id.tbStationEnable;
      ToggleButton tbStationEnable = rootView.findViewById(id);
      if (tbStationEnable == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast throws ClassCastException if the root
      // passed in is not a RelativeLayout.
      return new ActivityCodeScannerDebuggingBinding((RelativeLayout) rootView, baudRate,
          baudRateModify, llSerialPort, lllSerialPort, selectSerialPort, serialPort, serialPort1,
          showTips, tbStationEnable, tvTitle);
    }
    // getResourceName turns the numeric id into a package:type/entry string. For example, a
    // missing showTips view gives a message ending in id/showTips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the thirteen required child views of the activity_i_d_card_debugging layout to final
 * fields on one holder. These include text views, an ImageView, two LinearLayouts, a nested
 * RelativeLayout and a ToggleButton. Both inflate overloads build the tree and hand its root to
 * bind, which finds each child by id and casts the root to RelativeLayout. bind also works on a
 * tree that is already inflated. The holder keeps no state beyond these references, so each
 * inflated tree needs its own instance.
 */
package com.brirafen.debugging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brirafen.debugging.R;
import com.brirafen.debugging.widget.ToggleButton;

public final class ActivityIDCardDebuggingBinding implements ViewBinding {
  /**
   * Private and returned by getRoot with the RelativeLayout type that bind cast it to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView baudRate;

  @NonNull
  public final TextView baudRateModify;

  @NonNull
  public final TextView cardNo;

  @NonNull
  public final ImageView imgIdCard;

  @NonNull
  public final LinearLayout llSerialPort;

  /**
   * Bound from R.id.lll_serialPort; the field name drops the underscore.
   */
  @NonNull
  public final LinearLayout lllSerialPort;

  @NonNull
  public final TextView name;

  /**
   * A RelativeLayout child, separate from the root, which is also a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlSerialPort;

  @NonNull
  public final TextView selectSerialPort;

  @NonNull
  public final TextView serialPort;

  @NonNull
  public final TextView serialPort1;

  @NonNull
  public final ToggleButton tbStationEnable;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so a holder exists only once bind has found all thirteen views.
   */
  private ActivityIDCardDebuggingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView baudRate, @NonNull TextView baudRateModify, @NonNull TextView cardNo,
      @NonNull ImageView imgIdCard, @NonNull LinearLayout llSerialPort,
      @NonNull LinearLayout lllSerialPort, @NonNull TextView name,
      @NonNull RelativeLayout rlSerialPort, @NonNull TextView selectSerialPort,
      @NonNull TextView serialPort, @NonNull TextView serialPort1,
      @NonNull ToggleButton tbStationEnable, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.baudRate = baudRate;
    this.baudRateModify = baudRateModify;
    this.cardNo = cardNo;
    this.imgIdCard = imgIdCard;
    this.llSerialPort = llSerialPort;
    this.lllSerialPort = lllSerialPort;
    this.name = name;
    this.rlSerialPort = rlSerialPort;
    this.selectSerialPort = selectSerialPort;
    this.serialPort = serialPort;
    this.serialPort1 = serialPort1;
    this.tbStationEnable = tbStationEnable;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not applied as LayoutParams until the caller
   * adds it to a parent.
   */
  @NonNull
  public static ActivityIDCardDebuggingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIDCardDebuggingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false always returns the layout's own root, which bind needs;
    // the parent is used only to build LayoutParams.
    View root = inflater.inflate(R.layout.activity_i_d_card_debugging, parent, false);
    // If attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIDCardDebuggingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id is set before each lookup, so a break leaves it holding the missing view's id. Checks
    // run in a fixed order and end at the first miss; if imgIdCard is absent, none of the nine
    // views after it is looked up.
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

      id = R.id.cardNo;
      TextView cardNo = rootView.findViewById(id);
      if (cardNo == null) {
        break missingId;
      }

      id = R.id.imgIdCard;
      ImageView imgIdCard = rootView.findViewById(id);
      if (imgIdCard == null) {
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

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rlSerialPort;
      RelativeLayout rlSerialPort = rootView.findViewById(id);
      if (rlSerialPort == null) {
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
      ToggleButton tbStationEnable = rootView.findViewById(id);
      if (tbStationEnable == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityIDCardDebuggingBinding((RelativeLayout) rootView, baudRate, baudRateModify,
          cardNo, imgIdCard, llSerialPort, lllSerialPort, name, rlSerialPort, selectSerialPort,
          serialPort, serialPort1, tbStationEnable, tvTitle);
    }
    // getResourceName renders the id as a package:type/entry string, so a missing cardNo view
    // gives a message ending in id/cardNo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

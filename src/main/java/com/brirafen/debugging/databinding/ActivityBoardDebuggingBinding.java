/*
 * Holds typed references to the views of the board debugging screen layout, which repeats one set
 * of serial port, baud rate and lock control board widgets three times and adds a tip text.
 * Callers either inflate the layout through one of the two inflate methods or pass an existing
 * view to bind. Both routes end in bind, which looks up every view by id in a fixed order and
 * builds the object only when all of them are found. After construction the references never
 * change, and getRoot gives back the outer RelativeLayout.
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

/**
 * Instances come only from bind, so each one shows that all twenty-eight child views existed in
 * the given tree when the lookup ran.
 */
public final class ActivityBoardDebuggingBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to RelativeLayout; it is private and reached only through
     * getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each widget group comes in three copies that differ only by suffix (none, 2 and 3), matching
     * the layout ids with the same suffix.
     */
    @NonNull
    public final TextView baudRate;

    @NonNull
    public final TextView baudRate2;

    @NonNull
    public final TextView baudRate3;

    @NonNull
    public final TextView baudRateModify;

    @NonNull
    public final TextView baudRateModify2;

    @NonNull
    public final TextView baudRateModify3;

    /**
     * The ll fields are LinearLayout containers; their layout ids contain an underscore, such as
     * ll_serialPort, while the field names drop it.
     */
    @NonNull
    public final LinearLayout llLockControlBoardModify;

    @NonNull
    public final LinearLayout llLockControlBoardModify2;

    @NonNull
    public final LinearLayout llLockControlBoardModify3;

    @NonNull
    public final LinearLayout llSerialPort;

    @NonNull
    public final LinearLayout llSerialPort2;

    @NonNull
    public final LinearLayout llSerialPort3;

    @NonNull
    public final TextView lockControlBoardModify;

    @NonNull
    public final TextView lockControlBoardModify2;

    @NonNull
    public final TextView lockControlBoardModify3;

    @NonNull
    public final TextView lockControlBoardNum;

    @NonNull
    public final TextView lockControlBoardNum2;

    @NonNull
    public final TextView lockControlBoardNum3;

    @NonNull
    public final TextView selectSerialPort;

    @NonNull
    public final TextView selectSerialPort2;

    @NonNull
    public final TextView selectSerialPort3;

    @NonNull
    public final TextView serialPort;

    @NonNull
    public final TextView serialPort2;

    @NonNull
    public final TextView serialPort3;

    /**
     * The switches use the ToggleButton class from this app's widget package, not
     * android.widget.ToggleButton, so the import decides which type the lookup expects.
     */
    @NonNull
    public final ToggleButton serialPortSwitch;

    @NonNull
    public final ToggleButton serialPortSwitch2;

    @NonNull
    public final ToggleButton serialPortSwitch3;

    @NonNull
    public final TextView tvTip;

    /**
     * Only bind calls this, and only after every lookup has returned a non-null view, so the
     * arguments are stored without checks; the argument order at the call in bind must stay in
     * step with this parameter list.
     */
    private ActivityBoardDebuggingBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView baudRate, @NonNull TextView baudRate2, @NonNull TextView baudRate3,
            @NonNull TextView baudRateModify, @NonNull TextView baudRateModify2,
            @NonNull TextView baudRateModify3, @NonNull LinearLayout llLockControlBoardModify,
            @NonNull LinearLayout llLockControlBoardModify2,
            @NonNull LinearLayout llLockControlBoardModify3, @NonNull LinearLayout llSerialPort,
            @NonNull LinearLayout llSerialPort2, @NonNull LinearLayout llSerialPort3,
            @NonNull TextView lockControlBoardModify, @NonNull TextView lockControlBoardModify2,
            @NonNull TextView lockControlBoardModify3, @NonNull TextView lockControlBoardNum,
            @NonNull TextView lockControlBoardNum2, @NonNull TextView lockControlBoardNum3,
            @NonNull TextView selectSerialPort, @NonNull TextView selectSerialPort2,
            @NonNull TextView selectSerialPort3, @NonNull TextView serialPort,
            @NonNull TextView serialPort2, @NonNull TextView serialPort3,
            @NonNull ToggleButton serialPortSwitch, @NonNull ToggleButton serialPortSwitch2,
            @NonNull ToggleButton serialPortSwitch3, @NonNull TextView tvTip) {
        this.rootView = rootView;
        this.baudRate = baudRate;
        this.baudRate2 = baudRate2;
        this.baudRate3 = baudRate3;
        this.baudRateModify = baudRateModify;
        this.baudRateModify2 = baudRateModify2;
        this.baudRateModify3 = baudRateModify3;
        this.llLockControlBoardModify = llLockControlBoardModify;
        this.llLockControlBoardModify2 = llLockControlBoardModify2;
        this.llLockControlBoardModify3 = llLockControlBoardModify3;
        this.llSerialPort = llSerialPort;
        this.llSerialPort2 = llSerialPort2;
        this.llSerialPort3 = llSerialPort3;
        this.lockControlBoardModify = lockControlBoardModify;
        this.lockControlBoardModify2 = lockControlBoardModify2;
        this.lockControlBoardModify3 = lockControlBoardModify3;
        this.lockControlBoardNum = lockControlBoardNum;
        this.lockControlBoardNum2 = lockControlBoardNum2;
        this.lockControlBoardNum3 = lockControlBoardNum3;
        this.selectSerialPort = selectSerialPort;
        this.selectSerialPort2 = selectSerialPort2;
        this.selectSerialPort3 = selectSerialPort3;
        this.serialPort = serialPort;
        this.serialPort2 = serialPort2;
        this.serialPort3 = serialPort3;
        this.serialPortSwitch = serialPortSwitch;
        this.serialPortSwitch2 = serialPortSwitch2;
        this.serialPortSwitch3 = serialPortSwitch3;
        this.tvTip = tvTip;
    }

    /**
     * Returns the same object that was passed to bind, typed as RelativeLayout so callers need no
     * cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityBoardDebuggingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout parameters from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBoardDebuggingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, even when a parent is given, so the parent
        // only supplies fitting layout parameters and attaching is done by hand below. If
        // attachToParent is true while parent is null, addView is called on null and throws.
        View root = inflater.inflate(R.layout.activity_board_debugging, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths end here, so a layout that lacks any required id fails the same way
        // as a direct call to bind.
        return bind(root);
    }

    @NonNull
    public static ActivityBoardDebuggingBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // The labeled block lets each failed lookup jump straight to the error code after it,
        // while a full set of views returns from inside the block, so the code after the block
        // runs only on a miss.
        missingId: {
            // Lookups run in a fixed order and id is overwritten before each one, so on a miss it
            // still holds the id of the first missing view. For example, if baudRate is found but
            // baudRate2 is not, the block is left with id equal to R.id.baudRate2 and no later id
            // is checked.
            id = R.id.baudRate;
            TextView baudRate = rootView.findViewById(id);
            if (baudRate == null) {
                break missingId;
            }

            id = R.id.baudRate2;
            TextView baudRate2 = rootView.findViewById(id);
            if (baudRate2 == null) {
                break missingId;
            }

            id = R.id.baudRate3;
            TextView baudRate3 = rootView.findViewById(id);
            if (baudRate3 == null) {
                break missingId;
            }

            id = R.id.baudRateModify;
            TextView baudRateModify = rootView.findViewById(id);
            if (baudRateModify == null) {
                break missingId;
            }

            id = R.id.baudRateModify2;
            TextView baudRateModify2 = rootView.findViewById(id);
            if (baudRateModify2 == null) {
                break missingId;
            }

            id = R.id.baudRateModify3;
            TextView baudRateModify3 = rootView.findViewById(id);
            if (baudRateModify3 == null) {
                break missingId;
            }

            id = R.id.ll_lockControlBoardModify;
            LinearLayout llLockControlBoardModify = rootView.findViewById(id);
            if (llLockControlBoardModify == null) {
                break missingId;
            }

            id = R.id.ll_lockControlBoardModify2;
            LinearLayout llLockControlBoardModify2 = rootView.findViewById(id);
            if (llLockControlBoardModify2 == null) {
                break missingId;
            }

            id = R.id.ll_lockControlBoardModify3;
            LinearLayout llLockControlBoardModify3 = rootView.findViewById(id);
            if (llLockControlBoardModify3 == null) {
                break missingId;
            }

            id = R.id.ll_serialPort;
            LinearLayout llSerialPort = rootView.findViewById(id);
            if (llSerialPort == null) {
                break missingId;
            }

            id = R.id.ll_serialPort2;
            LinearLayout llSerialPort2 = rootView.findViewById(id);
            if (llSerialPort2 == null) {
                break missingId;
            }

            id = R.id.ll_serialPort3;
            LinearLayout llSerialPort3 = rootView.findViewById(id);
            if (llSerialPort3 == null) {
                break missingId;
            }

            id = R.id.lockControlBoardModify;
            TextView lockControlBoardModify = rootView.findViewById(id);
            if (lockControlBoardModify == null) {
                break missingId;
            }

            id = R.id.lockControlBoardModify2;
            TextView lockControlBoardModify2 = rootView.findViewById(id);
            if (lockControlBoardModify2 == null) {
                break missingId;
            }

            id = R.id.lockControlBoardModify3;
            TextView lockControlBoardModify3 = rootView.findViewById(id);
            if (lockControlBoardModify3 == null) {
                break missingId;
            }

            id = R.id.lockControlBoardNum;
            TextView lockControlBoardNum = rootView.findViewById(id);
            if (lockControlBoardNum == null) {
                break missingId;
            }

            id = R.id.lockControlBoardNum2;
            TextView lockControlBoardNum2 = rootView.findViewById(id);
            if (lockControlBoardNum2 == null) {
                break missingId;
            }

            id = R.id.lockControlBoardNum3;
            TextView lockControlBoardNum3 = rootView.findViewById(id);
            if (lockControlBoardNum3 == null) {
                break missingId;
            }

            id = R.id.selectSerialPort;
            TextView selectSerialPort = rootView.findViewById(id);
            if (selectSerialPort == null) {
                break missingId;
            }

            id = R.id.selectSerialPort2;
            TextView selectSerialPort2 = rootView.findViewById(id);
            if (selectSerialPort2 == null) {
                break missingId;
            }

            id = R.id.selectSerialPort3;
            TextView selectSerialPort3 = rootView.findViewById(id);
            if (selectSerialPort3 == null) {
                break missingId;
            }

            id = R.id.serialPort;
            TextView serialPort = rootView.findViewById(id);
            if (serialPort == null) {
                break missingId;
            }

            id = R.id.serialPort2;
            TextView serialPort2 = rootView.findViewById(id);
            if (serialPort2 == null) {
                break missingId;
            }

            id = R.id.serialPort3;
            TextView serialPort3 = rootView.findViewById(id);
            if (serialPort3 == null) {
                break missingId;
            }

            // findViewById takes its return type from the variable, so if the view under this id
            // is of another class, the assignment throws ClassCastException before the null check
            // is reached.
            id = R.id.serialPort_switch;
            ToggleButton serialPortSwitch = rootView.findViewById(id);
            if (serialPortSwitch == null) {
                break missingId;
            }

            id = R.id.serialPort_switch2;
            ToggleButton serialPortSwitch2 = rootView.findViewById(id);
            if (serialPortSwitch2 == null) {
                break missingId;
            }

            id = R.id.serialPort_switch3;
            ToggleButton serialPortSwitch3 = rootView.findViewById(id);
            if (serialPortSwitch3 == null) {
                break missingId;
            }

            id = R.id.tvTip;
            TextView tvTip = rootView.findViewById(id);
            if (tvTip == null) {
                break missingId;
            }

            // The root is cast without a check, so a layout whose outer view is not a
            // RelativeLayout throws ClassCastException here rather than the missing view error.
            return new ActivityBoardDebuggingBinding((RelativeLayout) rootView, baudRate, baudRate2,
                    baudRate3, baudRateModify, baudRateModify2, baudRateModify3,
                    llLockControlBoardModify, llLockControlBoardModify2, llLockControlBoardModify3,
                    llSerialPort, llSerialPort2, llSerialPort3, lockControlBoardModify,
                    lockControlBoardModify2, lockControlBoardModify3, lockControlBoardNum,
                    lockControlBoardNum2, lockControlBoardNum3, selectSerialPort, selectSerialPort2,
                    selectSerialPort3, serialPort, serialPort2, serialPort3, serialPortSwitch,
                    serialPortSwitch2, serialPortSwitch3, tvTip);
        }
        // Turns the numeric id into its full resource name, of the form package:type/name, so the
        // message names the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, which keeps the NonNull promise of bind; a caller
        // that wants to recover must catch NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

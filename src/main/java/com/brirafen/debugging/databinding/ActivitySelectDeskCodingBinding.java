/*
 * Binds the activity_select_desk_coding layout to a ConstraintLayout root and sixteen typed child
 * fields. inflate inflates the layout and passes its root to bind. bind looks each child up by id
 * in a fixed order and builds the instance through the private constructor. Either every field
 * holds a found view or bind throws. A missing id ends in a NullPointerException naming the first
 * id not found, and a non-ConstraintLayout root ends in a ClassCastException.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brirafen.debugging.R;

public final class ActivitySelectDeskCodingBinding implements ViewBinding {
    /**
     * Private and exposed through getRoot. It holds the root passed to bind after its cast.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView clickTip;

    @NonNull
    public final TextView confirm;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final TextView modifyBoxNo1;

    @NonNull
    public final TextView modifyBoxNo2;

    @NonNull
    public final TextView modifyBoxNo3;

    @NonNull
    public final RecyclerView recyclerView1;

    @NonNull
    public final RecyclerView recyclerView2;

    @NonNull
    public final RecyclerView recyclerView3;

    @NonNull
    public final RelativeLayout rlSerialPort1;

    @NonNull
    public final RelativeLayout rlSerialPort2;

    @NonNull
    public final RelativeLayout rlSerialPort3;

    /**
     * The three labels here use ids tvSerialPort1 to tvSerialPort3, not serialPort1 to serialPort3
     * as in ActivityMultiTypeBoardBinding. A layout must carry these exact names for bind to
     * succeed.
     */
    @NonNull
    public final TextView tvSerialPort1;

    @NonNull
    public final TextView tvSerialPort2;

    @NonNull
    public final TextView tvSerialPort3;

    /**
     * Called only from bind, which passes the sixteen views in field order after all have been
     * found. Nothing is checked here.
     */
    private ActivitySelectDeskCodingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
                                            @NonNull TextView clickTip, @NonNull TextView confirm,
                                            @NonNull LinearLayout llBottom, @NonNull TextView modifyBoxNo1,
                                            @NonNull TextView modifyBoxNo2, @NonNull TextView modifyBoxNo3,
                                            @NonNull RecyclerView recyclerView1,
                                            @NonNull RecyclerView recyclerView2, @NonNull RecyclerView recyclerView3,
                                            @NonNull RelativeLayout rlSerialPort1,
                                            @NonNull RelativeLayout rlSerialPort2,
                                            @NonNull RelativeLayout rlSerialPort3,
                                            @NonNull TextView tvSerialPort1, @NonNull TextView tvSerialPort2,
                                            @NonNull TextView tvSerialPort3) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.clickTip = clickTip;
        this.confirm = confirm;
        this.llBottom = llBottom;
        this.modifyBoxNo1 = modifyBoxNo1;
        this.modifyBoxNo2 = modifyBoxNo2;
        this.modifyBoxNo3 = modifyBoxNo3;
        this.recyclerView1 = recyclerView1;
        this.recyclerView2 = recyclerView2;
        this.recyclerView3 = recyclerView3;
        this.rlSerialPort1 = rlSerialPort1;
        this.rlSerialPort2 = rlSerialPort2;
        this.rlSerialPort3 = rlSerialPort3;
        this.tvSerialPort1 = tvSerialPort1;
        this.tvSerialPort2 = tvSerialPort2;
        this.tvSerialPort3 = tvSerialPort3;
    }

    /**
     * Narrows the interface's View return type to ConstraintLayout for callers.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySelectDeskCodingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params are not built from a container. Adding it is
        // left to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectDeskCodingBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; the manual addView below does. attachToParent true with a null
        // parent throws a NullPointerException there, before any lookup.
        View root = inflater.inflate(R.layout.activity_select_desk_coding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws after addView, the root stays inside the parent.
        return bind(root);
    }

    @NonNull
    public static ActivitySelectDeskCodingBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        // Lookups stop at the first null, so the order here decides which id is reported. Example:
        // if modifyBoxNo2 and tvSerialPort3 are both missing, cancel, clickTip, confirm, llBottom
        // and modifyBoxNo1 succeed. The sixth lookup breaks with id equal to R.id.modifyBoxNo2,
        // and tvSerialPort3 is never searched for. id is set before every break, so it is assigned
        // when read after the block.
        missingId: {
            id = R.id.cancel;
            // findViewById searches the root and its descendants and returns a generic type, so
            // the assignment casts. A view with this id but another class throws
            // ClassCastException instead of breaking.
            TextView cancel = rootView.findViewById(id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.clickTip;
            TextView clickTip = rootView.findViewById(id);
            if (clickTip == null) {
                break missingId;
            }

            id = R.id.confirm;
            TextView confirm = rootView.findViewById(id);
            if (confirm == null) {
                break missingId;
            }

            id = R.id.llBottom;
            LinearLayout llBottom = rootView.findViewById(id);
            if (llBottom == null) {
                break missingId;
            }

            id = R.id.modifyBoxNo1;
            TextView modifyBoxNo1 = rootView.findViewById(id);
            if (modifyBoxNo1 == null) {
                break missingId;
            }

            id = R.id.modifyBoxNo2;
            TextView modifyBoxNo2 = rootView.findViewById(id);
            if (modifyBoxNo2 == null) {
                break missingId;
            }

            id = R.id.modifyBoxNo3;
            TextView modifyBoxNo3 = rootView.findViewById(id);
            if (modifyBoxNo3 == null) {
                break missingId;
            }

            id = R.id.recyclerView1;
            RecyclerView recyclerView1 = rootView.findViewById(id);
            if (recyclerView1 == null) {
                break missingId;
            }

            id = R.id.recyclerView2;
            RecyclerView recyclerView2 = rootView.findViewById(id);
            if (recyclerView2 == null) {
                break missingId;
            }

            id = R.id.recyclerView3;
            RecyclerView recyclerView3 = rootView.findViewById(id);
            if (recyclerView3 == null) {
                break missingId;
            }

            id = R.id.rlSerialPort1;
            RelativeLayout rlSerialPort1 = rootView.findViewById(id);
            if (rlSerialPort1 == null) {
                break missingId;
            }

            id = R.id.rlSerialPort2;
            RelativeLayout rlSerialPort2 = rootView.findViewById(id);
            if (rlSerialPort2 == null) {
                break missingId;
            }

            id = R.id.rlSerialPort3;
            RelativeLayout rlSerialPort3 = rootView.findViewById(id);
            if (rlSerialPort3 == null) {
                break missingId;
            }

            id = R.id.tvSerialPort1;
            TextView tvSerialPort1 = rootView.findViewById(id);
            if (tvSerialPort1 == null) {
                break missingId;
            }

            id = R.id.tvSerialPort2;
            TextView tvSerialPort2 = rootView.findViewById(id);
            if (tvSerialPort2 == null) {
                break missingId;
            }

            id = R.id.tvSerialPort3;
            TextView tvSerialPort3 = rootView.findViewById(id);
            if (tvSerialPort3 == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups succeeded. The cast requires a
            // ConstraintLayout root.
            return new ActivitySelectDeskCodingBinding((ConstraintLayout) rootView, cancel, clickTip, confirm,
                    llBottom, modifyBoxNo1, modifyBoxNo2, modifyBoxNo3, recyclerView1, recyclerView2, recyclerView3,
                    rlSerialPort1, rlSerialPort2, rlSerialPort3, tvSerialPort1, tvSerialPort2, tvSerialPort3);
        }
        // Reached only via a break. getResourceName turns the failed id into a package:id/entry
        // name, such as one ending in id/modifyBoxNo2 for the example above. An id these resources
        // do not know throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the activity_multi_type_board layout to typed fields. Both inflate overloads inflate that
 * layout and pass its root to bind. bind looks up fourteen child views by id and hands them, with
 * the root, to the private constructor. The constructor is private and only bind calls it, so an
 * instance either holds a non-null view in every field or is not made at all. A layout that lacks
 * any of the ids ends in a NullPointerException naming the first missing id. A root that is not a
 * ConstraintLayout ends in a ClassCastException.
 */
package com.brirafen.debugging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brirafen.debugging.R;

public final class ActivityMultiTypeBoardBinding implements ViewBinding {
    /**
     * Private and reachable only through getRoot. It is the same View object that was passed to
     * bind, narrowed to ConstraintLayout by the cast there.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView boardNum;

    @NonNull
    public final ImageButton edit;

    @NonNull
    public final AppCompatButton init;

    @NonNull
    public final LinearLayout llBut;

    @NonNull
    public final AppCompatButton mouthTest;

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

    @NonNull
    public final TextView serialPort1;

    @NonNull
    public final TextView serialPort2;

    @NonNull
    public final TextView serialPort3;

    private ActivityMultiTypeBoardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView boardNum,
                                          @NonNull ImageButton edit, @NonNull AppCompatButton init,
                                          @NonNull LinearLayout llBut, @NonNull AppCompatButton mouthTest,
                                          @NonNull RecyclerView recyclerView1, @NonNull RecyclerView recyclerView2,
                                          @NonNull RecyclerView recyclerView3, @NonNull RelativeLayout rlSerialPort1,
                                          @NonNull RelativeLayout rlSerialPort2, @NonNull RelativeLayout rlSerialPort3,
                                          @NonNull TextView serialPort1, @NonNull TextView serialPort2,
                                          @NonNull TextView serialPort3) {
        this.rootView = rootView;
        this.boardNum = boardNum;
        this.edit = edit;
        this.init = init;
        this.llBut = llBut;
        this.mouthTest = mouthTest;
        this.recyclerView1 = recyclerView1;
        this.recyclerView2 = recyclerView2;
        this.recyclerView3 = recyclerView3;
        this.rlSerialPort1 = rlSerialPort1;
        this.rlSerialPort2 = rlSerialPort2;
        this.rlSerialPort3 = rlSerialPort3;
        this.serialPort1 = serialPort1;
        this.serialPort2 = serialPort2;
        this.serialPort3 = serialPort3;
    }

    /**
     * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, so callers can use
     * layout-specific methods without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to the three-argument overload with no parent and attachToParent false. No parent
     * is then available to build layout params for the root, and the caller is left to add the
     * root to a container.
     */
    @NonNull
    public static ActivityMultiTypeBoardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMultiTypeBoardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Inflates with attach set to false even when the caller asked to attach, then adds the
        // root by hand. A given parent is still used to build the root's layout params. When
        // attachToParent is true the parent must be non-null, or the addView call throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_multi_type_board, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView. If a lookup fails, the exception is thrown while the root
        // is already inside the parent.
        return bind(root);
    }

    @NonNull
    public static ActivityMultiTypeBoardBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        // The lookups run in a fixed order, so when several views are missing only the earliest is
        // reported. Example: if recyclerView2 and serialPort3 are both absent, the first six
        // lookups succeed and the seventh breaks with id equal to R.id.recyclerView2. serialPort3
        // is never searched for. Because id is assigned before every break, it always holds a
        // value when read after the block.
        missingId: {
            id = R.id.boardNum;
            // findViewById searches rootView and its descendants and returns a generic type, so
            // this assignment casts the result. A view that has this id but a different class
            // throws ClassCastException here instead of breaking.
            TextView boardNum = rootView.findViewById(id);
            if (boardNum == null) {
                break missingId;
            }

            id = R.id.edit;
            ImageButton edit = rootView.findViewById(id);
            if (edit == null) {
                break missingId;
            }

            id = R.id.init;
            AppCompatButton init = rootView.findViewById(id);
            if (init == null) {
                break missingId;
            }

            id = R.id.ll_but;
            LinearLayout llBut = rootView.findViewById(id);
            if (llBut == null) {
                break missingId;
            }

            id = R.id.mouthTest;
            AppCompatButton mouthTest = rootView.findViewById(id);
            if (mouthTest == null) {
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

            id = R.id.serialPort1;
            TextView serialPort1 = rootView.findViewById(id);
            if (serialPort1 == null) {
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

            // Reached only when all fourteen lookups returned non-null views. The cast needs the
            // layout's root to be a ConstraintLayout.
            return new ActivityMultiTypeBoardBinding((ConstraintLayout) rootView, boardNum, edit, init, llBut,
                    mouthTest, recyclerView1, recyclerView2, recyclerView3, rlSerialPort1, rlSerialPort2,
                    rlSerialPort3, serialPort1, serialPort2, serialPort3);
        }
        // Reached only through a break. getResourceName turns the failed int id into a readable
        // name of the form package:id/entry, and throws Resources.NotFoundException if these
        // resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // For the trace above, the message is the fixed prefix followed by the package-qualified
        // name ending in id/recyclerView2.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

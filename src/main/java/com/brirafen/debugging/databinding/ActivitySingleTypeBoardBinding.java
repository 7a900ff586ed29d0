/*
 * Binds the activity_single_type_board layout to a ConstraintLayout root and eight typed child
 * fields. The inflate overloads produce the root and hand it to bind. bind finds each child by id
 * and calls the private constructor only when all are present. Fields and lookup order are the
 * same as in ActivityNewCodingBinding; only the layout loaded by inflate differs.
 */
package com.brirafen.debugging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brirafen.debugging.R;

public final class ActivitySingleTypeBoardBinding implements ViewBinding {
    /**
     * Holds the root given to bind, narrowed to ConstraintLayout by its cast.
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
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatButton startCoding;

    @NonNull
    public final AppCompatButton stopCoding;

    /**
     * Only bind calls this, after every lookup has returned a view. The views are stored as
     * passed.
     */
    private ActivitySingleTypeBoardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView boardNum,
                                           @NonNull ImageButton edit, @NonNull AppCompatButton init,
                                           @NonNull LinearLayout llBut, @NonNull AppCompatButton mouthTest,
                                           @NonNull RecyclerView recyclerView, @NonNull AppCompatButton startCoding,
                                           @NonNull AppCompatButton stopCoding) {
        this.rootView = rootView;
        this.boardNum = boardNum;
        this.edit = edit;
        this.init = init;
        this.llBut = llBut;
        this.mouthTest = mouthTest;
        this.recyclerView = recyclerView;
        this.startCoding = startCoding;
        this.stopCoding = stopCoding;
    }

    /**
     * Returns the root as ConstraintLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySingleTypeBoardBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so no container supplies layout params for the root. The caller
        // attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySingleTypeBoardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // Attachment happens by addView after inflation. Passing true with a null parent throws a
        // NullPointerException there.
        View root = inflater.inflate(R.layout.activity_single_type_board, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySingleTypeBoardBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        // The first null in this order ends the search. Example: if mouthTest is absent, boardNum,
        // edit, init and ll_but succeed, and the fifth lookup breaks with id equal to
        // R.id.mouthTest. recyclerView, startCoding and stopCoding are not looked up.
        missingId: {
            id = R.id.boardNum;
            // The generic result is cast on assignment, so a wrongly typed view under this id
            // throws ClassCastException.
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

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.startCoding;
            AppCompatButton startCoding = rootView.findViewById(id);
            if (startCoding == null) {
                break missingId;
            }

            id = R.id.stopCoding;
            AppCompatButton stopCoding = rootView.findViewById(id);
            if (stopCoding == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded.
            return new ActivitySingleTypeBoardBinding((ConstraintLayout) rootView, boardNum, edit, init, llBut,
                    mouthTest, recyclerView, startCoding, stopCoding);
        }
        // getResourceName expands the failed id into a package:id/entry name, for example one
        // ending in id/mouthTest.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the activity_new_coding layout to a ConstraintLayout root and eight typed child fields.
 * inflate inflates the layout and hands the root to bind. bind finds each child by id and passes
 * them to the private constructor. Its field set and lookup order match
 * ActivitySingleTypeBoardBinding; only the layout that inflate loads differs. bind itself accepts
 * any ConstraintLayout root that contains these eight ids.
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

public final class ActivityNewCodingBinding implements ViewBinding {
    /**
     * Same object that was handed to bind, narrowed by its cast.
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
     * Called only from bind once every lookup has succeeded. It stores the views without checking
     * them again.
     */
    private ActivityNewCodingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView boardNum,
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
     * Returns ConstraintLayout rather than View, so callers need no cast to use the root as a
     * layout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNewCodingBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root has no container-derived layout params until a caller adds
        // it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewCodingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Attach is requested as false here and done by addView afterward. A null parent with
        // attachToParent true throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_new_coding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNewCodingBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        // Checks run in a fixed order and stop at the first null. Example: if only stopCoding is
        // absent, the first seven lookups succeed and the eighth breaks with id equal to
        // R.id.stopCoding.
        missingId: {
            id = R.id.boardNum;
            // The generic findViewById result is cast on assignment. A view with the right id but
            // the wrong class throws ClassCastException, not the missing-view error.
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

            // Reached only when all eight views were found.
            return new ActivityNewCodingBinding((ConstraintLayout) rootView, boardNum, edit, init, llBut,
                    mouthTest, recyclerView, startCoding, stopCoding);
        }
        // getResourceName expands the failed id into a package:id/entry name for the message, for
        // example one ending in id/stopCoding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the activity_net_work_detection layout, whose root is a RelativeLayout, to nine typed
 * child fields. inflate produces the root and passes it to bind. bind finds each child by id and
 * builds the instance through the private constructor. An instance is made only when every lookup
 * succeeds. Otherwise bind throws a NullPointerException naming the first id it could not find.
 */
package com.brirafen.debugging.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brirafen.debugging.R;

public final class ActivityNetWorkDetectionBinding implements ViewBinding {
    /**
     * Typed as RelativeLayout because bind casts the root to that class. Any other root class
     * fails in bind with ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView clean;

    /**
     * The only EditText in this binding. A view under this id that is not an EditText fails the
     * implicit cast in bind.
     */
    @NonNull
    public final EditText customUrl;

    @NonNull
    public final TextView detection;

    @NonNull
    public final TextView detectionResult;

    @NonNull
    public final TextView inspectionTip;

    @NonNull
    public final LinearLayout llCustomUrl;

    @NonNull
    public final TextView networkDetection;

    @NonNull
    public final RecyclerView pingContentRecyclerView;

    @NonNull
    public final TextView stop;

    /**
     * Called only from bind, after all nine lookups have returned non-null views. It stores them
     * unchecked.
     */
    private ActivityNetWorkDetectionBinding(@NonNull RelativeLayout rootView, @NonNull TextView clean,
                                            @NonNull EditText customUrl, @NonNull TextView detection,
                                            @NonNull TextView detectionResult, @NonNull TextView inspectionTip,
                                            @NonNull LinearLayout llCustomUrl, @NonNull TextView networkDetection,
                                            @NonNull RecyclerView pingContentRecyclerView,
                                            @NonNull TextView stop) {
        this.rootView = rootView;
        this.clean = clean;
        this.customUrl = customUrl;
        this.detection = detection;
        this.detectionResult = detectionResult;
        this.inspectionTip = inspectionTip;
        this.llCustomUrl = llCustomUrl;
        this.networkDetection = networkDetection;
        this.pingContentRecyclerView = pingContentRecyclerView;
        this.stop = stop;
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout and returns the root passed to bind.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNetWorkDetectionBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is supplied, so the root gets no layout params from a container. The caller
        // attaches the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNetWorkDetectionBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is done by hand after inflating. Passing true with a null parent makes
        // addView throw a NullPointerException before bind runs.
        View root = inflater.inflate(R.layout.activity_net_work_detection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNetWorkDetectionBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id kept for the error message.
        int id;
        // Order decides which id is reported. Example: if llCustomUrl is missing, clean,
        // customUrl, detection, detectionResult and inspectionTip succeed, and the sixth lookup
        // breaks with id set to R.id.llCustomUrl. The remaining three are not searched.
        missingId: {
            id = R.id.clean;
            TextView clean = rootView.findViewById(id);
            if (clean == null) {
                break missingId;
            }

            id = R.id.customUrl;
            EditText customUrl = rootView.findViewById(id);
            if (customUrl == null) {
                break missingId;
            }

            id = R.id.detection;
            TextView detection = rootView.findViewById(id);
            if (detection == null) {
                break missingId;
            }

            id = R.id.detectionResult;
            TextView detectionResult = rootView.findViewById(id);
            if (detectionResult == null) {
                break missingId;
            }

            id = R.id.inspectionTip;
            TextView inspectionTip = rootView.findViewById(id);
            if (inspectionTip == null) {
                break missingId;
            }

            id = R.id.llCustomUrl;
            LinearLayout llCustomUrl = rootView.findViewById(id);
            if (llCustomUrl == null) {
                break missingId;
            }

            id = R.id.networkDetection;
            TextView networkDetection = rootView.findViewById(id);
            if (networkDetection == null) {
                break missingId;
            }

            id = R.id.pingContentRecyclerView;
            RecyclerView pingContentRecyclerView = rootView.findViewById(id);
            if (pingContentRecyclerView == null) {
                break missingId;
            }

            id = R.id.stop;
            TextView stop = rootView.findViewById(id);
            if (stop == null) {
                break missingId;
            }

            // Reached only when none of the nine lookups returned null.
            return new ActivityNetWorkDetectionBinding((RelativeLayout) rootView, clean, customUrl, detection,
                    detectionResult, inspectionTip, llCustomUrl, networkDetection, pingContentRecyclerView, stop);
        }
        // id still holds the failed lookup, here turned into a package:id/entry name by
        // getResourceName. An id these resources do not know throws Resources.NotFoundException
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the seven child views of the activity_aprs layout under a LinearLayout root: an
 * AprsMapView, two Buttons, a ListView and three TextViews. inflate builds the tree from
 * R.layout.activity_aprs and passes its root to bind. bind looks up each id in field order and
 * returns a binding only when all are present. Otherwise it throws NullPointerException naming the
 * first missing id by resource name.
 */
package com.valvinex.ninegradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvinex.ninegradio.R;
import com.valvinex.ninegradio.ui.AprsMapView;

import static androidx.viewbinding.ViewBindings.findChildViewById;

public final class ActivityAprsBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as AprsMapView, so the cast in bind requires that class or a subclass in the layout.
     */
    @NonNull
    public final AprsMapView aprsMapView;

    @NonNull
    public final Button btnAprsEU;

    @NonNull
    public final Button btnAprsNA;

    @NonNull
    public final ListView listAprsPackets;

    @NonNull
    public final TextView tvAprsCount;

    @NonNull
    public final TextView tvAprsMode;

    @NonNull
    public final TextView tvAprsStatus;

    /**
     * Private, so only bind builds a binding, and only from non-null lookups.
     */
    private ActivityAprsBinding(@NonNull LinearLayout rootView, @NonNull AprsMapView aprsMapView,
            @NonNull Button btnAprsEU, @NonNull Button btnAprsNA,
            @NonNull ListView listAprsPackets, @NonNull TextView tvAprsCount,
            @NonNull TextView tvAprsMode, @NonNull TextView tvAprsStatus) {
        this.rootView = rootView;
        this.aprsMapView = aprsMapView;
        this.btnAprsEU = btnAprsEU;
        this.btnAprsNA = btnAprsNA;
        this.listAprsPackets = listAprsPackets;
        this.tvAprsCount = tvAprsCount;
        this.tvAprsMode = tvAprsMode;
        this.tvAprsStatus = tvAprsStatus;
    }

    /**
     * Returns the root that bind received; every child field is a descendant of it.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAprsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root is not attached and gets no parent-generated layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAprsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attachToRoot is false gives the root parent's layout params but
        // keeps it detached. It also makes inflate return the root instead of parent.
        View root = inflater.inflate(R.layout.activity_aprs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAprsBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // Every failed lookup breaks out of this block to one error path, with id still holding
        // the id that failed. For example, id is R.id.btnAprsNA when only that button is missing.
        missingId: {
            id = R.id.aprsMapView;
            AprsMapView aprsMapView = (AprsMapView) findChildViewById(rootView, id);
            if (aprsMapView == null) {
                break missingId;
            }

            id = R.id.btnAprsEU;
            Button btnAprsEU = (Button) findChildViewById(rootView, id);
            if (btnAprsEU == null) {
                break missingId;
            }

            id = R.id.btnAprsNA;
            Button btnAprsNA = (Button) findChildViewById(rootView, id);
            if (btnAprsNA == null) {
                break missingId;
            }

            id = R.id.listAprsPackets;
            ListView listAprsPackets = (ListView) findChildViewById(rootView, id);
            if (listAprsPackets == null) {
                break missingId;
            }

            id = R.id.tvAprsCount;
            TextView tvAprsCount = (TextView) findChildViewById(rootView, id);
            if (tvAprsCount == null) {
                break missingId;
            }

            id = R.id.tvAprsMode;
            TextView tvAprsMode = (TextView) findChildViewById(rootView, id);
            if (tvAprsMode == null) {
                break missingId;
            }

            id = R.id.tvAprsStatus;
            TextView tvAprsStatus = (TextView) findChildViewById(rootView, id);
            if (tvAprsStatus == null) {
                break missingId;
            }

            return new ActivityAprsBinding((LinearLayout) rootView, aprsMapView, btnAprsEU,
                    btnAprsNA, listAprsPackets, tvAprsCount, tvAprsMode, tvAprsStatus);
        }
        // getResourceName gives the full package:type/entry name for the message. It throws
        // Resources.NotFoundException for an id that rootView's resources do not know.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

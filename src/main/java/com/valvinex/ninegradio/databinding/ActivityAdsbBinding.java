/*
 * Binds the four child views of the activity_adsb layout (a ListView, an AdsbRadarView and two
 * TextViews) under a LinearLayout root. inflate builds the tree and calls bind. bind checks the
 * ids in field order and either returns a complete binding or throws NullPointerException naming
 * the first missing id.
 */
package com.valvinex.ninegradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvinex.ninegradio.R;
import com.valvinex.ninegradio.ui.AdsbRadarView;

import static androidx.viewbinding.ViewBindings.findChildViewById;

public final class ActivityAdsbBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView listAircraft;

    /**
     * Typed as AdsbRadarView, so the layout must declare that class or a subclass under this id.
     */
    @NonNull
    public final AdsbRadarView radarView;

    @NonNull
    public final TextView tvAdsbStatus;

    @NonNull
    public final TextView tvAircraftCount;

    private ActivityAdsbBinding(@NonNull LinearLayout rootView, @NonNull ListView listAircraft,
            @NonNull AdsbRadarView radarView, @NonNull TextView tvAdsbStatus,
            @NonNull TextView tvAircraftCount) {
        this.rootView = rootView;
        this.listAircraft = listAircraft;
        this.radarView = radarView;
        this.tvAdsbStatus = tvAdsbStatus;
        this.tvAircraftCount = tvAircraftCount;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAdsbBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAdsbBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root, which bind needs.
        // Attaching happens separately when requested and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_adsb, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAdsbBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // id is set before each lookup, so a break leaves it on the first view not found. For
        // example, a missing radarView stops the search before tvAdsbStatus is looked up.
        missingId: {
            id = R.id.listAircraft;
            ListView listAircraft = (ListView) findChildViewById(rootView, id);
            if (listAircraft == null) {
                break missingId;
            }

            id = R.id.radarView;
            // A view with this id but of another type throws ClassCastException here instead of
            // the missing-view message.
            AdsbRadarView radarView = (AdsbRadarView) findChildViewById(rootView, id);
            if (radarView == null) {
                break missingId;
            }

            id = R.id.tvAdsbStatus;
            TextView tvAdsbStatus = (TextView) findChildViewById(rootView, id);
            if (tvAdsbStatus == null) {
                break missingId;
            }

            id = R.id.tvAircraftCount;
            TextView tvAircraftCount = (TextView) findChildViewById(rootView, id);
            if (tvAircraftCount == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout only after every child has been found.
            return new ActivityAdsbBinding((LinearLayout) rootView, listAircraft, radarView,
                    tvAdsbStatus, tvAircraftCount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

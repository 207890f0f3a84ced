/*
 * Binds the YSF tab. Either inflate overload builds R.layout.fragment_tab_ysf, can add it to a
 * parent, and calls bind. Bind finds a ListView and five TextViews by id before wrapping them with
 * the ScrollView root. Fields are final and never null, because a missing view makes bind throw
 * rather than return.
 */
package com.valvinex.ninegradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvinex.ninegradio.R;

import static androidx.viewbinding.ViewBindings.findChildViewById;

/**
 * Inflated layout for the YSF tab. Field names mirror view ids.
 */
public final class FragmentTabYsfBinding {

    /**
     * Typed ScrollView because bind casts the root to that class.
     */
    @NonNull private final ScrollView rootView;

    // ── ListViews ──────────────────────────────────────────────────────────────
    @NonNull public final ListView listYsfTabFrames;

    // ── TextViews ──────────────────────────────────────────────────────────────
    @NonNull public final TextView tvYsfTabCallInfo;
    /**
     * The list and labels are plain references; this class sets no text and no adapter on them.
     */
    @NonNull public final TextView tvYsfTabCount;
    @NonNull public final TextView tvYsfTabMode;
    @NonNull public final TextView tvYsfTabStatus;
    @NonNull public final TextView tvYsfTabVocoder;

    /**
     * Private so instances exist only after bind has found all six views.
     */
    private FragmentTabYsfBinding(
            @NonNull ScrollView rootView,
            @NonNull ListView listYsfTabFrames,
            @NonNull TextView tvYsfTabCallInfo,
            @NonNull TextView tvYsfTabCount,
            @NonNull TextView tvYsfTabMode,
            @NonNull TextView tvYsfTabStatus,
            @NonNull TextView tvYsfTabVocoder) {
        this.rootView = rootView;
        this.listYsfTabFrames = listYsfTabFrames;
        this.tvYsfTabCallInfo = tvYsfTabCallInfo;
        this.tvYsfTabCount = tvYsfTabCount;
        this.tvYsfTabMode = tvYsfTabMode;
        this.tvYsfTabStatus = tvYsfTabStatus;
        this.tvYsfTabVocoder = tvYsfTabVocoder;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTabYsfBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTabYsfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is forced to false so the inflated root is what bind receives; attaching,
        // if asked for, happens on the next lines.
        View root = inflater.inflate(R.layout.fragment_tab_ysf, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTabYsfBinding bind(@NonNull View rootView) {
        int id;
        // Any missing view breaks out and reports the id that was not found.
        do {
        // The order matters only for error reporting: when several views are absent, the first one
        // in this sequence is the one named.
        id = R.id.listYsfTabFrames;
        ListView listYsfTabFrames = (ListView) findChildViewById(rootView, id);
        if (listYsfTabFrames == null) break;
        id = R.id.tvYsfTabCallInfo;
        TextView tvYsfTabCallInfo = (TextView) findChildViewById(rootView, id);
        if (tvYsfTabCallInfo == null) break;
        id = R.id.tvYsfTabCount;
        TextView tvYsfTabCount = (TextView) findChildViewById(rootView, id);
        if (tvYsfTabCount == null) break;
        id = R.id.tvYsfTabMode;
        TextView tvYsfTabMode = (TextView) findChildViewById(rootView, id);
        if (tvYsfTabMode == null) break;
        id = R.id.tvYsfTabStatus;
        TextView tvYsfTabStatus = (TextView) findChildViewById(rootView, id);
        if (tvYsfTabStatus == null) break;
        id = R.id.tvYsfTabVocoder;
        TextView tvYsfTabVocoder = (TextView) findChildViewById(rootView, id);
        if (tvYsfTabVocoder == null) break;

        // Reached only when all six lookups found a view.
        return new FragmentTabYsfBinding((ScrollView) rootView, listYsfTabFrames, tvYsfTabCallInfo,
                tvYsfTabCount, tvYsfTabMode, tvYsfTabStatus, tvYsfTabVocoder);
        } while (false);
        // Example: if only tvYsfTabVocoder were absent, every earlier lookup succeeds, id ends as
        // R.id.tvYsfTabVocoder, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

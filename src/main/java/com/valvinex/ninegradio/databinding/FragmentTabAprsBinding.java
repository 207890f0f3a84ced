/*
 * Binds the APRS tab layout, rooted in a ScrollView, to typed references for a packet list and
 * three text views. Both inflate overloads lead into bind, as does a direct call with a root
 * inflated elsewhere. bind resolves the four children by id in a fixed order, and it either builds
 * the binding or throws an exception naming the first id it did not find. Each field is final and
 * set once, and the binding holds no state beyond these references.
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

public final class FragmentTabAprsBinding {
    /**
     * Same object behind getRoot, which returns it as a plain View, and getRootView, which returns
     * it as a ScrollView.
     */
    private final ScrollView rootView;

    public final ListView listAprsTabPackets;
    public final TextView tvAprsTabCount;
    public final TextView tvAprsTabMode;
    public final TextView tvAprsTabStatus;

/**
 * Only bind calls this, after all four lookups returned non-null views, so each public field of a
 * binding is set.
 */
private FragmentTabAprsBinding(
    @NonNull ScrollView rootView,
    @NonNull ListView listAprsTabPackets,
    @NonNull TextView tvAprsTabCount,
    @NonNull TextView tvAprsTabMode,
    @NonNull TextView tvAprsTabStatus) {
    this.rootView = rootView;
    this.listAprsTabPackets = listAprsTabPackets;
    this.tvAprsTabCount = tvAprsTabCount;
    this.tvAprsTabMode = tvAprsTabMode;
    this.tvAprsTabStatus = tvAprsTabStatus;
    }

    @NonNull
    public View getRoot() {
    return rootView;
    }

    @NonNull
    public ScrollView getRootView() {
    return rootView;
    }

    @NonNull
    public static FragmentTabAprsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTabAprsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the inflater only uses parent for layout params; the explicit
    // addView then attaches the view, so attachToParent true with a null parent fails at that
    // call.
    View root = inflater.inflate(R.layout.fragment_tab_aprs, parent, false);
    if (attachToParent) {
    parent.addView(root);
    }
    return bind(root);
    }

    @NonNull
    public static FragmentTabAprsBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // A break from any check below skips the return and lands on the exception code after the
        // block.
        missingId: {
            id = R.id.listAprsTabPackets;
            ListView listAprsTabPackets = (ListView) findChildViewById(rootView, id);
            if (listAprsTabPackets == null) {
                break missingId;
            }

            id = R.id.tvAprsTabCount;
            TextView tvAprsTabCount = (TextView) findChildViewById(rootView, id);
            if (tvAprsTabCount == null) {
                break missingId;
            }

            id = R.id.tvAprsTabMode;
            TextView tvAprsTabMode = (TextView) findChildViewById(rootView, id);
            if (tvAprsTabMode == null) {
                break missingId;
            }

            id = R.id.tvAprsTabStatus;
            TextView tvAprsTabStatus = (TextView) findChildViewById(rootView, id);
            if (tvAprsTabStatus == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ScrollView; any other root type throws
            // ClassCastException here even when every child was found.
            return new FragmentTabAprsBinding((ScrollView) rootView, listAprsTabPackets,
                tvAprsTabCount, tvAprsTabMode, tvAprsTabStatus);
        }
        // Example: with listAprsTabPackets absent, the first check breaks at once, id is still
        // R.id.listAprsTabPackets, and the message names that id while the three text views go
        // unchecked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

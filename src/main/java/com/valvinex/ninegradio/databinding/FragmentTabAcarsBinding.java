/*
 * Binds the ACARS tab layout, whose root is a ScrollView, to typed references for one message list
 * and three text views. Callers either inflate the layout through an inflate overload or hand an
 * already inflated root to bind, and both paths end in bind. bind looks up each required child by
 * id, then either returns a binding holding all four or throws naming the first one it could not
 * find. Apart from those references the binding keeps no state, and every field is fixed once the
 * object is built.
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

public final class FragmentTabAcarsBinding {
    /**
     * Returned by both getRoot and getRootView; bind casts the root it is given to ScrollView, so
     * a layout with another root type fails there with a ClassCastException.
     */
    private final ScrollView rootView;

    public final ListView listAcarsTabMessages;
    public final TextView tvAcarsTabCount;
    public final TextView tvAcarsTabMode;
    public final TextView tvAcarsTabStatus;

/**
 * Private, so bind is the only way to get an instance, and it calls this only after every lookup
 * succeeded, which means no field of a built binding is null.
 */
private FragmentTabAcarsBinding(
    @NonNull ScrollView rootView,
    @NonNull ListView listAcarsTabMessages,
    @NonNull TextView tvAcarsTabCount,
    @NonNull TextView tvAcarsTabMode,
    @NonNull TextView tvAcarsTabStatus) {
    this.rootView = rootView;
    this.listAcarsTabMessages = listAcarsTabMessages;
    this.tvAcarsTabCount = tvAcarsTabCount;
    this.tvAcarsTabMode = tvAcarsTabMode;
    this.tvAcarsTabStatus = tvAcarsTabStatus;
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
    public static FragmentTabAcarsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTabAcarsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can give the new view layout params that suit it, but
    // attaching is left to the addView below, so with attachToParent true the parent must not be
    // null.
    View root = inflater.inflate(R.layout.fragment_tab_acars, parent, false);
    if (attachToParent) {
    parent.addView(root);
    }
    return bind(root);
    }

    @NonNull
    public static FragmentTabAcarsBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // Each failed lookup breaks out of this labelled block to the throw after it; a run that
        // finds every view leaves through the return instead and never reaches the throw.
        missingId: {
            id = R.id.listAcarsTabMessages;
            ListView listAcarsTabMessages = (ListView) findChildViewById(rootView, id);
            if (listAcarsTabMessages == null) {
                break missingId;
            }

            id = R.id.tvAcarsTabCount;
            TextView tvAcarsTabCount = (TextView) findChildViewById(rootView, id);
            if (tvAcarsTabCount == null) {
                break missingId;
            }

            id = R.id.tvAcarsTabMode;
            TextView tvAcarsTabMode = (TextView) findChildViewById(rootView, id);
            if (tvAcarsTabMode == null) {
                break missingId;
            }

            id = R.id.tvAcarsTabStatus;
            TextView tvAcarsTabStatus = (TextView) findChildViewById(rootView, id);
            if (tvAcarsTabStatus == null) {
                break missingId;
            }

            return new FragmentTabAcarsBinding((ScrollView) rootView, listAcarsTabMessages,
                tvAcarsTabCount, tvAcarsTabMode, tvAcarsTabStatus);
        }
        // Example: if the layout had no tvAcarsTabMode, the break happens with id still equal to
        // R.id.tvAcarsTabMode, so that name ends up in the message and tvAcarsTabStatus is never
        // looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

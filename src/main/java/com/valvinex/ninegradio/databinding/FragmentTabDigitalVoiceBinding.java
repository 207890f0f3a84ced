/*
 * Binds the digital voice tab layout, rooted in a ScrollView, to typed references for a frame list
 * and four text views. Both inflate overloads pass the new root to bind, and bind also accepts a
 * root inflated elsewhere. bind looks the five children up by id in a fixed order, then either
 * returns a binding with all of them or throws naming the first absent id. It uses
 * listDigTabFrames, tvDigTabCount, tvDigTabMode and tvDigTabStatus, the same ids the Dig tab
 * binding uses, which works because each lookup only searches the root it is given.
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

public final class FragmentTabDigitalVoiceBinding {
    /**
     * Returned as a View by getRoot and as a ScrollView by getRootView; both refer to the same
     * object.
     */
    private final ScrollView rootView;

    public final ListView listDigTabFrames;
    public final TextView tvDigTabCount;
    public final TextView tvDigTabMode;
    public final TextView tvDigTabNative;
    public final TextView tvDigTabStatus;

/**
 * Private and called only from bind after every lookup succeeded, so a built binding never holds a
 * null view.
 */
private FragmentTabDigitalVoiceBinding(
    @NonNull ScrollView rootView,
    @NonNull ListView listDigTabFrames,
    @NonNull TextView tvDigTabCount,
    @NonNull TextView tvDigTabMode,
    @NonNull TextView tvDigTabNative,
    @NonNull TextView tvDigTabStatus) {
    this.rootView = rootView;
    this.listDigTabFrames = listDigTabFrames;
    this.tvDigTabCount = tvDigTabCount;
    this.tvDigTabMode = tvDigTabMode;
    this.tvDigTabNative = tvDigTabNative;
    this.tvDigTabStatus = tvDigTabStatus;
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
    public static FragmentTabDigitalVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTabDigitalVoiceBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the layout params the inflater builds; attaching is left to the addView
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tab_digital_voice, parent, false);
    if (attachToParent) {
    parent.addView(root);
    }
    return bind(root);
    }

    @NonNull
    public static FragmentTabDigitalVoiceBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // Lookups run in a fixed order and the first null breaks out to the throw after this
        // block, so later views are not looked up at all.
        missingId: {
            id = R.id.listDigTabFrames;
            ListView listDigTabFrames = (ListView) findChildViewById(rootView, id);
            if (listDigTabFrames == null) {
                break missingId;
            }

            id = R.id.tvDigTabCount;
            TextView tvDigTabCount = (TextView) findChildViewById(rootView, id);
            if (tvDigTabCount == null) {
                break missingId;
            }

            id = R.id.tvDigTabMode;
            TextView tvDigTabMode = (TextView) findChildViewById(rootView, id);
            if (tvDigTabMode == null) {
                break missingId;
            }

            // This id is the one this layout has that the Dig tab binding does not use, and it is
            // required here like the rest.
            id = R.id.tvDigTabNative;
            TextView tvDigTabNative = (TextView) findChildViewById(rootView, id);
            if (tvDigTabNative == null) {
                break missingId;
            }

            id = R.id.tvDigTabStatus;
            TextView tvDigTabStatus = (TextView) findChildViewById(rootView, id);
            if (tvDigTabStatus == null) {
                break missingId;
            }

            // The root cast to ScrollView throws ClassCastException if the layout's root is of
            // another type, even when every child was found.
            return new FragmentTabDigitalVoiceBinding((ScrollView) rootView, listDigTabFrames,
                tvDigTabCount, tvDigTabMode, tvDigTabNative, tvDigTabStatus);
        }
        // Example: if tvDigTabCount and tvDigTabStatus were both absent, the break happens at
        // tvDigTabCount, so only R.id.tvDigTabCount is named; once that view exists, a later bind
        // would report tvDigTabStatus.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

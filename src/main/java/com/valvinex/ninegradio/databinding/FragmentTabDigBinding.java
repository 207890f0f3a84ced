/*
 * Binds the digital tab layout, rooted in a ScrollView, to typed references for a frame list and
 * five text views. The two inflate overloads and a direct call with an existing root all end in
 * bind. bind looks up the six children by id in a fixed order, and it stops at the first that is
 * absent. It then either returns a binding whose fields all hold views or throws a
 * NullPointerException naming that id. A built binding keeps only these references, each set once.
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

public final class FragmentTabDigBinding {
    /**
     * Exposed through getRoot as a View and through getRootView as a ScrollView; both return this
     * same object.
     */
    private final ScrollView rootView;

    /**
     * The one list in this layout; the other five references are text views, and bind must find
     * every one of them before any binding exists.
     */
    public final ListView listDigTabFrames;
    public final TextView tvDigTabCallInfo;
    public final TextView tvDigTabCount;
    public final TextView tvDigTabMode;
    public final TextView tvDigTabStatus;
    public final TextView tvDigTabVocoder;

/**
 * Reached only from bind once all six views were found, so every field of a built binding holds a
 * view.
 */
private FragmentTabDigBinding(
    @NonNull ScrollView rootView,
    @NonNull ListView listDigTabFrames,
    @NonNull TextView tvDigTabCallInfo,
    @NonNull TextView tvDigTabCount,
    @NonNull TextView tvDigTabMode,
    @NonNull TextView tvDigTabStatus,
    @NonNull TextView tvDigTabVocoder) {
    this.rootView = rootView;
    this.listDigTabFrames = listDigTabFrames;
    this.tvDigTabCallInfo = tvDigTabCallInfo;
    this.tvDigTabCount = tvDigTabCount;
    this.tvDigTabMode = tvDigTabMode;
    this.tvDigTabStatus = tvDigTabStatus;
    this.tvDigTabVocoder = tvDigTabVocoder;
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
    public static FragmentTabDigBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as the parent means the root gets no layout params from a parent, and no
    // attachment is tried.
    return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTabDigBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows parent here to build fitting layout params; attaching is done by
    // the addView call below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tab_dig, parent, false);
    if (attachToParent) {
    parent.addView(root);
    }
    return bind(root);
    }

    @NonNull
    public static FragmentTabDigBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // Any break below leaves this labelled block for the throw that follows it, because a full
        // run returns from inside the block.
        missingId: {
            id = R.id.listDigTabFrames;
            ListView listDigTabFrames = (ListView) findChildViewById(rootView, id);
            if (listDigTabFrames == null) {
                break missingId;
            }

            id = R.id.tvDigTabCallInfo;
            // The cast is unchecked until run time, so a view under this id that is not a TextView
            // throws ClassCastException rather than being reported as missing.
            TextView tvDigTabCallInfo = (TextView) findChildViewById(rootView, id);
            if (tvDigTabCallInfo == null) {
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

            id = R.id.tvDigTabStatus;
            TextView tvDigTabStatus = (TextView) findChildViewById(rootView, id);
            if (tvDigTabStatus == null) {
                break missingId;
            }

            id = R.id.tvDigTabVocoder;
            TextView tvDigTabVocoder = (TextView) findChildViewById(rootView, id);
            if (tvDigTabVocoder == null) {
                break missingId;
            }

            // The arguments are passed by position and five of them share the TextView type, so
            // putting two of them in the wrong order would still compile but fill the wrong
            // fields.
            return new FragmentTabDigBinding((ScrollView) rootView, listDigTabFrames,
                tvDigTabCallInfo, tvDigTabCount, tvDigTabMode, tvDigTabStatus, tvDigTabVocoder);
        }
        // Example: if only tvDigTabVocoder were absent, the first five lookups succeed, the last
        // one breaks with id equal to R.id.tvDigTabVocoder, and that id is the name put in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

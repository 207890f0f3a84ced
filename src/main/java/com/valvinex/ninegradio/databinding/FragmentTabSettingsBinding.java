/*
 * Binds the Settings tab. Either inflate overload builds R.layout.fragment_tab_settings, can add
 * it to a parent, and passes it to bind. Bind finds eight child views by id and wraps them with
 * the ScrollView root. The result is never changed, and bind throws instead of returning when any
 * view is absent, so every public field is non-null.
 */
package com.valvinex.ninegradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvinex.ninegradio.R;

import static androidx.viewbinding.ViewBindings.findChildViewById;

/**
 * Inflated layout for the Settings tab. Field names mirror view ids.
 */
public final class FragmentTabSettingsBinding {

    /**
     * Private and typed ScrollView because bind casts the root to that class, so the layout's top
     * element must be one.
     */
    @NonNull private final ScrollView rootView;

    // ── Buttons ────────────────────────────────────────────────────────────────
    @NonNull public final Button btnBookmarks;
    /**
     * All eight public fields are final and set only by the constructor. This class attaches no
     * listeners and reads no switch state.
     */
    @NonNull public final Button btnDebugPanel;
    @NonNull public final Button btnDeviceInfo;
    @NonNull public final Button btnOpenSettings;
    @NonNull public final Button btnScanner;

    // ── Switches ───────────────────────────────────────────────────────────────
    @NonNull public final Switch switchOutOfBound;
    @NonNull public final Switch switchReverseTuning;

    // ── TextViews ──────────────────────────────────────────────────────────────
    @NonNull public final TextView tvAppVersion;

    /**
     * Private so that only bind, after every lookup has succeeded, can create an instance. The
     * argument order in bind's call must match this parameter list.
     */
    private FragmentTabSettingsBinding(
            @NonNull ScrollView rootView,
            @NonNull Button btnBookmarks,
            @NonNull Button btnDebugPanel,
            @NonNull Button btnDeviceInfo,
            @NonNull Button btnOpenSettings,
            @NonNull Button btnScanner,
            @NonNull Switch switchOutOfBound,
            @NonNull Switch switchReverseTuning,
            @NonNull TextView tvAppVersion) {
        this.rootView = rootView;
        this.btnBookmarks = btnBookmarks;
        this.btnDebugPanel = btnDebugPanel;
        this.btnDeviceInfo = btnDeviceInfo;
        this.btnOpenSettings = btnOpenSettings;
        this.btnScanner = btnScanner;
        this.switchOutOfBound = switchOutOfBound;
        this.switchReverseTuning = switchReverseTuning;
        this.tvAppVersion = tvAppVersion;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTabSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTabSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is forced to false so the parent only contributes layout parameters, and
        // the inflated root, not the parent, is what gets bound.
        View root = inflater.inflate(R.layout.fragment_tab_settings, parent, false);
        // A null parent combined with attachToParent true fails at addView, so that pair of
        // arguments cannot be used.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTabSettingsBinding bind(@NonNull View rootView) {
        int id;
        // Any missing view breaks out and reports the id that was not found.
        do {
        // Lookups stop at the first absent id, which stays in id for the message below. A view of
        // the wrong class fails at its cast instead.
        id = R.id.btnBookmarks;
        Button btnBookmarks = (Button) findChildViewById(rootView, id);
        if (btnBookmarks == null) break;
        id = R.id.btnDebugPanel;
        Button btnDebugPanel = (Button) findChildViewById(rootView, id);
        if (btnDebugPanel == null) break;
        id = R.id.btnDeviceInfo;
        Button btnDeviceInfo = (Button) findChildViewById(rootView, id);
        if (btnDeviceInfo == null) break;
        id = R.id.btnOpenSettings;
        Button btnOpenSettings = (Button) findChildViewById(rootView, id);
        if (btnOpenSettings == null) break;
        id = R.id.btnScanner;
        Button btnScanner = (Button) findChildViewById(rootView, id);
        if (btnScanner == null) break;
        id = R.id.switchOutOfBound;
        Switch switchOutOfBound = (Switch) findChildViewById(rootView, id);
        if (switchOutOfBound == null) break;
        id = R.id.switchReverseTuning;
        Switch switchReverseTuning = (Switch) findChildViewById(rootView, id);
        if (switchReverseTuning == null) break;
        id = R.id.tvAppVersion;
        TextView tvAppVersion = (TextView) findChildViewById(rootView, id);
        if (tvAppVersion == null) break;

        // Reached only if all eight lookups found a view.
        return new FragmentTabSettingsBinding((ScrollView) rootView, btnBookmarks,
                btnDebugPanel, btnDeviceInfo, btnOpenSettings, btnScanner,
                switchOutOfBound, switchReverseTuning, tvAppVersion);
        } while (false);
        // getResourceName turns the numeric id into a readable resource name. For example, an
        // absent btnScanner is reported by its name rather than by its integer value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

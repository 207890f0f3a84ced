/*
 * Binds the Tune tab. Either inflate overload builds R.layout.fragment_tab_tune, can add it to a
 * parent, and hands it to bind. Bind finds six child views by id (two ChipGroups, two
 * SwitchMaterial switches, a TuningDialView and a label) and only then constructs the binding
 * around the ScrollView root. If a view is missing, bind throws, so no instance ever has a null
 * field.
 */
package com.valvinex.ninegradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.valvinex.ninegradio.R;
import com.valvinex.ninegradio.ui.TuningDialView;

import static androidx.viewbinding.ViewBindings.findChildViewById;

/**
 * Inflated layout for the Tune tab. Field names mirror view ids.
 */
public final class FragmentTabTuneBinding {

    /**
     * Bound as ScrollView because bind casts the root to that type; a different top element fails
     * with ClassCastException.
     */
    @NonNull private final ScrollView rootView;

    // ── ChipGroups ─────────────────────────────────────────────────────────────
    @NonNull public final ChipGroup chipGroupBands;
    /**
     * The chip groups are handed out as-is; this class adds no chips and sets no selection.
     */
    @NonNull public final ChipGroup chipGroupStep;

    // ── Switches ───────────────────────────────────────────────────────────────
    @NonNull public final SwitchMaterial switchFineTune;
    /**
     * These are SwitchMaterial, so the layout must declare that class or a subclass for these ids,
     * or the cast in bind fails.
     */
    @NonNull public final SwitchMaterial switchSnapChannel;

    // ── TuningDial ─────────────────────────────────────────────────────────
    @NonNull public final TuningDialView tuningDial;

    // ── TextViews ──────────────────────────────────────────────────────────────
    @NonNull public final TextView tvFineTuneSub;

    /**
     * Private: only bind creates instances, and only after all six views were found.
     */
    private FragmentTabTuneBinding(
            @NonNull ScrollView rootView,
            @NonNull ChipGroup chipGroupBands,
            @NonNull ChipGroup chipGroupStep,
            @NonNull SwitchMaterial switchFineTune,
            @NonNull SwitchMaterial switchSnapChannel,
            @NonNull TuningDialView tuningDial,
            @NonNull TextView tvFineTuneSub) {
        this.rootView = rootView;
        this.chipGroupBands = chipGroupBands;
        this.chipGroupStep = chipGroupStep;
        this.switchFineTune = switchFineTune;
        this.switchSnapChannel = switchSnapChannel;
        this.tuningDial = tuningDial;
        this.tvFineTuneSub = tvFineTuneSub;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTabTuneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTabTuneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is forced to false so the inflated root, not the parent, is returned and
        // bound; the parent only supplies layout parameters.
        View root = inflater.inflate(R.layout.fragment_tab_tune, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTabTuneBinding bind(@NonNull View rootView) {
        int id;
        // Any missing view breaks out and reports the id that was not found.
        do {
        id = R.id.chipGroupBands;
        ChipGroup chipGroupBands = (ChipGroup) findChildViewById(rootView, id);
        if (chipGroupBands == null) break;
        id = R.id.chipGroupStep;
        ChipGroup chipGroupStep = (ChipGroup) findChildViewById(rootView, id);
        if (chipGroupStep == null) break;
        id = R.id.switchFineTune;
        SwitchMaterial switchFineTune = (SwitchMaterial) findChildViewById(rootView, id);
        if (switchFineTune == null) break;
        id = R.id.switchSnapChannel;
        SwitchMaterial switchSnapChannel = (SwitchMaterial) findChildViewById(rootView, id);
        if (switchSnapChannel == null) break;
        // The dial is found like any other view; only its class is checked, by the cast on the
        // next line.
        id = R.id.tuningDial;
        TuningDialView tuningDial = (TuningDialView) findChildViewById(rootView, id);
        if (tuningDial == null) break;
        id = R.id.tvFineTuneSub;
        TextView tvFineTuneSub = (TextView) findChildViewById(rootView, id);
        if (tvFineTuneSub == null) break;

        // Reached only when every lookup succeeded.
        return new FragmentTabTuneBinding((ScrollView) rootView, chipGroupBands,
                chipGroupStep, switchFineTune, switchSnapChannel, tuningDial, tvFineTuneSub);
        } while (false);
        // id still holds the failing lookup, for example R.id.tuningDial if the dial was the first
        // missing view, and getResourceName turns it into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the display settings tab layout, rooted in a ScrollView, to typed references for 29
 * controls. These are one button, seven Material sliders, five spinners, nine switches and seven
 * text views. Both inflate overloads and a direct bind call end in bind, which resolves every
 * control by id in the order the fields are declared. bind either builds the binding or throws a
 * NullPointerException naming the first id it could not find. The binding only holds these
 * references, each set once, and leaves listeners and values to whoever uses it.
 */
package com.valvinex.ninegradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.slider.Slider;
import com.valvinex.ninegradio.R;

import static androidx.viewbinding.ViewBindings.findChildViewById;

/**
 * The public fields are grouped by widget type and sorted by name inside each group, and bind and
 * the constructor keep that same order.
 */
public final class FragmentTabDisplayBinding {
    /**
     * Returned by getRoot as a View and by getRootView as a ScrollView; bind casts the given root,
     * so a layout whose root is not a ScrollView fails with ClassCastException.
     */
    private final ScrollView rootView;

    public final Button btnResetDbRange;
    /**
     * The seven slider references; being Material Slider views, they expose float values, which
     * callers read and set through the Slider API.
     */
    public final Slider sliderFillOpacity;
    public final Slider sliderPeakDecay;
    public final Slider sliderSpecCeiling;
    public final Slider sliderSpecFloor;
    public final Slider sliderSpecWfRatio;
    public final Slider sliderWfBrightness;
    public final Slider sliderWfContrast;
    /**
     * The five spinner references; any adapter or selection handling is left to whoever holds the
     * binding.
     */
    public final Spinner spinnerDecimation;
    public final Spinner spinnerFftSize;
    public final Spinner spinnerFrameAvg;
    public final Spinner spinnerPalette;
    public final Spinner spinnerTheme;
    /**
     * The nine switch references, all android.widget.Switch, so a layout that uses another switch
     * class here fails the casts in bind.
     */
    public final Switch switchAutoRange;
    public final Switch switchAutoStretch;
    public final Switch switchCentreMarker;
    public final Switch switchCrosshair;
    public final Switch switchNoiseFloor;
    public final Switch switchPeakAnnotations;
    public final Switch switchPeakHold;
    public final Switch switchTimeRuler;
    public final Switch switchWfPause;
    /**
     * The seven text view references; their names match the seven slider names, but nothing in
     * this class links a text view to a slider.
     */
    public final TextView tvFillOpacityValue;
    public final TextView tvPeakDecayValue;
    public final TextView tvSpecCeilingValue;
    public final TextView tvSpecFloorValue;
    public final TextView tvSpecWfRatioValue;
    public final TextView tvWfBrightnessValue;
    public final TextView tvWfContrastValue;

/**
 * Private, and bind calls it only after all 29 lookups returned views, so no public field of a
 * built binding is null.
 */
private FragmentTabDisplayBinding(
    @NonNull ScrollView rootView,
    @NonNull Button btnResetDbRange,
    @NonNull Slider sliderFillOpacity,
    @NonNull Slider sliderPeakDecay,
    @NonNull Slider sliderSpecCeiling,
    @NonNull Slider sliderSpecFloor,
    @NonNull Slider sliderSpecWfRatio,
    @NonNull Slider sliderWfBrightness,
    @NonNull Slider sliderWfContrast,
    @NonNull Spinner spinnerDecimation,
    @NonNull Spinner spinnerFftSize,
    @NonNull Spinner spinnerFrameAvg,
    @NonNull Spinner spinnerPalette,
    @NonNull Spinner spinnerTheme,
    @NonNull Switch switchAutoRange,
    @NonNull Switch switchAutoStretch,
    @NonNull Switch switchCentreMarker,
    @NonNull Switch switchCrosshair,
    @NonNull Switch switchNoiseFloor,
    @NonNull Switch switchPeakAnnotations,
    @NonNull Switch switchPeakHold,
    @NonNull Switch switchTimeRuler,
    @NonNull Switch switchWfPause,
    @NonNull TextView tvFillOpacityValue,
    @NonNull TextView tvPeakDecayValue,
    @NonNull TextView tvSpecCeilingValue,
    @NonNull TextView tvSpecFloorValue,
    @NonNull TextView tvSpecWfRatioValue,
    @NonNull TextView tvWfBrightnessValue,
    @NonNull TextView tvWfContrastValue) {
    this.rootView = rootView;
    this.btnResetDbRange = btnResetDbRange;
    this.sliderFillOpacity = sliderFillOpacity;
    this.sliderPeakDecay = sliderPeakDecay;
    this.sliderSpecCeiling = sliderSpecCeiling;
    this.sliderSpecFloor = sliderSpecFloor;
    this.sliderSpecWfRatio = sliderSpecWfRatio;
    this.sliderWfBrightness = sliderWfBrightness;
    this.sliderWfContrast = sliderWfContrast;
    this.spinnerDecimation = spinnerDecimation;
    this.spinnerFftSize = spinnerFftSize;
    this.spinnerFrameAvg = spinnerFrameAvg;
    this.spinnerPalette = spinnerPalette;
    this.spinnerTheme = spinnerTheme;
    this.switchAutoRange = switchAutoRange;
    this.switchAutoStretch = switchAutoStretch;
    this.switchCentreMarker = switchCentreMarker;
    this.switchCrosshair = switchCrosshair;
    this.switchNoiseFloor = switchNoiseFloor;
    this.switchPeakAnnotations = switchPeakAnnotations;
    this.switchPeakHold = switchPeakHold;
    this.switchTimeRuler = switchTimeRuler;
    this.switchWfPause = switchWfPause;
    this.tvFillOpacityValue = tvFillOpacityValue;
    this.tvPeakDecayValue = tvPeakDecayValue;
    this.tvSpecCeilingValue = tvSpecCeilingValue;
    this.tvSpecFloorValue = tvSpecFloorValue;
    this.tvSpecWfRatioValue = tvSpecWfRatioValue;
    this.tvWfBrightnessValue = tvWfBrightnessValue;
    this.tvWfContrastValue = tvWfContrastValue;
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
    public static FragmentTabDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent skips parent-based layout params, and since attachToParent is false,
    // addView is never reached.
    return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTabDisplayBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only so the inflater can make layout params that fit it; the real attachment
    // is the addView call below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tab_display, parent, false);
    if (attachToParent) {
    parent.addView(root);
    }
    return bind(root);
    }

    @NonNull
    public static FragmentTabDisplayBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // Every check below breaks out of this labelled block on a null lookup, which skips the
        // return and runs the exception code after the block.
        missingId: {
            id = R.id.btnResetDbRange;
            // The lookup searches under rootView for the id; a match of the wrong class would
            // throw ClassCastException at this cast, not the missing-view exception.
            Button btnResetDbRange = (Button) findChildViewById(rootView, id);
            if (btnResetDbRange == null) {
                break missingId;
            }

            // The slider lookups, like the rest, are sorted by name, so the failure message names
            // the first missing id in this order, not the first one on screen.
            id = R.id.sliderFillOpacity;
            Slider sliderFillOpacity = (Slider) findChildViewById(rootView, id);
            if (sliderFillOpacity == null) {
                break missingId;
            }

            id = R.id.sliderPeakDecay;
            Slider sliderPeakDecay = (Slider) findChildViewById(rootView, id);
            if (sliderPeakDecay == null) {
                break missingId;
            }

            id = R.id.sliderSpecCeiling;
            Slider sliderSpecCeiling = (Slider) findChildViewById(rootView, id);
            if (sliderSpecCeiling == null) {
                break missingId;
            }

            id = R.id.sliderSpecFloor;
            Slider sliderSpecFloor = (Slider) findChildViewById(rootView, id);
            if (sliderSpecFloor == null) {
                break missingId;
            }

            id = R.id.sliderSpecWfRatio;
            Slider sliderSpecWfRatio = (Slider) findChildViewById(rootView, id);
            if (sliderSpecWfRatio == null) {
                break missingId;
            }

            id = R.id.sliderWfBrightness;
            Slider sliderWfBrightness = (Slider) findChildViewById(rootView, id);
            if (sliderWfBrightness == null) {
                break missingId;
            }

            id = R.id.sliderWfContrast;
            Slider sliderWfContrast = (Slider) findChildViewById(rootView, id);
            if (sliderWfContrast == null) {
                break missingId;
            }

            // Spinner lookups follow the sliders; if one is missing, the later switch and text
            // view lookups do not run.
            id = R.id.spinnerDecimation;
            Spinner spinnerDecimation = (Spinner) findChildViewById(rootView, id);
            if (spinnerDecimation == null) {
                break missingId;
            }

            id = R.id.spinnerFftSize;
            Spinner spinnerFftSize = (Spinner) findChildViewById(rootView, id);
            if (spinnerFftSize == null) {
                break missingId;
            }

            id = R.id.spinnerFrameAvg;
            Spinner spinnerFrameAvg = (Spinner) findChildViewById(rootView, id);
            if (spinnerFrameAvg == null) {
                break missingId;
            }

            id = R.id.spinnerPalette;
            Spinner spinnerPalette = (Spinner) findChildViewById(rootView, id);
            if (spinnerPalette == null) {
                break missingId;
            }

            id = R.id.spinnerTheme;
            Spinner spinnerTheme = (Spinner) findChildViewById(rootView, id);
            if (spinnerTheme == null) {
                break missingId;
            }

            // The nine switch lookups follow; a missing switchAutoRange would stop the run here,
            // with id holding R.id.switchAutoRange.
            id = R.id.switchAutoRange;
            Switch switchAutoRange = (Switch) findChildViewById(rootView, id);
            if (switchAutoRange == null) {
                break missingId;
            }

            id = R.id.switchAutoStretch;
            Switch switchAutoStretch = (Switch) findChildViewById(rootView, id);
            if (switchAutoStretch == null) {
                break missingId;
            }

            id = R.id.switchCentreMarker;
            Switch switchCentreMarker = (Switch) findChildViewById(rootView, id);
            if (switchCentreMarker == null) {
                break missingId;
            }

            id = R.id.switchCrosshair;
            Switch switchCrosshair = (Switch) findChildViewById(rootView, id);
            if (switchCrosshair == null) {
                break missingId;
            }

            id = R.id.switchNoiseFloor;
            Switch switchNoiseFloor = (Switch) findChildViewById(rootView, id);
            if (switchNoiseFloor == null) {
                break missingId;
            }

            id = R.id.switchPeakAnnotations;
            Switch switchPeakAnnotations = (Switch) findChildViewById(rootView, id);
            if (switchPeakAnnotations == null) {
                break missingId;
            }

            id = R.id.switchPeakHold;
            Switch switchPeakHold = (Switch) findChildViewById(rootView, id);
            if (switchPeakHold == null) {
                break missingId;
            }

            id = R.id.switchTimeRuler;
            Switch switchTimeRuler = (Switch) findChildViewById(rootView, id);
            if (switchTimeRuler == null) {
                break missingId;
            }

            id = R.id.switchWfPause;
            Switch switchWfPause = (Switch) findChildViewById(rootView, id);
            if (switchWfPause == null) {
                break missingId;
            }

            // The text view lookups come last, so a layout missing only text views passes every
            // control lookup before failing.
            id = R.id.tvFillOpacityValue;
            TextView tvFillOpacityValue = (TextView) findChildViewById(rootView, id);
            if (tvFillOpacityValue == null) {
                break missingId;
            }

            id = R.id.tvPeakDecayValue;
            TextView tvPeakDecayValue = (TextView) findChildViewById(rootView, id);
            if (tvPeakDecayValue == null) {
                break missingId;
            }

            id = R.id.tvSpecCeilingValue;
            TextView tvSpecCeilingValue = (TextView) findChildViewById(rootView, id);
            if (tvSpecCeilingValue == null) {
                break missingId;
            }

            id = R.id.tvSpecFloorValue;
            TextView tvSpecFloorValue = (TextView) findChildViewById(rootView, id);
            if (tvSpecFloorValue == null) {
                break missingId;
            }

            id = R.id.tvSpecWfRatioValue;
            TextView tvSpecWfRatioValue = (TextView) findChildViewById(rootView, id);
            if (tvSpecWfRatioValue == null) {
                break missingId;
            }

            id = R.id.tvWfBrightnessValue;
            TextView tvWfBrightnessValue = (TextView) findChildViewById(rootView, id);
            if (tvWfBrightnessValue == null) {
                break missingId;
            }

            // The last lookup; passing this check means all 29 views exist, and control reaches
            // the constructor call.
            id = R.id.tvWfContrastValue;
            TextView tvWfContrastValue = (TextView) findChildViewById(rootView, id);
            if (tvWfContrastValue == null) {
                break missingId;
            }

            // Arguments are passed by position in declaration order, and seven sliders, five
            // spinners, nine switches and seven text views share their types. So swapping two of
            // the same type compiles but binds the wrong view, for example sliderSpecCeiling into
            // sliderSpecFloor.
            return new FragmentTabDisplayBinding((ScrollView) rootView, btnResetDbRange,
                sliderFillOpacity, sliderPeakDecay, sliderSpecCeiling, sliderSpecFloor,
                sliderSpecWfRatio, sliderWfBrightness, sliderWfContrast, spinnerDecimation,
                spinnerFftSize, spinnerFrameAvg, spinnerPalette, spinnerTheme, switchAutoRange,
                switchAutoStretch, switchCentreMarker, switchCrosshair, switchNoiseFloor,
                switchPeakAnnotations, switchPeakHold, switchTimeRuler, switchWfPause,
                tvFillOpacityValue, tvPeakDecayValue, tvSpecCeilingValue, tvSpecFloorValue,
                tvSpecWfRatioValue, tvWfBrightnessValue, tvWfContrastValue);
        }
        // Example: if both switchCrosshair and tvWfContrastValue were absent, the break happens at
        // switchCrosshair, since switches are checked before text views. Then id holds
        // R.id.switchCrosshair, the message names only that id, and fixing it makes the next bind
        // report tvWfContrastValue.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references to the Scan tab's twenty-nine child views and its LinearLayout root, so a
 * caller can reach the buttons, text inputs, lists, spinners, switches and labels without doing
 * its own lookups. Control runs from either inflate overload into bind. Inflate builds the tree
 * from R.layout.fragment_tab_scan and can add it to a parent. Bind finds each view by id in a
 * fixed order and only then calls the private constructor. Instances are never changed after
 * construction, and bind throws before creating one if any view is absent, so no public field is
 * ever null.
 */
package com.valvinex.ninegradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.valvinex.ninegradio.R;

import static androidx.viewbinding.ViewBindings.findChildViewById;

/**
 * Inflated layout for the Scan tab. Field names mirror view ids.
 */
public final class FragmentTabScanBinding {

    /**
     * Kept private and returned only through getRoot. Its type is LinearLayout because bind casts
     * the passed root to that class, so a layout whose top element is anything else fails there
     * with a ClassCastException.
     */
    @NonNull private final LinearLayout rootView;

    // ── Buttons ────────────────────────────────────────────────────────────────
    @NonNull public final Button   btnScanTabBusiest;
    /**
     * Each button field, like every public field here, is final and assigned once from bind's
     * lookups. This class attaches no listeners; it only holds the references.
     */
    @NonNull public final Button   btnScanTabClose;
    @NonNull public final Button   btnScanTabMemLoad;
    @NonNull public final Button   btnScanTabMemSave;
    @NonNull public final Button   btnScanTabPause;
    @NonNull public final Button   btnScanTabReset;
    @NonNull public final Button   btnScanTabSearch;
    @NonNull public final Button   btnScanTabStartStop;

    // ── Setup inputs ──────────────────────────────────────────────────────────
    @NonNull public final TextInputEditText etScanTabDwell;
    /**
     * The setup inputs are exposed as TextInputEditText, and this class reads no text from them,
     * so any parsing of their contents lies outside the binding.
     */
    @NonNull public final TextInputEditText etScanTabSquelch;
    @NonNull public final TextInputEditText etScanTabStart;
    @NonNull public final TextInputEditText etScanTabStep;
    @NonNull public final TextInputEditText etScanTabStop;

    // ── ListViews ──────────────────────────────────────────────────────────────
    @NonNull public final ListView listScanTabChannelTable;
    /**
     * No adapter is set on either list here; the binding only supplies the ListView references.
     */
    @NonNull public final ListView listScanTabHits;

    // ── Layout containers and progress ─────────────────────────────────────────
    @NonNull public final LinearLayout  llScanTabDetails;
    /**
     * This class changes no visibility or progress value on these views, so their starting state
     * is whatever the layout resource declares.
     */
    @NonNull public final ProgressBar   progressScanTab;
    @NonNull public final LinearLayout  rowScanTabDetailsToggle;

    // ── Spinners ───────────────────────────────────────────────────────────────
    @NonNull public final Spinner spinnerScanTabMemorySlot;
    @NonNull public final Spinner spinnerScanTabMode;

    // ── Switches ───────────────────────────────────────────────────────────────
    @NonNull public final Switch switchScanTabAdaptive;
    /**
     * These are the framework android.widget.Switch, unlike the SwitchMaterial fields in the Tune
     * binding. A layout that declares an unrelated class for these ids fails at the cast in bind.
     */
    @NonNull public final Switch switchScanTabDirection;
    @NonNull public final Switch switchScanTabHoldOnSignal;

    // ── TextViews ──────────────────────────────────────────────────────────────
    @NonNull public final TextView tvScanTabCurrentFreq;
    /**
     * Each label is cast to TextView, so any TextView subclass declared in the layout also
     * satisfies the lookup.
     */
    @NonNull public final TextView tvScanTabDetailsChevron;
    @NonNull public final TextView tvScanTabHits;
    @NonNull public final TextView tvScanTabNoiseFloor;
    @NonNull public final TextView tvScanTabRate;
    @NonNull public final TextView tvScanTabSignal;

    /**
     * Private so that instances come only from bind, after every argument was found. Many
     * parameters share a type, so the argument order in bind's single call must match this list
     * exactly: a swap would still compile but bind the wrong views.
     */
    private FragmentTabScanBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button btnScanTabBusiest,
            @NonNull Button btnScanTabClose,
            @NonNull Button btnScanTabMemLoad,
            @NonNull Button btnScanTabMemSave,
            @NonNull Button btnScanTabPause,
            @NonNull Button btnScanTabReset,
            @NonNull Button btnScanTabSearch,
            @NonNull Button btnScanTabStartStop,
            @NonNull TextInputEditText etScanTabDwell,
            @NonNull TextInputEditText etScanTabSquelch,
            @NonNull TextInputEditText etScanTabStart,
            @NonNull TextInputEditText etScanTabStep,
            @NonNull TextInputEditText etScanTabStop,
            @NonNull ListView listScanTabChannelTable,
            @NonNull ListView listScanTabHits,
            @NonNull LinearLayout llScanTabDetails,
            @NonNull ProgressBar progressScanTab,
            @NonNull LinearLayout rowScanTabDetailsToggle,
            @NonNull Spinner spinnerScanTabMemorySlot,
            @NonNull Spinner spinnerScanTabMode,
            @NonNull Switch switchScanTabAdaptive,
            @NonNull Switch switchScanTabDirection,
            @NonNull Switch switchScanTabHoldOnSignal,
            @NonNull TextView tvScanTabCurrentFreq,
            @NonNull TextView tvScanTabDetailsChevron,
            @NonNull TextView tvScanTabHits,
            @NonNull TextView tvScanTabNoiseFloor,
            @NonNull TextView tvScanTabRate,
            @NonNull TextView tvScanTabSignal) {
        // Plain assignments with no checks; that the values are non-null is ensured by bind, not
        // here.
        this.rootView = rootView;
        this.btnScanTabBusiest = btnScanTabBusiest;
        this.btnScanTabClose = btnScanTabClose;
        this.btnScanTabMemLoad = btnScanTabMemLoad;
        this.btnScanTabMemSave = btnScanTabMemSave;
        this.btnScanTabPause = btnScanTabPause;
        this.btnScanTabReset = btnScanTabReset;
        this.btnScanTabSearch = btnScanTabSearch;
        this.btnScanTabStartStop = btnScanTabStartStop;
        this.etScanTabDwell = etScanTabDwell;
        this.etScanTabSquelch = etScanTabSquelch;
        this.etScanTabStart = etScanTabStart;
        this.etScanTabStep = etScanTabStep;
        this.etScanTabStop = etScanTabStop;
        this.listScanTabChannelTable = listScanTabChannelTable;
        this.listScanTabHits = listScanTabHits;
        this.llScanTabDetails = llScanTabDetails;
        this.progressScanTab = progressScanTab;
        this.rowScanTabDetailsToggle = rowScanTabDetailsToggle;
        this.spinnerScanTabMemorySlot = spinnerScanTabMemorySlot;
        this.spinnerScanTabMode = spinnerScanTabMode;
        this.switchScanTabAdaptive = switchScanTabAdaptive;
        this.switchScanTabDirection = switchScanTabDirection;
        this.switchScanTabHoldOnSignal = switchScanTabHoldOnSignal;
        this.tvScanTabCurrentFreq = tvScanTabCurrentFreq;
        this.tvScanTabDetailsChevron = tvScanTabDetailsChevron;
        this.tvScanTabHits = tvScanTabHits;
        this.tvScanTabNoiseFloor = tvScanTabNoiseFloor;
        this.tvScanTabRate = tvScanTabRate;
        this.tvScanTabSignal = tvScanTabSignal;
    }

    /**
     * Returns the same root object that was given to bind, on every call.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTabScanBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the inflated root gets no layout parameters from a
        // parent and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null whenever attachToParent is true, because addView is
     * called on it directly.
     */
    @NonNull
    public static FragmentTabScanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is forced to false so the parent only supplies layout parameters. Asking
        // LayoutInflater to attach would make it return the parent rather than the layout's own
        // top view, and bind needs the latter.
        View root = inflater.inflate(R.layout.fragment_tab_scan, parent, false);
        if (attachToParent) {
            // Attaching is done by hand after inflation. For example, inflate(inflater, container,
            // true) leaves the view as a child of container and still binds against the inflated
            // root.
            parent.addView(root);
        }
        // Binding runs after any attaching, so on a missing view the exception is thrown after the
        // root has already been added to parent.
        return bind(root);
    }

    @NonNull
    public static FragmentTabScanBinding bind(@NonNull View rootView) {
        // Holds the id of the most recent lookup. At a break it names the view that was absent,
        // and that is what the error message reports.
        int id;
        // Any missing view breaks out and reports the id that was not found.
        do {
        // Lookups run in field order and stop at the first absent view, so when several are
        // missing only the earliest one in this sequence is reported.
        id = R.id.btnScanTabBusiest;
        // findChildViewById searches the views beneath rootView, not rootView itself. A view of
        // the wrong class raises ClassCastException at this cast instead of the missing-view
        // error.
        Button btnScanTabBusiest = (Button) findChildViewById(rootView, id);
        if (btnScanTabBusiest == null) break;
        id = R.id.btnScanTabClose;
        Button btnScanTabClose = (Button) findChildViewById(rootView, id);
        if (btnScanTabClose == null) break;
        id = R.id.btnScanTabMemLoad;
        Button btnScanTabMemLoad = (Button) findChildViewById(rootView, id);
        if (btnScanTabMemLoad == null) break;
        id = R.id.btnScanTabMemSave;
        Button btnScanTabMemSave = (Button) findChildViewById(rootView, id);
        if (btnScanTabMemSave == null) break;
        id = R.id.btnScanTabPause;
        Button btnScanTabPause = (Button) findChildViewById(rootView, id);
        if (btnScanTabPause == null) break;
        id = R.id.btnScanTabReset;
        Button btnScanTabReset = (Button) findChildViewById(rootView, id);
        if (btnScanTabReset == null) break;
        id = R.id.btnScanTabSearch;
        Button btnScanTabSearch = (Button) findChildViewById(rootView, id);
        if (btnScanTabSearch == null) break;
        id = R.id.btnScanTabStartStop;
        Button btnScanTabStartStop = (Button) findChildViewById(rootView, id);
        if (btnScanTabStartStop == null) break;
        id = R.id.etScanTabDwell;
        TextInputEditText etScanTabDwell = (TextInputEditText) findChildViewById(rootView, id);
        if (etScanTabDwell == null) break;
        id = R.id.etScanTabSquelch;
        TextInputEditText etScanTabSquelch = (TextInputEditText) findChildViewById(rootView, id);
        if (etScanTabSquelch == null) break;
        id = R.id.etScanTabStart;
        TextInputEditText etScanTabStart = (TextInputEditText) findChildViewById(rootView, id);
        if (etScanTabStart == null) break;
        // Example: if etScanTabStep were the first absent view, id would still hold
        // R.id.etScanTabStep at the break below, and the message would end with its resource name,
        // such as com.valvinex.ninegradio:id/etScanTabStep.
        id = R.id.etScanTabStep;
        TextInputEditText etScanTabStep = (TextInputEditText) findChildViewById(rootView, id);
        if (etScanTabStep == null) break;
        id = R.id.etScanTabStop;
        TextInputEditText etScanTabStop = (TextInputEditText) findChildViewById(rootView, id);
        if (etScanTabStop == null) break;
        id = R.id.listScanTabChannelTable;
        ListView listScanTabChannelTable = (ListView) findChildViewById(rootView, id);
        if (listScanTabChannelTable == null) break;
        id = R.id.listScanTabHits;
        ListView listScanTabHits = (ListView) findChildViewById(rootView, id);
        if (listScanTabHits == null) break;
        id = R.id.llScanTabDetails;
        LinearLayout llScanTabDetails = (LinearLayout) findChildViewById(rootView, id);
        if (llScanTabDetails == null) break;
        id = R.id.progressScanTab;
        ProgressBar progressScanTab = (ProgressBar) findChildViewById(rootView, id);
        if (progressScanTab == null) break;
        id = R.id.rowScanTabDetailsToggle;
        LinearLayout rowScanTabDetailsToggle = (LinearLayout) findChildViewById(rootView, id);
        if (rowScanTabDetailsToggle == null) break;
        id = R.id.spinnerScanTabMemorySlot;
        Spinner spinnerScanTabMemorySlot = (Spinner) findChildViewById(rootView, id);
        if (spinnerScanTabMemorySlot == null) break;
        id = R.id.spinnerScanTabMode;
        Spinner spinnerScanTabMode = (Spinner) findChildViewById(rootView, id);
        if (spinnerScanTabMode == null) break;
        id = R.id.switchScanTabAdaptive;
        Switch switchScanTabAdaptive = (Switch) findChildViewById(rootView, id);
        if (switchScanTabAdaptive == null) break;
        id = R.id.switchScanTabDirection;
        Switch switchScanTabDirection = (Switch) findChildViewById(rootView, id);
        if (switchScanTabDirection == null) break;
        id = R.id.switchScanTabHoldOnSignal;
        Switch switchScanTabHoldOnSignal = (Switch) findChildViewById(rootView, id);
        if (switchScanTabHoldOnSignal == null) break;
        id = R.id.tvScanTabCurrentFreq;
        TextView tvScanTabCurrentFreq = (TextView) findChildViewById(rootView, id);
        if (tvScanTabCurrentFreq == null) break;
        id = R.id.tvScanTabDetailsChevron;
        TextView tvScanTabDetailsChevron = (TextView) findChildViewById(rootView, id);
        if (tvScanTabDetailsChevron == null) break;
        id = R.id.tvScanTabHits;
        TextView tvScanTabHits = (TextView) findChildViewById(rootView, id);
        if (tvScanTabHits == null) break;
        id = R.id.tvScanTabNoiseFloor;
        TextView tvScanTabNoiseFloor = (TextView) findChildViewById(rootView, id);
        if (tvScanTabNoiseFloor == null) break;
        id = R.id.tvScanTabRate;
        TextView tvScanTabRate = (TextView) findChildViewById(rootView, id);
        if (tvScanTabRate == null) break;
        id = R.id.tvScanTabSignal;
        TextView tvScanTabSignal = (TextView) findChildViewById(rootView, id);
        if (tvScanTabSignal == null) break;

        // Reached only when all twenty-nine lookups succeeded. The root cast here is the one that
        // requires a LinearLayout top element.
        return new FragmentTabScanBinding((LinearLayout) rootView, btnScanTabBusiest,
                btnScanTabClose, btnScanTabMemLoad, btnScanTabMemSave, btnScanTabPause,
                btnScanTabReset, btnScanTabSearch, btnScanTabStartStop, etScanTabDwell,
                etScanTabSquelch, etScanTabStart, etScanTabStep, etScanTabStop,
                listScanTabChannelTable, listScanTabHits, llScanTabDetails, progressScanTab,
                rowScanTabDetailsToggle, spinnerScanTabMemorySlot, spinnerScanTabMode,
                switchScanTabAdaptive, switchScanTabDirection, switchScanTabHoldOnSignal,
                tvScanTabCurrentFreq, tvScanTabDetailsChevron, tvScanTabHits,
                tvScanTabNoiseFloor, tvScanTabRate, tvScanTabSignal);
        } while (false);
        // Runs only after a break. getResourceName turns the stored int into its
        // package:type/entry name, so the message names the view instead of showing a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Nothing is returned on this path, so a caller never receives a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

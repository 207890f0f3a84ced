/*
 * Binds the views of the activity_acars layout to typed final fields. inflate builds the view tree
 * and hands its root to bind. bind looks up 26 child views by id in a fixed order and passes them
 * with the root to the private constructor. Lookup stops at the first id not found, and bind then
 * throws NullPointerException naming that id, so a partly filled binding is never returned. The
 * root must be a LinearLayout, and each found view must match its field's type, or a cast throws
 * ClassCastException.
 */
package com.valvinex.ninegradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvinex.ninegradio.R;

import static androidx.viewbinding.ViewBindings.findChildViewById;

public final class ActivityAcarsBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnAcarsClear;

    @NonNull
    public final Button btnAcarsExport;

    /**
     * Eight btnCh buttons follow, each bound from the id of the same name.
     */
    @NonNull
    public final Button btnCh129125;

    @NonNull
    public final Button btnCh130025;

    @NonNull
    public final Button btnCh130425;

    @NonNull
    public final Button btnCh130450;

    @NonNull
    public final Button btnCh131125;

    @NonNull
    public final Button btnCh131550;

    @NonNull
    public final Button btnCh131725;

    @NonNull
    public final Button btnCh131825;

    /**
     * The six chip fields are typed as plain Button, so bind casts whatever view carries each chip
     * id to Button.
     */
    @NonNull
    public final Button chipAll;

    @NonNull
    public final Button chipH1;

    @NonNull
    public final Button chipOther;

    @NonNull
    public final Button chipQ0;

    @NonNull
    public final Button chipQM;

    @NonNull
    public final Button chipSA;

    /**
     * Status bar.
     */
    @NonNull
    public final LinearLayout layoutAcarsStatus;

    /**
     * Filter chip row.
     */
    @NonNull
    public final LinearLayout layoutFilterChips;

    @NonNull
    public final ListView listAcarsMessages;

    @NonNull
    public final TextView tvAcarsCount;

    @NonNull
    public final TextView tvAcarsEmpty;

    @NonNull
    public final TextView tvAcarsFilter;

    @NonNull
    public final TextView tvAcarsFreq;

    @NonNull
    public final TextView tvAcarsStats;

    @NonNull
    public final TextView tvAcarsStatus;

    /**
     * Signal lamp.
     */
    @NonNull
    public final View viewSignalLamp;

    /**
     * Private, so instances come only from bind, after every lookup has succeeded. Arguments are
     * stored as given, in field order.
     */
    private ActivityAcarsBinding(@NonNull LinearLayout rootView, @NonNull Button btnAcarsClear,
            @NonNull Button btnAcarsExport, @NonNull Button btnCh129125, @NonNull Button btnCh130025,
            @NonNull Button btnCh130425, @NonNull Button btnCh130450, @NonNull Button btnCh131125,
            @NonNull Button btnCh131550, @NonNull Button btnCh131725, @NonNull Button btnCh131825,
            @NonNull Button chipAll, @NonNull Button chipH1, @NonNull Button chipOther,
            @NonNull Button chipQ0, @NonNull Button chipQM, @NonNull Button chipSA,
            @NonNull LinearLayout layoutAcarsStatus, @NonNull LinearLayout layoutFilterChips,
            @NonNull ListView listAcarsMessages, @NonNull TextView tvAcarsCount,
            @NonNull TextView tvAcarsEmpty, @NonNull TextView tvAcarsFilter,
            @NonNull TextView tvAcarsFreq, @NonNull TextView tvAcarsStats,
            @NonNull TextView tvAcarsStatus, @NonNull View viewSignalLamp) {
        this.rootView = rootView;
        this.btnAcarsClear = btnAcarsClear;
        this.btnAcarsExport = btnAcarsExport;
        this.btnCh129125 = btnCh129125;
        this.btnCh130025 = btnCh130025;
        this.btnCh130425 = btnCh130425;
        this.btnCh130450 = btnCh130450;
        this.btnCh131125 = btnCh131125;
        this.btnCh131550 = btnCh131550;
        this.btnCh131725 = btnCh131725;
        this.btnCh131825 = btnCh131825;
        this.chipAll = chipAll;
        this.chipH1 = chipH1;
        this.chipOther = chipOther;
        this.chipQ0 = chipQ0;
        this.chipQM = chipQM;
        this.chipSA = chipSA;
        this.layoutAcarsStatus = layoutAcarsStatus;
        this.layoutFilterChips = layoutFilterChips;
        this.listAcarsMessages = listAcarsMessages;
        this.tvAcarsCount = tvAcarsCount;
        this.tvAcarsEmpty = tvAcarsEmpty;
        this.tvAcarsFilter = tvAcarsFilter;
        this.tvAcarsFreq = tvAcarsFreq;
        this.tvAcarsStats = tvAcarsStats;
        this.tvAcarsStatus = tvAcarsStatus;
        this.viewSignalLamp = viewSignalLamp;
    }

    /**
     * Returns the LinearLayout that was passed to bind, which is the inflated layout root.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching. With a null parent, LayoutInflater ignores
     * the layout_ attributes on the root element, so the root gets no layout params from XML.
     */
    @NonNull
    public static ActivityAcarsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAcarsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false gives the root layout params generated
        // by parent without adding it yet. It also makes inflate return the root itself rather
        // than parent, which is what bind needs.
        View root = inflater.inflate(R.layout.activity_acars, parent, false);
        // attachToParent true with a null parent throws NullPointerException from addView, after
        // inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attaching, so a missing view throws with the root already added to
        // parent.
        return bind(root);
    }

    /**
     * Child views are searched through ViewBindings.findChildViewById, which looks among
     * rootView's children rather than matching rootView's own id.
     */
    @NonNull
    public static ActivityAcarsBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // The labeled block sends every failed lookup to one shared error path; only the final
        // return leaves the block normally.
        missingId: {
            // Assigning id before each lookup keeps it on the view being searched, so after a
            // break it names the first missing view. For example, if btnAcarsExport is absent, id
            // ends as R.id.btnAcarsExport and later views are never looked up.
            id = R.id.btnAcarsClear;
            // A null result passes the cast and reaches the check. A found view that is not a
            // Button throws ClassCastException instead of the missing-view error.
            Button btnAcarsClear = (Button) findChildViewById(rootView, id);
            if (btnAcarsClear == null) {
                break missingId;
            }

            id = R.id.btnAcarsExport;
            Button btnAcarsExport = (Button) findChildViewById(rootView, id);
            if (btnAcarsExport == null) {
                break missingId;
            }

            // The btnCh lookups follow field order; reordering them changes which id is reported
            // when several views are missing.
            id = R.id.btnCh129125;
            Button btnCh129125 = (Button) findChildViewById(rootView, id);
            if (btnCh129125 == null) {
                break missingId;
            }

            id = R.id.btnCh130025;
            Button btnCh130025 = (Button) findChildViewById(rootView, id);
            if (btnCh130025 == null) {
                break missingId;
            }

            id = R.id.btnCh130425;
            Button btnCh130425 = (Button) findChildViewById(rootView, id);
            if (btnCh130425 == null) {
                break missingId;
            }

            id = R.id.btnCh130450;
            Button btnCh130450 = (Button) findChildViewById(rootView, id);
            if (btnCh130450 == null) {
                break missingId;
            }

            id = R.id.btnCh131125;
            Button btnCh131125 = (Button) findChildViewById(rootView, id);
            if (btnCh131125 == null) {
                break missingId;
            }

            id = R.id.btnCh131550;
            Button btnCh131550 = (Button) findChildViewById(rootView, id);
            if (btnCh131550 == null) {
                break missingId;
            }

            id = R.id.btnCh131725;
            Button btnCh131725 = (Button) findChildViewById(rootView, id);
            if (btnCh131725 == null) {
                break missingId;
            }

            id = R.id.btnCh131825;
            Button btnCh131825 = (Button) findChildViewById(rootView, id);
            if (btnCh131825 == null) {
                break missingId;
            }

            // Chip ids are cast to Button, so any Button subclass in the layout is accepted here.
            id = R.id.chipAll;
            Button chipAll = (Button) findChildViewById(rootView, id);
            if (chipAll == null) {
                break missingId;
            }

            id = R.id.chipH1;
            Button chipH1 = (Button) findChildViewById(rootView, id);
            if (chipH1 == null) {
                break missingId;
            }

            id = R.id.chipOther;
            Button chipOther = (Button) findChildViewById(rootView, id);
            if (chipOther == null) {
                break missingId;
            }

            id = R.id.chipQ0;
            Button chipQ0 = (Button) findChildViewById(rootView, id);
            if (chipQ0 == null) {
                break missingId;
            }

            id = R.id.chipQM;
            Button chipQM = (Button) findChildViewById(rootView, id);
            if (chipQM == null) {
                break missingId;
            }

            id = R.id.chipSA;
            Button chipSA = (Button) findChildViewById(rootView, id);
            if (chipSA == null) {
                break missingId;
            }

            // The status and chip rows must be LinearLayouts; a different ViewGroup with these ids
            // fails the cast.
            id = R.id.layoutAcarsStatus;
            LinearLayout layoutAcarsStatus = (LinearLayout) findChildViewById(rootView, id);
            if (layoutAcarsStatus == null) {
                break missingId;
            }

            id = R.id.layoutFilterChips;
            LinearLayout layoutFilterChips = (LinearLayout) findChildViewById(rootView, id);
            if (layoutFilterChips == null) {
                break missingId;
            }

            id = R.id.listAcarsMessages;
            ListView listAcarsMessages = (ListView) findChildViewById(rootView, id);
            if (listAcarsMessages == null) {
                break missingId;
            }

            id = R.id.tvAcarsCount;
            TextView tvAcarsCount = (TextView) findChildViewById(rootView, id);
            if (tvAcarsCount == null) {
                break missingId;
            }

            id = R.id.tvAcarsEmpty;
            TextView tvAcarsEmpty = (TextView) findChildViewById(rootView, id);
            if (tvAcarsEmpty == null) {
                break missingId;
            }

            id = R.id.tvAcarsFilter;
            TextView tvAcarsFilter = (TextView) findChildViewById(rootView, id);
            if (tvAcarsFilter == null) {
                break missingId;
            }

            id = R.id.tvAcarsFreq;
            TextView tvAcarsFreq = (TextView) findChildViewById(rootView, id);
            if (tvAcarsFreq == null) {
                break missingId;
            }

            id = R.id.tvAcarsStats;
            TextView tvAcarsStats = (TextView) findChildViewById(rootView, id);
            if (tvAcarsStats == null) {
                break missingId;
            }

            id = R.id.tvAcarsStatus;
            TextView tvAcarsStatus = (TextView) findChildViewById(rootView, id);
            if (tvAcarsStatus == null) {
                break missingId;
            }

            id = R.id.viewSignalLamp;
            // No cast is needed because the field is a plain View, so a view of any type with this
            // id is accepted.
            View viewSignalLamp = findChildViewById(rootView, id);
            if (viewSignalLamp == null) {
                break missingId;
            }

            // Reached only when all 26 lookups returned non-null. Casting rootView to LinearLayout
            // here throws ClassCastException if bind was given another root type.
            return new ActivityAcarsBinding((LinearLayout) rootView, btnAcarsClear, btnAcarsExport,
                    btnCh129125, btnCh130025, btnCh130425, btnCh130450, btnCh131125, btnCh131550,
                    btnCh131725, btnCh131825, chipAll, chipH1, chipOther, chipQ0, chipQM, chipSA,
                    layoutAcarsStatus, layoutFilterChips, listAcarsMessages, tvAcarsCount,
                    tvAcarsEmpty, tvAcarsFilter, tvAcarsFreq, tvAcarsStats, tvAcarsStatus,
                    viewSignalLamp);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message names the view rather than a number. It throws Resources.NotFoundException if
        // rootView's resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // This is an unchecked exception, so callers of bind and inflate need no throws clause.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

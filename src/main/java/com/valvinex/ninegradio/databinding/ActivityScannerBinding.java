/*
 * Binds the scanner screen's layout to typed fields. inflate builds the view tree from
 * activity_scanner, optionally adds it to a parent, and hands the root to bind. bind looks up each
 * of the twenty-three child views by id and passes them, with the root, to the private
 * constructor. Every lookup must succeed before an object is made, so a caller gets either all
 * fields filled or an exception naming the first absent view. The fields are final, so a binding
 * stays tied to the one view tree it was built from.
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

import com.google.android.material.textfield.TextInputEditText;
import static androidx.viewbinding.ViewBindings.findChildViewById;
import com.valvinex.ninegradio.R;

public final class ActivityScannerBinding {
      /**
       * Private, so outside code reaches the root only through getRoot, while each child view is
       * exposed as a public final field.
       */
      private final LinearLayout rootView;

      /**
       * Each public view field is non-null once the constructor has run, because bind throws
       * before construction if any lookup returns null.
       */
      public final Button btnScanBusiest;

      public final Button btnScanMemLoad;

      public final Button btnScanMemSave;

      public final Button btnScanPause;

      public final Button btnScanReset;

      public final Button btnScanSearch;

      public final Button btnScanStartStop;

      /**
       * The five text-input fields are cast to TextInputEditText in bind, so the layout must use
       * that class or a subclass for these ids, or bind throws ClassCastException.
       */
      public final TextInputEditText etScanDwell;

      public final TextInputEditText etScanSquelch;

      public final TextInputEditText etScanStart;

      public final TextInputEditText etScanStep;

      public final TextInputEditText etScanStop;

      /**
       * listScanHits, progressScan, the two spinners and the two switches follow the same rule:
       * the cast in bind fixes the widget class the layout must use for each id.
       */
      public final ListView listScanHits;

      public final ProgressBar progressScan;

      public final Spinner spinnerScanMemorySlot;

      public final Spinner spinnerScanMode;

      public final Switch switchScanAdaptive;

      public final Switch switchScanDirection;

      public final TextView tvScanCurrentFreq;

      public final TextView tvScanHits;

      public final TextView tvScanNoiseFloor;

      public final TextView tvScanRate;

      public final TextView tvScanSignal;

      /**
       * Private: instances come only from bind, which has already checked every argument for null,
       * so the constructor only stores them.
       */
      private ActivityScannerBinding(LinearLayout rootView, Button btnScanBusiest, Button btnScanMemLoad,
          Button btnScanMemSave, Button btnScanPause, Button btnScanReset, Button btnScanSearch,
          Button btnScanStartStop, TextInputEditText etScanDwell, TextInputEditText etScanSquelch,
          TextInputEditText etScanStart, TextInputEditText etScanStep, TextInputEditText etScanStop,
          ListView listScanHits, ProgressBar progressScan, Spinner spinnerScanMemorySlot,
          Spinner spinnerScanMode, Switch switchScanAdaptive, Switch switchScanDirection,
          TextView tvScanCurrentFreq, TextView tvScanHits, TextView tvScanNoiseFloor,
          TextView tvScanRate, TextView tvScanSignal) {
        this.rootView = rootView;
        this.btnScanBusiest = btnScanBusiest;
        this.btnScanMemLoad = btnScanMemLoad;
        this.btnScanMemSave = btnScanMemSave;
        this.btnScanPause = btnScanPause;
        this.btnScanReset = btnScanReset;
        this.btnScanSearch = btnScanSearch;
        this.btnScanStartStop = btnScanStartStop;
        this.etScanDwell = etScanDwell;
        this.etScanSquelch = etScanSquelch;
        this.etScanStart = etScanStart;
        this.etScanStep = etScanStep;
        this.etScanStop = etScanStop;
        this.listScanHits = listScanHits;
        this.progressScan = progressScan;
        this.spinnerScanMemorySlot = spinnerScanMemorySlot;
        this.spinnerScanMode = spinnerScanMode;
        this.switchScanAdaptive = switchScanAdaptive;
        this.switchScanDirection = switchScanDirection;
        this.tvScanCurrentFreq = tvScanCurrentFreq;
        this.tvScanHits = tvScanHits;
        this.tvScanNoiseFloor = tvScanNoiseFloor;
        this.tvScanRate = tvScanRate;
        this.tvScanSignal = tvScanSignal;
      }

      /**
       * Returns the same LinearLayout that was inflated or passed to bind, not a copy or a child.
       */
      public LinearLayout getRoot() {
        return rootView;
      }

      /**
       * Inflates with no parent, so root-element layout attributes that need a parent are not
       * resolved, and nothing is attached.
       */
      public static ActivityScannerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
      }

      public static ActivityScannerBinding inflate(LayoutInflater inflater, ViewGroup parent,
          boolean attachToParent) {
        // Giving parent with attachToRoot false lets the inflater build layout parameters for that
        // parent without adding the view, so the returned view is the inflated root and not the
        // parent; attaching is done explicitly below.
        View root = inflater.inflate(R.layout.activity_scanner, parent, false);
        // parent must be non-null when attachToParent is true, or addView is called on null.
        if (attachToParent) {
          parent.addView(root);
        }
        return bind(root);
      }

      /**
       * Looks up views in declaration order and throws NullPointerException for the first id not
       * found. For example, if both etScanStep and tvScanRate were absent, only etScanStep would
       * be named. The casts assume each found view has the declared type and that rootView is a
       * LinearLayout.
       */
      public static ActivityScannerBinding bind(View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
          // findChildViewById searches below rootView, not rootView itself, so a root that carries
          // one of these ids does not satisfy the lookup.
          id = R.id.btnScanBusiest;
          Button btnScanBusiest = (Button) findChildViewById(rootView, id);
          if (btnScanBusiest == null) {
            break missingId;
          }

          id = R.id.btnScanMemLoad;
          Button btnScanMemLoad = (Button) findChildViewById(rootView, id);
          if (btnScanMemLoad == null) {
            break missingId;
          }

          id = R.id.btnScanMemSave;
          Button btnScanMemSave = (Button) findChildViewById(rootView, id);
          if (btnScanMemSave == null) {
            break missingId;
          }

          id = R.id.btnScanPause;
          Button btnScanPause = (Button) findChildViewById(rootView, id);
          if (btnScanPause == null) {
            break missingId;
          }

          id = R.id.btnScanReset;
          Button btnScanReset = (Button) findChildViewById(rootView, id);
          if (btnScanReset == null) {
            break missingId;
          }

          id = R.id.btnScanSearch;
          Button btnScanSearch = (Button) findChildViewById(rootView, id);
          if (btnScanSearch == null) {
            break missingId;
          }

          id = R.id.btnScanStartStop;
          Button btnScanStartStop = (Button) findChildViewById(rootView, id);
          if (btnScanStartStop == null) {
            break missingId;
          }

          id = R.id.etScanDwell;
          TextInputEditText etScanDwell = (TextInputEditText) findChildViewById(rootView, id);
          if (etScanDwell == null) {
            break missingId;
          }

          id = R.id.etScanSquelch;
          TextInputEditText etScanSquelch = (TextInputEditText) findChildViewById(rootView, id);
          if (etScanSquelch == null) {
            break missingId;
          }

          id = R.id.etScanStart;
          TextInputEditText etScanStart = (TextInputEditText) findChildViewById(rootView, id);
          if (etScanStart == null) {
            break missingId;
          }

          id = R.id.etScanStep;
          TextInputEditText etScanStep = (TextInputEditText) findChildViewById(rootView, id);
          if (etScanStep == null) {
            break missingId;
          }

          id = R.id.etScanStop;
          TextInputEditText etScanStop = (TextInputEditText) findChildViewById(rootView, id);
          if (etScanStop == null) {
            break missingId;
          }

          id = R.id.listScanHits;
          ListView listScanHits = (ListView) findChildViewById(rootView, id);
          if (listScanHits == null) {
            break missingId;
          }

          id = R.id.progressScan;
          ProgressBar progressScan = (ProgressBar) findChildViewById(rootView, id);
          if (progressScan == null) {
            break missingId;
          }

          id = R.id.spinnerScanMemorySlot;
          Spinner spinnerScanMemorySlot = (Spinner) findChildViewById(rootView, id);
          if (spinnerScanMemorySlot == null) {
            break missingId;
          }

          id = R.id.spinnerScanMode;
          Spinner spinnerScanMode = (Spinner) findChildViewById(rootView, id);
          if (spinnerScanMode == null) {
            break missingId;
          }

          id = R.id.switchScanAdaptive;
          Switch switchScanAdaptive = (Switch) findChildViewById(rootView, id);
          if (switchScanAdaptive == null) {
            break missingId;
          }

          id = R.id.switchScanDirection;
          Switch switchScanDirection = (Switch) findChildViewById(rootView, id);
          if (switchScanDirection == null) {
            break missingId;
          }

          id = R.id.tvScanCurrentFreq;
          TextView tvScanCurrentFreq = (TextView) findChildViewById(rootView, id);
          if (tvScanCurrentFreq == null) {
            break missingId;
          }

          id = R.id.tvScanHits;
          TextView tvScanHits = (TextView) findChildViewById(rootView, id);
          if (tvScanHits == null) {
            break missingId;
          }

          id = R.id.tvScanNoiseFloor;
          TextView tvScanNoiseFloor = (TextView) findChildViewById(rootView, id);
          if (tvScanNoiseFloor == null) {
            break missingId;
          }

          id = R.id.tvScanRate;
          TextView tvScanRate = (TextView) findChildViewById(rootView, id);
          if (tvScanRate == null) {
            break missingId;
          }

          id = R.id.tvScanSignal;
          TextView tvScanSignal = (TextView) findChildViewById(rootView, id);
          if (tvScanSignal == null) {
            break missingId;
          }

          // Reached only when all twenty-three lookups found a view. The LinearLayout cast throws
          // ClassCastException if the layout's root is of another type.
          return new ActivityScannerBinding((LinearLayout) rootView, btnScanBusiest, btnScanMemLoad,
              btnScanMemSave, btnScanPause, btnScanReset, btnScanSearch, btnScanStartStop,
              etScanDwell, etScanSquelch, etScanStart, etScanStep, etScanStop, listScanHits,
              progressScan, spinnerScanMemorySlot, spinnerScanMode, switchScanAdaptive,
              switchScanDirection, tvScanCurrentFreq, tvScanHits, tvScanNoiseFloor, tvScanRate,
              tvScanSignal);
        }
        // The name has the form package:type/entry, e.g. com.valvinex.ninegradio:id/tvScanRate
        // for the rate label.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as an unchecked NullPointerException, so it appears at run time whenever the
        // layout and this class disagree on which ids exist.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }

/*
 * Binds the bookmark-edit dialog layout, rooted in a ScrollView, to eight typed fields: a button,
 * four text inputs, two spinners and a plain View, viewBmColorPreview. inflate builds the tree
 * from dialog_bookmark_edit and hands it to bind. bind looks up every view by id in a fixed order
 * and calls the private constructor only when all are found; otherwise it throws, naming the first
 * missing id.
 */
package com.valvinex.ninegradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputEditText;
import static androidx.viewbinding.ViewBindings.findChildViewById;
import com.valvinex.ninegradio.R;

public final class DialogBookmarkEditBinding {
      private final ScrollView rootView;

      public final Button btnBmPickColor;

      public final TextInputEditText etBmFreq;

      public final TextInputEditText etBmLabel;

      public final TextInputEditText etBmNotes;

      public final TextInputEditText etBmSquelch;

      public final Spinner spinnerBmList;

      public final Spinner spinnerBmMode;

      /**
       * Typed as plain View, so any widget class under this id satisfies bind; no cast is applied
       * to it.
       */
      public final View viewBmColorPreview;

      /**
       * Only bind calls this, after checking all eight views for null.
       */
      private DialogBookmarkEditBinding(ScrollView rootView, Button btnBmPickColor,
          TextInputEditText etBmFreq, TextInputEditText etBmLabel, TextInputEditText etBmNotes,
          TextInputEditText etBmSquelch, Spinner spinnerBmList, Spinner spinnerBmMode,
          View viewBmColorPreview) {
        this.rootView = rootView;
        this.btnBmPickColor = btnBmPickColor;
        this.etBmFreq = etBmFreq;
        this.etBmLabel = etBmLabel;
        this.etBmNotes = etBmNotes;
        this.etBmSquelch = etBmSquelch;
        this.spinnerBmList = spinnerBmList;
        this.spinnerBmMode = spinnerBmMode;
        this.viewBmColorPreview = viewBmColorPreview;
      }

      public ScrollView getRoot() {
        return rootView;
      }

      public static DialogBookmarkEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
      }

      /**
       * When attachToParent is true, parent must not be null; the view is added to it after
       * inflation, and bind still receives the ScrollView root.
       */
      public static DialogBookmarkEditBinding inflate(LayoutInflater inflater, ViewGroup parent,
          boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_bookmark_edit, parent, false);
        if (attachToParent) {
          parent.addView(root);
        }
        return bind(root);
      }

      /**
       * If both etBmFreq and spinnerBmMode are absent, etBmFreq is looked up first, so only that
       * id appears in the exception.
       */
      public static DialogBookmarkEditBinding bind(View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
          id = R.id.btnBmPickColor;
          Button btnBmPickColor = (Button) findChildViewById(rootView, id);
          if (btnBmPickColor == null) {
            break missingId;
          }

          id = R.id.etBmFreq;
          TextInputEditText etBmFreq = (TextInputEditText) findChildViewById(rootView, id);
          if (etBmFreq == null) {
            break missingId;
          }

          id = R.id.etBmLabel;
          TextInputEditText etBmLabel = (TextInputEditText) findChildViewById(rootView, id);
          if (etBmLabel == null) {
            break missingId;
          }

          id = R.id.etBmNotes;
          TextInputEditText etBmNotes = (TextInputEditText) findChildViewById(rootView, id);
          if (etBmNotes == null) {
            break missingId;
          }

          id = R.id.etBmSquelch;
          TextInputEditText etBmSquelch = (TextInputEditText) findChildViewById(rootView, id);
          if (etBmSquelch == null) {
            break missingId;
          }

          id = R.id.spinnerBmList;
          Spinner spinnerBmList = (Spinner) findChildViewById(rootView, id);
          if (spinnerBmList == null) {
            break missingId;
          }

          id = R.id.spinnerBmMode;
          Spinner spinnerBmMode = (Spinner) findChildViewById(rootView, id);
          if (spinnerBmMode == null) {
            break missingId;
          }

          id = R.id.viewBmColorPreview;
          // Unlike the other lookups, this one has no cast, so this step can fail only by
          // returning null.
          View viewBmColorPreview = findChildViewById(rootView, id);
          if (viewBmColorPreview == null) {
            break missingId;
          }

          // The root cast requires the layout's top element to be a ScrollView, or
          // ClassCastException is thrown before any field is stored.
          return new DialogBookmarkEditBinding((ScrollView) rootView, btnBmPickColor, etBmFreq,
              etBmLabel, etBmNotes, etBmSquelch, spinnerBmList, spinnerBmMode, viewBmColorPreview);
        }
        // For example com.valvinex.ninegradio:id/etBmFreq when the frequency field is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }

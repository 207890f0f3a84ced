/*
 * Binds the memory-channel dialog layout, a LinearLayout holding four text inputs and a spinner.
 * inflate builds it from dialog_memory_channel and passes the root to bind. bind fetches each
 * child by id, stopping at the first null, and then hands all five views to the private
 * constructor. The binding is therefore either complete or not created at all.
 */
package com.valvinex.ninegradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputEditText;
import static androidx.viewbinding.ViewBindings.findChildViewById;
import com.valvinex.ninegradio.R;

public final class DialogMemoryChannelBinding {
      private final LinearLayout rootView;

      /**
       * All four text fields are cast to TextInputEditText in bind, so a layout that uses a
       * different class for any of these ids makes bind throw ClassCastException rather than
       * return null.
       */
      public final TextInputEditText etChannelFreq;

      public final TextInputEditText etChannelGroup;

      public final TextInputEditText etChannelName;

      public final TextInputEditText etChannelNotes;

      public final Spinner spinnerChannelMode;

      /**
       * Instances exist only through bind, so every stored view has already been checked for null.
       */
      private DialogMemoryChannelBinding(LinearLayout rootView, TextInputEditText etChannelFreq,
          TextInputEditText etChannelGroup, TextInputEditText etChannelName,
          TextInputEditText etChannelNotes, Spinner spinnerChannelMode) {
        this.rootView = rootView;
        this.etChannelFreq = etChannelFreq;
        this.etChannelGroup = etChannelGroup;
        this.etChannelName = etChannelName;
        this.etChannelNotes = etChannelNotes;
        this.spinnerChannelMode = spinnerChannelMode;
      }

      public LinearLayout getRoot() {
        return rootView;
      }

      /**
       * With no parent, root-element layout attributes that need a parent are not applied to the
       * returned view.
       */
      public static DialogMemoryChannelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
      }

      public static DialogMemoryChannelBinding inflate(LayoutInflater inflater, ViewGroup parent,
          boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_memory_channel, parent, false);
        if (attachToParent) {
          parent.addView(root);
        }
        return bind(root);
      }

      /**
       * Each lookup overwrites id before searching, so at the throw id holds the last id tried,
       * which is the one that failed. For example, with only spinnerChannelMode missing, all four
       * text inputs are found and id ends as R.id.spinnerChannelMode.
       */
      public static DialogMemoryChannelBinding bind(View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
          id = R.id.etChannelFreq;
          TextInputEditText etChannelFreq = (TextInputEditText) findChildViewById(rootView, id);
          if (etChannelFreq == null) {
            break missingId;
          }

          id = R.id.etChannelGroup;
          TextInputEditText etChannelGroup = (TextInputEditText) findChildViewById(rootView, id);
          if (etChannelGroup == null) {
            break missingId;
          }

          id = R.id.etChannelName;
          TextInputEditText etChannelName = (TextInputEditText) findChildViewById(rootView, id);
          if (etChannelName == null) {
            break missingId;
          }

          id = R.id.etChannelNotes;
          TextInputEditText etChannelNotes = (TextInputEditText) findChildViewById(rootView, id);
          if (etChannelNotes == null) {
            break missingId;
          }

          id = R.id.spinnerChannelMode;
          Spinner spinnerChannelMode = (Spinner) findChildViewById(rootView, id);
          if (spinnerChannelMode == null) {
            break missingId;
          }

          return new DialogMemoryChannelBinding((LinearLayout) rootView, etChannelFreq,
              etChannelGroup, etChannelName, etChannelNotes, spinnerChannelMode);
        }
        // For example com.valvinex.ninegradio:id/spinnerChannelMode when the mode spinner is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }

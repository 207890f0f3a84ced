/*
 * Binds the bookmark-list edit dialog, a LinearLayout whose four required children are a button,
 * two text inputs and a plain View. inflate loads dialog_bookmark_list_edit, optionally attaches
 * it, and calls bind. bind checks the views in declaration order and constructs the binding only
 * when none is missing.
 */
package com.valvinex.ninegradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import static androidx.viewbinding.ViewBindings.findChildViewById;
import com.valvinex.ninegradio.R;

public final class DialogBookmarkListEditBinding {
      private final LinearLayout rootView;

      public final Button btnListPickColor;

      public final TextInputEditText etListName;

      public final TextInputEditText etListNotes;

      /**
       * Declared as View, so bind accepts any view type under viewListColorPreview without a cast.
       */
      public final View viewListColorPreview;

      private DialogBookmarkListEditBinding(LinearLayout rootView, Button btnListPickColor,
          TextInputEditText etListName, TextInputEditText etListNotes, View viewListColorPreview) {
        this.rootView = rootView;
        this.btnListPickColor = btnListPickColor;
        this.etListName = etListName;
        this.etListNotes = etListNotes;
        this.viewListColorPreview = viewListColorPreview;
      }

      public LinearLayout getRoot() {
        return rootView;
      }

      public static DialogBookmarkListEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
      }

      public static DialogBookmarkListEditBinding inflate(LayoutInflater inflater,
          ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflated LinearLayout, not the parent, comes back and is
        // passed to bind.
        View root = inflater.inflate(R.layout.dialog_bookmark_list_edit, parent, false);
        if (attachToParent) {
          parent.addView(root);
        }
        return bind(root);
      }

      /**
       * If etListName and viewListColorPreview are both absent, the block stops at etListName, the
       * earlier of the two, and reports only that id.
       */
      public static DialogBookmarkListEditBinding bind(View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
          id = R.id.btnListPickColor;
          Button btnListPickColor = (Button) findChildViewById(rootView, id);
          if (btnListPickColor == null) {
            break missingId;
          }

          id = R.id.etListName;
          TextInputEditText etListName = (TextInputEditText) findChildViewById(rootView, id);
          if (etListName == null) {
            break missingId;
          }

          id = R.id.etListNotes;
          TextInputEditText etListNotes = (TextInputEditText) findChildViewById(rootView, id);
          if (etListNotes == null) {
            break missingId;
          }

          id = R.id.viewListColorPreview;
          View viewListColorPreview = findChildViewById(rootView, id);
          if (viewListColorPreview == null) {
            break missingId;
          }

          // The cast fails with ClassCastException if the layout root is not a LinearLayout.
          return new DialogBookmarkListEditBinding((LinearLayout) rootView, btnListPickColor,
              etListName, etListNotes, viewListColorPreview);
        }
        // getResourceName turns the integer id into its package:type/entry form, so the message
        // reads, for example, com.valvinex.ninegradio:id/etListNotes instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }

/*
 * Binds the full-screen spectrum layout, a LinearLayout that holds a SpectrumView and a
 * WaterfallView. inflate builds the tree from activity_spectrum_fullscreen and passes it to bind.
 * bind finds both views by id, spectrumViewFull first, and constructs the object only after both
 * are found, so either both fields are set or an exception names the absent view.
 */
package com.valvinex.ninegradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import static androidx.viewbinding.ViewBindings.findChildViewById;
import com.valvinex.ninegradio.R;
import com.valvinex.ninegradio.ui.SpectrumView;
import com.valvinex.ninegradio.ui.WaterfallView;

public final class ActivitySpectrumFullscreenBinding {
      private final LinearLayout rootView;

      /**
       * Both view fields are non-null after construction, because bind looks them up under the
       * root and never passes null.
       */
      public final SpectrumView spectrumViewFull;

      public final WaterfallView waterfallViewFull;

      private ActivitySpectrumFullscreenBinding(LinearLayout rootView,
          SpectrumView spectrumViewFull, WaterfallView waterfallViewFull) {
        this.rootView = rootView;
        this.spectrumViewFull = spectrumViewFull;
        this.waterfallViewFull = waterfallViewFull;
      }

      public LinearLayout getRoot() {
        return rootView;
      }

      public static ActivitySpectrumFullscreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
      }

      public static ActivitySpectrumFullscreenBinding inflate(LayoutInflater inflater,
          ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so the returned view is the layout's root even when
        // parent is given; attaching is done separately below.
        View root = inflater.inflate(R.layout.activity_spectrum_fullscreen, parent, false);
        if (attachToParent) {
          parent.addView(root);
        }
        return bind(root);
      }

      public static ActivitySpectrumFullscreenBinding bind(View rootView) {
        // A missing view breaks out with its id kept for the error message.
        int id;
        missingId: {
          id = R.id.spectrumViewFull;
          SpectrumView spectrumViewFull = (SpectrumView) findChildViewById(rootView, id);
          if (spectrumViewFull == null) {
            break missingId;
          }

          id = R.id.waterfallViewFull;
          WaterfallView waterfallViewFull = (WaterfallView) findChildViewById(rootView, id);
          if (waterfallViewFull == null) {
            break missingId;
          }

          // If both views are absent, spectrumViewFull is checked first and is the only id named;
          // a root that is not a LinearLayout fails this cast.
          return new ActivitySpectrumFullscreenBinding((LinearLayout) rootView, spectrumViewFull,
              waterfallViewFull);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }

/*
 * Binds the settings screen, whose layout is a single FrameLayout: bind checks the root for null
 * and uses it both as the root and as settingsContainer, so no child lookup can fail.
 */
package com.valvinex.ninegradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valvinex.ninegradio.R;

public final class ActivitySettingsBinding {
      private final FrameLayout rootView;

      /**
       * Refers to the same object as rootView, not to a child, so anything added to
       * settingsContainer becomes a direct child of getRoot().
       */
      public final FrameLayout settingsContainer;

      private ActivitySettingsBinding(FrameLayout rootView, FrameLayout settingsContainer) {
        this.rootView = rootView;
        this.settingsContainer = settingsContainer;
      }

      public FrameLayout getRoot() {
        return rootView;
      }

      public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
      }

      public static ActivitySettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
          boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
          parent.addView(root);
        }
        return bind(root);
      }

      public static ActivitySettingsBinding bind(View rootView) {
        if (rootView == null) {
          throw new NullPointerException("rootView");
        }

        // No id lookup happens here, and a root of another type fails this cast with
        // ClassCastException.
        FrameLayout settingsContainer = (FrameLayout) rootView;

        return new ActivitySettingsBinding((FrameLayout) rootView, settingsContainer);
      }
    }

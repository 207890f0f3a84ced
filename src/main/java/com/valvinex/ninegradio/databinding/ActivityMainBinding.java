/*
 * Binds the main screen's layout to typed fields. inflate builds the view tree from
 * R.layout.activity_main and hands the root to bind, which resolves twenty required child views by
 * id, including the app's own FrequencyView, SpectrumView and WaterfallView. On success, the
 * returned object exposes those views through final public fields and the CoordinatorLayout root
 * through getRoot. The first view not found stops binding with a NullPointerException that names
 * its resource.
 */
package com.valvinex.ninegradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.valvinex.ninegradio.R;
import com.valvinex.ninegradio.ui.FrequencyView;
import com.valvinex.ninegradio.ui.SpectrumView;
import com.valvinex.ninegradio.ui.WaterfallView;

import static androidx.viewbinding.ViewBindings.findChildViewById;

/**
 * Every field is final and assigned once in the private constructor, so a binding always refers to
 * the views it was built with and holds no other state.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnFreqDown;

  @NonNull
  public final Button btnFreqUp;

  @NonNull
  public final TabLayout controlTabLayout;

  @NonNull
  public final ViewPager2 controlViewPager;

  @NonNull
  public final LinearLayout controlsBottomSheet;

  @NonNull
  public final NestedScrollView controlsScrollView;

  @NonNull
  public final FloatingActionButton fabBookmark;

  @NonNull
  public final FloatingActionButton fabScan;

  /**
   * Declared as the app's own view class, so the layout must use FrequencyView or a subclass for
   * this id. The same holds for spectrumView and waterfallView.
   */
  @NonNull
  public final FrequencyView frequencyView;

  @NonNull
  public final ProgressBar progressConnect;

  @NonNull
  public final ProgressBar signalMeter;

  @NonNull
  public final SpectrumView spectrumView;

  @NonNull
  public final ImageView statusIndicator;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDemodMode;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvSampleRate;

  @NonNull
  public final TextView tvSignalDb;

  @NonNull
  public final TextView tvSquelchStatus;

  @NonNull
  public final WaterfallView waterfallView;

  /**
   * Arguments are positional, and many share a type: two Buttons, two FloatingActionButtons, two
   * ProgressBars and five TextViews. A reordered call from bind would therefore compile yet wire,
   * say, tvSignalDb to the view found for tvSampleRate.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnFreqDown,
      @NonNull Button btnFreqUp, @NonNull TabLayout controlTabLayout,
      @NonNull ViewPager2 controlViewPager, @NonNull LinearLayout controlsBottomSheet,
      @NonNull NestedScrollView controlsScrollView, @NonNull FloatingActionButton fabBookmark,
      @NonNull FloatingActionButton fabScan, @NonNull FrequencyView frequencyView,
      @NonNull ProgressBar progressConnect, @NonNull ProgressBar signalMeter,
      @NonNull SpectrumView spectrumView, @NonNull ImageView statusIndicator,
      @NonNull Toolbar toolbar, @NonNull TextView tvDemodMode, @NonNull TextView tvDeviceName,
      @NonNull TextView tvSampleRate, @NonNull TextView tvSignalDb,
      @NonNull TextView tvSquelchStatus, @NonNull WaterfallView waterfallView) {
    this.rootView = rootView;
    this.btnFreqDown = btnFreqDown;
    this.btnFreqUp = btnFreqUp;
    this.controlTabLayout = controlTabLayout;
    this.controlViewPager = controlViewPager;
    this.controlsBottomSheet = controlsBottomSheet;
    this.controlsScrollView = controlsScrollView;
    this.fabBookmark = fabBookmark;
    this.fabScan = fabScan;
    this.frequencyView = frequencyView;
    this.progressConnect = progressConnect;
    this.signalMeter = signalMeter;
    this.spectrumView = spectrumView;
    this.statusIndicator = statusIndicator;
    this.toolbar = toolbar;
    this.tvDemodMode = tvDemodMode;
    this.tvDeviceName = tvDeviceName;
    this.tvSampleRate = tvSampleRate;
    this.tvSignalDb = tvSignalDb;
    this.tvSquelchStatus = tvSquelchStatus;
    this.waterfallView = waterfallView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root has no container layout parameters and
    // is not added to any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only shapes the layout parameters. Attachment is left to addView so that
    // bind always receives the inflated root rather than the parent. Calling with attachToParent
    // true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // The labeled block gives twenty null checks one exit path. A break leaves id holding the
    // failing lookup's id, and lookups run in declaration order, so if both toolbar and
    // waterfallView are absent, only toolbar is reported.
    missingId: {
      id = R.id.btnFreqDown;
      // findChildViewById searches inside rootView and returns an unchecked generic type. If the
      // view with this id is of an incompatible class, this assignment throws ClassCastException
      // rather than yielding null.
      Button btnFreqDown = findChildViewById(rootView, id);
      if (btnFreqDown == null) {
        break missingId;
      }

      id = R.id.btnFreqUp;
      Button btnFreqUp = findChildViewById(rootView, id);
      if (btnFreqUp == null) {
        break missingId;
      }

      id = R.id.controlTabLayout;
      TabLayout controlTabLayout = findChildViewById(rootView, id);
      if (controlTabLayout == null) {
        break missingId;
      }

      id = R.id.controlViewPager;
      ViewPager2 controlViewPager = findChildViewById(rootView, id);
      if (controlViewPager == null) {
        break missingId;
      }

      id = R.id.controlsBottomSheet;
      LinearLayout controlsBottomSheet = findChildViewById(rootView, id);
      if (controlsBottomSheet == null) {
        break missingId;
      }

      id = R.id.controlsScrollView;
      NestedScrollView controlsScrollView = findChildViewById(rootView, id);
      if (controlsScrollView == null) {
        break missingId;
      }

      id = R.id.fabBookmark;
      FloatingActionButton fabBookmark = findChildViewById(rootView, id);
      if (fabBookmark == null) {
        break missingId;
      }

      id = R.id.fabScan;
      FloatingActionButton fabScan = findChildViewById(rootView, id);
      if (fabScan == null) {
        break missingId;
      }

      id = R.id.frequencyView;
      FrequencyView frequencyView = findChildViewById(rootView, id);
      if (frequencyView == null) {
        break missingId;
      }

      id = R.id.progressConnect;
      ProgressBar progressConnect = findChildViewById(rootView, id);
      if (progressConnect == null) {
        break missingId;
      }

      id = R.id.signalMeter;
      ProgressBar signalMeter = findChildViewById(rootView, id);
      if (signalMeter == null) {
        break missingId;
      }

      id = R.id.spectrumView;
      SpectrumView spectrumView = findChildViewById(rootView, id);
      if (spectrumView == null) {
        break missingId;
      }

      id = R.id.statusIndicator;
      ImageView statusIndicator = findChildViewById(rootView, id);
      if (statusIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDemodMode;
      TextView tvDemodMode = findChildViewById(rootView, id);
      if (tvDemodMode == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvSampleRate;
      TextView tvSampleRate = findChildViewById(rootView, id);
      if (tvSampleRate == null) {
        break missingId;
      }

      id = R.id.tvSignalDb;
      TextView tvSignalDb = findChildViewById(rootView, id);
      if (tvSignalDb == null) {
        break missingId;
      }

      id = R.id.tvSquelchStatus;
      TextView tvSquelchStatus = findChildViewById(rootView, id);
      if (tvSquelchStatus == null) {
        break missingId;
      }

      id = R.id.waterfallView;
      WaterfallView waterfallView = findChildViewById(rootView, id);
      if (waterfallView == null) {
        break missingId;
      }

      // Reached only when all twenty locals are non-null, which is what lets the fields carry
      // @NonNull. The cast requires the layout root to be a CoordinatorLayout.
      return new ActivityMainBinding((CoordinatorLayout) rootView, btnFreqDown, btnFreqUp,
          controlTabLayout, controlViewPager, controlsBottomSheet, controlsScrollView, fabBookmark,
          fabScan, frequencyView, progressConnect, signalMeter, spectrumView, statusIndicator,
          toolbar, tvDemodMode, tvDeviceName, tvSampleRate, tvSignalDb, tvSquelchStatus,
          waterfallView);
    }
    // getResourceName returns the package:type/entry form of the id. A label and a local variable
    // may share the name missingId because Java keeps them in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning, so no caller can obtain a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

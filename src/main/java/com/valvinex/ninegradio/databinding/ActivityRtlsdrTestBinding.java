/*
 * Binds R.layout.activity_rtlsdr_test to typed fields. inflate builds the view tree and passes its
 * root to bind, which resolves five required child views by id. bind then returns a holder with a
 * LinearLayout root, or throws a NullPointerException naming the first view not found.
 */
package com.valvinex.ninegradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvinex.ninegradio.R;

import static androidx.viewbinding.ViewBindings.findChildViewById;

public final class ActivityRtlsdrTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClearLog;

  @NonNull
  public final Button btnRunTests;

  @NonNull
  public final ScrollView testScrollView;

  @NonNull
  public final TextView tvTestLog;

  @NonNull
  public final TextView tvTestSummary;

  /**
   * The two Button parameters share a type, as do the two TextView parameters, so bind must pass
   * btnClearLog, btnRunTests, tvTestLog and tvTestSummary in exactly this order. A swap would
   * compile and silently exchange the widgets.
   */
  private ActivityRtlsdrTestBinding(@NonNull LinearLayout rootView, @NonNull Button btnClearLog,
      @NonNull Button btnRunTests, @NonNull ScrollView testScrollView,
      @NonNull TextView tvTestLog, @NonNull TextView tvTestSummary) {
    this.rootView = rootView;
    this.btnClearLog = btnClearLog;
    this.btnRunTests = btnRunTests;
    this.testScrollView = testScrollView;
    this.tvTestLog = tvTestLog;
    this.tvTestSummary = tvTestSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRtlsdrTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRtlsdrTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. addView below does the attaching, so bind gets
    // the layout root rather than the parent, and a null parent with attachToParent true fails
    // there.
    View root = inflater.inflate(R.layout.activity_rtlsdr_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRtlsdrTestBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Lookups run in field order and stop at the first null, leaving id set to that view's id. For
    // example, with btnRunTests and tvTestLog both absent, btnRunTests is reported.
    missingId: {
      id = R.id.btnClearLog;
      Button btnClearLog = findChildViewById(rootView, id);
      if (btnClearLog == null) {
        break missingId;
      }

      id = R.id.btnRunTests;
      Button btnRunTests = findChildViewById(rootView, id);
      if (btnRunTests == null) {
        break missingId;
      }

      id = R.id.testScrollView;
      ScrollView testScrollView = findChildViewById(rootView, id);
      if (testScrollView == null) {
        break missingId;
      }

      id = R.id.tvTestLog;
      TextView tvTestLog = findChildViewById(rootView, id);
      if (tvTestLog == null) {
        break missingId;
      }

      id = R.id.tvTestSummary;
      TextView tvTestSummary = findChildViewById(rootView, id);
      if (tvTestSummary == null) {
        break missingId;
      }

      // Reached only when all five views exist. The root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new ActivityRtlsdrTestBinding((LinearLayout) rootView, btnClearLog, btnRunTests,
          testScrollView, tvTestLog, tvTestSummary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

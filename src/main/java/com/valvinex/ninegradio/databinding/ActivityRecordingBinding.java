/*
 * Binds the recordings screen's layout. inflate builds R.layout.activity_recording and hands the
 * root to bind, which requires recyclerRecordings and tvTotalSize below it. Unlike the bookmark,
 * main and memory bindings, this layout's root is a LinearLayout, so getRoot and the constructor
 * are typed accordingly.
 */
package com.valvinex.ninegradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valvinex.ninegradio.R;

import static androidx.viewbinding.ViewBindings.findChildViewById;

public final class ActivityRecordingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerRecordings;

  @NonNull
  public final TextView tvTotalSize;

  /**
   * Only bind calls this, after both lookups have returned non-null views.
   */
  private ActivityRecordingBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerRecordings, @NonNull TextView tvTotalSize) {
    this.rootView = rootView;
    this.recyclerRecordings = recyclerRecordings;
    this.tvTotalSize = tvTotalSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // A break here skips to the throw with id naming the failed lookup. recyclerRecordings is
    // checked first, so it is the one reported when both are absent.
    missingId: {
      id = R.id.recyclerRecordings;
      RecyclerView recyclerRecordings = findChildViewById(rootView, id);
      if (recyclerRecordings == null) {
        break missingId;
      }

      id = R.id.tvTotalSize;
      TextView tvTotalSize = findChildViewById(rootView, id);
      if (tvTotalSize == null) {
        break missingId;
      }

      // A root other than a LinearLayout throws ClassCastException at this cast.
      return new ActivityRecordingBinding((LinearLayout) rootView, recyclerRecordings, tvTotalSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

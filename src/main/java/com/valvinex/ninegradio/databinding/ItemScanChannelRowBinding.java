/*
 * Wraps one inflated item_scan_channel_row layout, exposing its six column text views so a caller
 * can fill one row of a scan table. Both inflate overloads lead to bind, which finds each column
 * by id in declaration order. It builds the holder only when all six exist, and otherwise throws
 * with the name of the first missing id.
 */
package com.valvinex.ninegradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvinex.ninegradio.R;

import static androidx.viewbinding.ViewBindings.findChildViewById;

public final class ItemScanChannelRowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvColAge;

  @NonNull
  public final TextView tvColFloor;

  @NonNull
  public final TextView tvColFreq;

  @NonNull
  public final TextView tvColHits;

  @NonNull
  public final TextView tvColPower;

  @NonNull
  public final TextView tvColStatus;

  private ItemScanChannelRowBinding(@NonNull LinearLayout rootView, @NonNull TextView tvColAge,
      @NonNull TextView tvColFloor, @NonNull TextView tvColFreq, @NonNull TextView tvColHits,
      @NonNull TextView tvColPower, @NonNull TextView tvColStatus) {
    this.rootView = rootView;
    this.tvColAge = tvColAge;
    this.tvColFloor = tvColFloor;
    this.tvColFreq = tvColFreq;
    this.tvColHits = tvColHits;
    this.tvColPower = tvColPower;
    this.tvColStatus = tvColStatus;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScanChannelRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the row is detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanChannelRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater create matching layout params, while
    // the addView below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_scan_channel_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScanChannelRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tvColAge;
      // tvColAge is looked up first, so it is the one reported whenever it is missing, even if
      // later columns are missing too.
      TextView tvColAge = findChildViewById(rootView, id);
      if (tvColAge == null) {
        break missingId;
      }

      id = R.id.tvColFloor;
      TextView tvColFloor = findChildViewById(rootView, id);
      if (tvColFloor == null) {
        break missingId;
      }

      id = R.id.tvColFreq;
      TextView tvColFreq = findChildViewById(rootView, id);
      if (tvColFreq == null) {
        break missingId;
      }

      id = R.id.tvColHits;
      TextView tvColHits = findChildViewById(rootView, id);
      if (tvColHits == null) {
        break missingId;
      }

      id = R.id.tvColPower;
      TextView tvColPower = findChildViewById(rootView, id);
      if (tvColPower == null) {
        break missingId;
      }

      id = R.id.tvColStatus;
      TextView tvColStatus = findChildViewById(rootView, id);
      if (tvColStatus == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new ItemScanChannelRowBinding((LinearLayout) rootView, tvColAge, tvColFloor, tvColFreq,
          tvColHits, tvColPower, tvColStatus);
    }
    // Converts the int id of the missing column to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

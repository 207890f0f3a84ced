/*
 * Wraps one inflated item_memory_channel layout, exposing its load button and four text views so a
 * caller can show a stored channel and react to the button. Both inflate overloads lead to bind,
 * which looks up the five children by id in a fixed order. It builds the holder only if all exist,
 * and otherwise throws with the name of the first missing one.
 */
package com.valvinex.ninegradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvinex.ninegradio.R;

import static androidx.viewbinding.ViewBindings.findChildViewById;

public final class ItemMemoryChannelBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLoadChannel;

  @NonNull
  public final TextView tvChannelFreq;

  @NonNull
  public final TextView tvChannelGroup;

  @NonNull
  public final TextView tvChannelMode;

  @NonNull
  public final TextView tvChannelName;

  private ItemMemoryChannelBinding(@NonNull LinearLayout rootView, @NonNull Button btnLoadChannel,
      @NonNull TextView tvChannelFreq, @NonNull TextView tvChannelGroup,
      @NonNull TextView tvChannelMode, @NonNull TextView tvChannelName) {
    this.rootView = rootView;
    this.btnLoadChannel = btnLoadChannel;
    this.tvChannelFreq = tvChannelFreq;
    this.tvChannelGroup = tvChannelGroup;
    this.tvChannelMode = tvChannelMode;
    this.tvChannelName = tvChannelName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemoryChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemoryChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call and the explicit addView below handles attaching, so a
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_memory_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemoryChannelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnLoadChannel;
      // btnLoadChannel is checked first, so a layout missing it and later views reports this id.
      Button btnLoadChannel = findChildViewById(rootView, id);
      if (btnLoadChannel == null) {
        break missingId;
      }

      id = R.id.tvChannelFreq;
      TextView tvChannelFreq = findChildViewById(rootView, id);
      if (tvChannelFreq == null) {
        break missingId;
      }

      id = R.id.tvChannelGroup;
      TextView tvChannelGroup = findChildViewById(rootView, id);
      if (tvChannelGroup == null) {
        break missingId;
      }

      id = R.id.tvChannelMode;
      TextView tvChannelMode = findChildViewById(rootView, id);
      if (tvChannelMode == null) {
        break missingId;
      }

      id = R.id.tvChannelName;
      TextView tvChannelName = findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      // Only reached once all five views were found; throws ClassCastException if the root isn't a
      // LinearLayout.
      return new ItemMemoryChannelBinding((LinearLayout) rootView, btnLoadChannel, tvChannelFreq,
          tvChannelGroup, tvChannelMode, tvChannelName);
    }
    // getResourceName gives the name of whichever id was last assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

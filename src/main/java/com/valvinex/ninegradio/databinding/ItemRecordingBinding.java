/*
 * Wraps one inflated item_recording layout, exposing three image buttons and four text views so a
 * caller can show a recording's details and wire its delete, play and share actions. Both inflate
 * overloads reach bind, which resolves the seven children by id in declaration order. It builds
 * the holder only when all are present, and otherwise throws, naming the first missing id. The
 * final fields stay tied to the tree passed to bind.
 */
package com.valvinex.ninegradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvinex.ninegradio.R;

import static androidx.viewbinding.ViewBindings.findChildViewById;

public final class ItemRecordingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnRecDelete;

  @NonNull
  public final ImageButton btnRecPlay;

  @NonNull
  public final ImageButton btnRecShare;

  @NonNull
  public final TextView tvRecDate;

  @NonNull
  public final TextView tvRecInfo;

  @NonNull
  public final TextView tvRecName;

  @NonNull
  public final TextView tvRecSize;

  private ItemRecordingBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnRecDelete,
      @NonNull ImageButton btnRecPlay, @NonNull ImageButton btnRecShare,
      @NonNull TextView tvRecDate, @NonNull TextView tvRecInfo, @NonNull TextView tvRecName,
      @NonNull TextView tvRecSize) {
    this.rootView = rootView;
    this.btnRecDelete = btnRecDelete;
    this.btnRecPlay = btnRecPlay;
    this.btnRecShare = btnRecShare;
    this.tvRecDate = tvRecDate;
    this.tvRecInfo = tvRecInfo;
    this.tvRecName = tvRecName;
    this.tvRecSize = tvRecSize;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout params only, and attaching happens through the explicit addView
    // below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnRecDelete;
      // Each typed assignment casts the lookup result, so a view with this id but another class
      // throws ClassCastException instead of breaking out of the block.
      ImageButton btnRecDelete = findChildViewById(rootView, id);
      if (btnRecDelete == null) {
        break missingId;
      }

      id = R.id.btnRecPlay;
      ImageButton btnRecPlay = findChildViewById(rootView, id);
      if (btnRecPlay == null) {
        break missingId;
      }

      id = R.id.btnRecShare;
      ImageButton btnRecShare = findChildViewById(rootView, id);
      if (btnRecShare == null) {
        break missingId;
      }

      id = R.id.tvRecDate;
      TextView tvRecDate = findChildViewById(rootView, id);
      if (tvRecDate == null) {
        break missingId;
      }

      id = R.id.tvRecInfo;
      TextView tvRecInfo = findChildViewById(rootView, id);
      if (tvRecInfo == null) {
        break missingId;
      }

      id = R.id.tvRecName;
      TextView tvRecName = findChildViewById(rootView, id);
      if (tvRecName == null) {
        break missingId;
      }

      id = R.id.tvRecSize;
      TextView tvRecSize = findChildViewById(rootView, id);
      if (tvRecSize == null) {
        break missingId;
      }

      // All seven lookups passed; the cast throws ClassCastException if the root isn't a
      // LinearLayout.
      return new ItemRecordingBinding((LinearLayout) rootView, btnRecDelete, btnRecPlay,
          btnRecShare, tvRecDate, tvRecInfo, tvRecName, tvRecSize);
    }
    // If, for example, only tvRecSize is absent, id holds R.id.tvRecSize here and its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

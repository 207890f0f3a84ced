/*
 * Wraps one inflated item_acars_message layout and exposes its seven text views as fields, so a
 * caller can fill in a message row without looking views up again. Both inflate overloads lead to
 * bind, which fetches every required child by id in a fixed order. It builds the holder only if
 * all are present, and otherwise throws, naming the first missing id. An instance holds only final
 * references, so it stays tied to the one view tree it was bound to.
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

public final class ItemAcarsMessageBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMsgAck;

  @NonNull
  public final TextView tvMsgFlight;

  @NonNull
  public final TextView tvMsgLabel;

  @NonNull
  public final TextView tvMsgLabelDesc;

  @NonNull
  public final TextView tvMsgReg;

  @NonNull
  public final TextView tvMsgText;

  @NonNull
  public final TextView tvMsgTime;

  private ItemAcarsMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMsgAck,
      @NonNull TextView tvMsgFlight, @NonNull TextView tvMsgLabel,
      @NonNull TextView tvMsgLabelDesc, @NonNull TextView tvMsgReg, @NonNull TextView tvMsgText,
      @NonNull TextView tvMsgTime) {
    this.rootView = rootView;
    this.tvMsgAck = tvMsgAck;
    this.tvMsgFlight = tvMsgFlight;
    this.tvMsgLabel = tvMsgLabel;
    this.tvMsgLabelDesc = tvMsgLabelDesc;
    this.tvMsgReg = tvMsgReg;
    this.tvMsgText = tvMsgText;
    this.tvMsgTime = tvMsgTime;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAcarsMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAcarsMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done separately below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_acars_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAcarsMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tvMsgAck;
      // Lookups run in field order: if tvMsgAck is found but tvMsgFlight is not, id still holds
      // R.id.tvMsgFlight when the block is left.
      TextView tvMsgAck = findChildViewById(rootView, id);
      if (tvMsgAck == null) {
        break missingId;
      }

      id = R.id.tvMsgFlight;
      TextView tvMsgFlight = findChildViewById(rootView, id);
      if (tvMsgFlight == null) {
        break missingId;
      }

      id = R.id.tvMsgLabel;
      TextView tvMsgLabel = findChildViewById(rootView, id);
      if (tvMsgLabel == null) {
        break missingId;
      }

      id = R.id.tvMsgLabelDesc;
      TextView tvMsgLabelDesc = findChildViewById(rootView, id);
      if (tvMsgLabelDesc == null) {
        break missingId;
      }

      id = R.id.tvMsgReg;
      TextView tvMsgReg = findChildViewById(rootView, id);
      if (tvMsgReg == null) {
        break missingId;
      }

      id = R.id.tvMsgText;
      TextView tvMsgText = findChildViewById(rootView, id);
      if (tvMsgText == null) {
        break missingId;
      }

      id = R.id.tvMsgTime;
      TextView tvMsgTime = findChildViewById(rootView, id);
      if (tvMsgTime == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException unless
      // the layout's root is a LinearLayout.
      return new ItemAcarsMessageBinding((LinearLayout) rootView, tvMsgAck, tvMsgFlight, tvMsgLabel,
          tvMsgLabelDesc, tvMsgReg, tvMsgText, tvMsgTime);
    }
    // Turns the numeric id back into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an item_recent_call layout whose root is a single TextView, exposing it both as the root
 * and as text1; bind does no child lookups.
 */
package com.valvinex.ninegradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvinex.ninegradio.R;

public final class ItemRecentCallBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private ItemRecentCallBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recent_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentCallBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at runtime, so this check makes a null root fail with
    // a named exception before the casts.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself is the text1 view.
    TextView text1 = (TextView) rootView;

    // Both casts require the root to be a TextView and throw ClassCastException otherwise.
    return new ItemRecentCallBinding((TextView) rootView, text1);
  }
}

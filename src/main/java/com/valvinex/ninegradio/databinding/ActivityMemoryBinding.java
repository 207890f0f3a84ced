/*
 * Binds the memory screen's layout. inflate builds R.layout.activity_memory and passes the root to
 * bind, which requires fabAddMemory and recyclerMemory to exist below it. bind then returns a
 * holder exposing both views and the CoordinatorLayout root, or throws a NullPointerException
 * naming whichever id was missing first.
 */
package com.valvinex.ninegradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valvinex.ninegradio.R;

import static androidx.viewbinding.ViewBindings.findChildViewById;

public final class ActivityMemoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fabAddMemory;

  @NonNull
  public final RecyclerView recyclerMemory;

  /**
   * Private so instances come only from bind, which has already checked that both views are
   * non-null.
   */
  private ActivityMemoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fabAddMemory, @NonNull RecyclerView recyclerMemory) {
    this.rootView = rootView;
    this.fabAddMemory = fabAddMemory;
    this.recyclerMemory = recyclerMemory;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so bind receives the layout's own
    // root. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_memory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // fabAddMemory is looked up first, so if both views are absent the message names fabAddMemory.
    missingId: {
      id = R.id.fabAddMemory;
      FloatingActionButton fabAddMemory = findChildViewById(rootView, id);
      if (fabAddMemory == null) {
        break missingId;
      }

      id = R.id.recyclerMemory;
      RecyclerView recyclerMemory = findChildViewById(rootView, id);
      if (recyclerMemory == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout or this cast throws ClassCastException.
      return new ActivityMemoryBinding((CoordinatorLayout) rootView, fabAddMemory, recyclerMemory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

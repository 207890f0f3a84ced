/*
 * Binds the bookmark screen's layout to typed fields. inflate builds the view tree from
 * R.layout.activity_bookmark and passes its root to bind, which looks up eight required child
 * views by id. If all eight are found, bind returns an immutable holder whose public fields point
 * at those widgets and whose getRoot returns the CoordinatorLayout root. Otherwise it throws,
 * naming the first view that was not found.
 */
package com.valvinex.ninegradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valvinex.ninegradio.R;

import static androidx.viewbinding.ViewBindings.findChildViewById;

public final class ActivityBookmarkBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton btnFilterFavorites;

  @NonNull
  public final ImageButton btnMore;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FloatingActionButton fabAddBookmark;

  @NonNull
  public final LinearLayout listChipsContainer;

  @NonNull
  public final RecyclerView recyclerBookmarks;

  @NonNull
  public final LinearLayout toolbarRow;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Only bind calls this private constructor. The two ImageButton parameters share a type, as do
   * the two LinearLayout parameters, so swapping them in that call would still compile but bind
   * the wrong widgets.
   */
  private ActivityBookmarkBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton btnFilterFavorites, @NonNull ImageButton btnMore,
      @NonNull EditText etSearch, @NonNull FloatingActionButton fabAddBookmark,
      @NonNull LinearLayout listChipsContainer, @NonNull RecyclerView recyclerBookmarks,
      @NonNull LinearLayout toolbarRow, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.btnFilterFavorites = btnFilterFavorites;
    this.btnMore = btnMore;
    this.etSearch = etSearch;
    this.fabAddBookmark = fabAddBookmark;
    this.listChipsContainer = listChipsContainer;
    this.recyclerBookmarks = recyclerBookmarks;
    this.toolbarRow = toolbarRow;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build matching layout parameters. Attaching happens
    // through addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookmarkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Any failed lookup breaks out of this block with id still set to that view's id, so only the
    // first absent view in this order is reported. For example, with btnMore and tvEmpty both
    // missing, the message names btnMore.
    missingId: {
      id = R.id.btnFilterFavorites;
      ImageButton btnFilterFavorites = findChildViewById(rootView, id);
      if (btnFilterFavorites == null) {
        break missingId;
      }

      id = R.id.btnMore;
      ImageButton btnMore = findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fabAddBookmark;
      FloatingActionButton fabAddBookmark = findChildViewById(rootView, id);
      if (fabAddBookmark == null) {
        break missingId;
      }

      id = R.id.listChipsContainer;
      LinearLayout listChipsContainer = findChildViewById(rootView, id);
      if (listChipsContainer == null) {
        break missingId;
      }

      id = R.id.recyclerBookmarks;
      RecyclerView recyclerBookmarks = findChildViewById(rootView, id);
      if (recyclerBookmarks == null) {
        break missingId;
      }

      id = R.id.toolbarRow;
      LinearLayout toolbarRow = findChildViewById(rootView, id);
      if (toolbarRow == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // This cast runs only after all eight lookups pass. A root of another type fails here with
      // ClassCastException rather than with the missing-view message.
      return new ActivityBookmarkBinding((CoordinatorLayout) rootView, btnFilterFavorites, btnMore,
          etSearch, fabAddBookmark, listChipsContainer, recyclerBookmarks, toolbarRow, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

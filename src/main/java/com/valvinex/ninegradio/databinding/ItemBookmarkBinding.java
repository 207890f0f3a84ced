/*
 * Wraps one inflated item_bookmark layout, exposing its two buttons, five text views and a plain
 * view used as a color swatch, for whoever fills in a bookmark row. Both inflate overloads lead to
 * bind, which resolves the eight children by id in declaration order. It builds the holder only
 * when every one exists, and otherwise throws, naming the first id not found. The references are
 * final and fixed to the tree passed to bind.
 */
package com.valvinex.ninegradio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvinex.ninegradio.R;

import static androidx.viewbinding.ViewBindings.findChildViewById;

public final class ItemBookmarkBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnFavorite;

  @NonNull
  public final Button btnTune;

  @NonNull
  public final TextView tvBookmarkFreq;

  @NonNull
  public final TextView tvBookmarkLabel;

  @NonNull
  public final TextView tvBookmarkList;

  @NonNull
  public final TextView tvBookmarkMode;

  @NonNull
  public final TextView tvBookmarkNotes;

  @NonNull
  public final View viewColorSwatch;

  private ItemBookmarkBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnFavorite,
      @NonNull Button btnTune, @NonNull TextView tvBookmarkFreq, @NonNull TextView tvBookmarkLabel,
      @NonNull TextView tvBookmarkList, @NonNull TextView tvBookmarkMode,
      @NonNull TextView tvBookmarkNotes, @NonNull View viewColorSwatch) {
    this.rootView = rootView;
    this.btnFavorite = btnFavorite;
    this.btnTune = btnTune;
    this.tvBookmarkFreq = tvBookmarkFreq;
    this.tvBookmarkLabel = tvBookmarkLabel;
    this.tvBookmarkList = tvBookmarkList;
    this.tvBookmarkMode = tvBookmarkMode;
    this.tvBookmarkNotes = tvBookmarkNotes;
    this.viewColorSwatch = viewColorSwatch;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater size the root for that container,
    // while the explicit addView below controls attachment, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookmarkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnFavorite;
      // The generic lookup result is cast to the declared type at assignment, so a view with this
      // id but a different class throws ClassCastException rather than breaking out of the block.
      ImageButton btnFavorite = findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btnTune;
      Button btnTune = findChildViewById(rootView, id);
      if (btnTune == null) {
        break missingId;
      }

      id = R.id.tvBookmarkFreq;
      TextView tvBookmarkFreq = findChildViewById(rootView, id);
      if (tvBookmarkFreq == null) {
        break missingId;
      }

      id = R.id.tvBookmarkLabel;
      TextView tvBookmarkLabel = findChildViewById(rootView, id);
      if (tvBookmarkLabel == null) {
        break missingId;
      }

      id = R.id.tvBookmarkList;
      TextView tvBookmarkList = findChildViewById(rootView, id);
      if (tvBookmarkList == null) {
        break missingId;
      }

      id = R.id.tvBookmarkMode;
      TextView tvBookmarkMode = findChildViewById(rootView, id);
      if (tvBookmarkMode == null) {
        break missingId;
      }

      id = R.id.tvBookmarkNotes;
      TextView tvBookmarkNotes = findChildViewById(rootView, id);
      if (tvBookmarkNotes == null) {
        break missingId;
      }

      id = R.id.viewColorSwatch;
      // Declared as a plain View, so any view type carrying this id is accepted.
      View viewColorSwatch = findChildViewById(rootView, id);
      if (viewColorSwatch == null) {
        break missingId;
      }

      // All eight lookups succeeded; the root must be a LinearLayout for this cast to pass.
      return new ItemBookmarkBinding((LinearLayout) rootView, btnFavorite, btnTune, tvBookmarkFreq,
          tvBookmarkLabel, tvBookmarkList, tvBookmarkMode, tvBookmarkNotes, viewColorSwatch);
    }
    // Maps the int id held when the block was left to its resource name, for example
    // R.id.tvBookmarkMode if only the first five views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

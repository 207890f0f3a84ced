/*
 * Serves two unrelated callbacks from one class: a Uri activity result routed to BookmarkActivity,
 * and an insets listener routed to MainActivity. The owner is an untyped Object, and its required
 * type depends on which callback the instance is used for.
 */
package com.valvinex.ninegradio.ui;

import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;

import java.util.List;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Uri result callback and insets listener, dispatching by {@code kind}.
 */
public final class UriCallbackRouter implements ActivityResultCallback<Uri>, OnApplyWindowInsetsListener {
    public final int kind;
    public final Object owner;

    public UriCallbackRouter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onActivityResult(Uri uri) {
        // On this path the owner must be a BookmarkActivity. Kind 0 exports and any other value
        // imports, each receiving the Uri as given.
        switch (this.kind) {
            case 0:
                BookmarkActivity.onExportUri((BookmarkActivity) this.owner, uri);
                return;
            default:
                BookmarkActivity.onImportUri((BookmarkActivity) this.owner, uri);
                return;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
        // This path ignores kind and needs the owner to be a List. An instance built with a
        // BookmarkActivity owner throws ClassCastException here.
        return MainActivity.onFabMenuInsets((List) this.owner, view, insets);
    }
}

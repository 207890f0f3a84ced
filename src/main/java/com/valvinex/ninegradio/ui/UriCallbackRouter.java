package com.valvinex.ninegradio.ui;

import android.net.Uri;
import android.view.View;

import java.util.List;

import m0.s1_2;

/**
 * Uri result callback and insets listener, dispatching by {@code kind}.
 */
public final class UriCallbackRouter implements d.a_2, m0.t_2 {
    public final int kind;
    public final Object owner;

    /**
     * Owner is a BookmarkActivity for the Uri callback but a List for the insets callback. Its
     * type must match the interface actually used.
     */
    public UriCallbackRouter(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void b(Object uri) {
        int kind = this.kind;
        // Kind 0 exports to the Uri and any other value imports from it.
        switch (kind) {
            case 0:
                BookmarkActivity.onExportUri((BookmarkActivity) this.owner, (Uri) uri);
                return;
            default:
                BookmarkActivity.onImportUri((BookmarkActivity) this.owner, (Uri) uri);
                return;
        }
    }

    @Override
    public s1_2 u(View view, s1_2 insets) {
        return MainActivity.onFabMenuInsets((List) this.owner, view, insets);
    }
}

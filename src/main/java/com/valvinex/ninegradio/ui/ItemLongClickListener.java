/*
 * Binds a list item and its adapter to a long-click and returns the handler's boolean as the
 * long-click result. Adapter and item are stored loosely typed, so one class serves both bookmark
 * lists and memory channel lists.
 */
package com.valvinex.ninegradio.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valvinex.ninegradio.data.Bookmark;
import com.valvinex.ninegradio.data.MemoryChannel;

/** Forwards a long-click on a list item to the bookmark or memory channel adapter, picked by the selector. */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int selector;
    public final RecyclerView.Adapter<?> adapter;
    public final Object item;

    public ItemLongClickListener(RecyclerView.Adapter<?> adapter, Object item, int selector) {
        this.selector = selector;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View v) {
        // 0 needs a BookmarkAdapter with a Bookmark, and any other value needs a
        // MemoryChannelAdapter with a MemoryChannel. A mismatch throws ClassCastException on
        // long-click.
        switch (this.selector) {
            case 0:
                return BookmarkAdapter.onItemLongClicked((BookmarkAdapter) this.adapter, (Bookmark) this.item, v);
            default:
                return MemoryChannelAdapter.onItemLongClicked((MemoryChannelAdapter) this.adapter, (MemoryChannel) this.item, v);
        }
    }
}

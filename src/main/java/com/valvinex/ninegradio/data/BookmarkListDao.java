package com.valvinex.ninegradio.data;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import coroutine.Completion;

public interface BookmarkListDao {

    Flow<List<BookmarkList>> getAll();

    Object getById(long id, Completion continuation);

    Object insert(BookmarkList list, Completion continuation);

    Object update(BookmarkList list, Completion continuation);

    /**
     * The bookmarks foreign key nulls bookmarkListId, so deleting a list unlinks its bookmarks and
     * keeps them.
     */
    Object delete(BookmarkList list, Completion continuation);

    Object deleteAll(Completion continuation);
}

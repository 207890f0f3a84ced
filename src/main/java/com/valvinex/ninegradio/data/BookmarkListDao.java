/*
 * Declares asynchronous access to bookmark lists. getAll returns a Flow of all lists, and the
 * other methods are Kotlin suspend functions seen from Java, each taking a Continuation and
 * returning Object.
 */
package com.valvinex.ninegradio.data;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface BookmarkListDao {

    Flow<List<BookmarkList>> getAll();

    Object getById(long id, Continuation<? super BookmarkList> continuation);

    Object insert(BookmarkList list, Continuation<? super Long> continuation);

    Object update(BookmarkList list, Continuation<? super Unit> continuation);

    Object delete(BookmarkList list, Continuation<? super Unit> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);
}

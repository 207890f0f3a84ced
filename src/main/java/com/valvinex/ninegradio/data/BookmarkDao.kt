package com.valvinex.ninegradio.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface BookmarkDao {
    @Query("SELECT * FROM bookmarks ORDER BY frequencyHz")
    fun getAll(): Flow<List<Bookmark>>

    @Query("SELECT * FROM bookmarks WHERE bookmarkListId = :listId ORDER BY frequencyHz")
    fun getByList(listId: Long): Flow<List<Bookmark>>

    @Query("SELECT * FROM bookmarks WHERE favorite = :favorite ORDER BY frequencyHz")
    fun getByFavorite(favorite: Boolean): Flow<List<Bookmark>>

    @Query("SELECT * FROM bookmarks ORDER BY updatedAt DESC LIMIT :limit")
    fun getRecent(limit: Int): Flow<List<Bookmark>>

    @Insert
    suspend fun insert(bookmark: Bookmark): Long

    @Update
    suspend fun update(bookmark: Bookmark)

    @Delete
    suspend fun delete(bookmark: Bookmark)

    @Query("DELETE FROM bookmarks WHERE bookmarkListId = :listId")
    suspend fun deleteByList(listId: Long)

    @Query("UPDATE bookmarks SET bookmarkListId = :listId WHERE id IN (:ids)")
    suspend fun moveToList(ids: List<Long>, listId: Long?)

    @Query("DELETE FROM bookmarks")
    suspend fun deleteAll()
}

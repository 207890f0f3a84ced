package com.valvinex.ninegradio.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface RecordingMetaDao {
    @Query("SELECT * FROM recordings ORDER BY createdAt DESC")
    fun getAll(): Flow<List<RecordingMeta>>

    @Insert
    suspend fun insert(meta: RecordingMeta): Long

    @Delete
    suspend fun delete(meta: RecordingMeta)
}

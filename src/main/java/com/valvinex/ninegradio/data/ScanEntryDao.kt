package com.valvinex.ninegradio.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface ScanEntryDao {
    @Query("SELECT * FROM scan_entries ORDER BY startFreqHz")
    fun getAll(): Flow<List<ScanEntry>>

    @Insert
    suspend fun insert(entry: ScanEntry): Long

    @Update
    suspend fun update(entry: ScanEntry)

    @Delete
    suspend fun delete(entry: ScanEntry)
}

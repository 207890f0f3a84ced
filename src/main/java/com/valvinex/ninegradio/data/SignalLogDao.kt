package com.valvinex.ninegradio.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface SignalLogDao {
    @Query("SELECT * FROM signal_log ORDER BY timestamp DESC")
    fun getAll(): Flow<List<SignalLog>>

    @Insert
    suspend fun insert(log: SignalLog): Long

    @Query("DELETE FROM signal_log WHERE timestamp < :before")
    suspend fun deleteOlderThan(before: Long)
}

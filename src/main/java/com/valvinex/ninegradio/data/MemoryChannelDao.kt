package com.valvinex.ninegradio.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface MemoryChannelDao {
    @Query("SELECT * FROM memory_channels ORDER BY `group`, frequencyHz")
    fun getAll(): Flow<List<MemoryChannel>>

    @Query("SELECT * FROM memory_channels WHERE `group` = :group ORDER BY frequencyHz")
    fun getByGroup(group: String): Flow<List<MemoryChannel>>

    @Query("SELECT * FROM memory_channels ORDER BY lastUsedAt DESC LIMIT :limit")
    fun getRecent(limit: Int): Flow<List<MemoryChannel>>

    @Query("SELECT * FROM memory_channels WHERE ABS(frequencyHz - :frequencyHz) <= :toleranceHz ORDER BY ABS(frequencyHz - :frequencyHz) LIMIT 1")
    suspend fun findNear(frequencyHz: Long, toleranceHz: Int): MemoryChannel?

    @Insert
    suspend fun insert(channel: MemoryChannel): Long

    @Update
    suspend fun update(channel: MemoryChannel)

    @Delete
    suspend fun delete(channel: MemoryChannel)
}

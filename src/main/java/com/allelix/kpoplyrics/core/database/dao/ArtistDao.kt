/*
 * Room queries over the Artist table. The name-ordered listing and the substring search return
 * Flows that emit again when the table changes. Other queries look up one artist by code, insert
 * in bulk, and read or write the favorite flag.
 */
package com.allelix.kpoplyrics.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.allelix.kpoplyrics.core.database.table.Artist
import kotlinx.coroutines.flow.Flow

@Dao
interface ArtistDao {
    @Query("SELECT * FROM Artist " +
            "ORDER BY name " +
            "ASC"
    ) fun all(): Flow<List<Artist>>

    @Query("SELECT * FROM Artist WHERE code = :code") suspend fun artist(code: String = ""): Artist

    /**
     * Rows that conflict with a stored one are skipped, not replaced, so a repeated insert leaves
     * stored rows and their favorite flags unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE) suspend fun insertAll(artist: List<Artist>)

    @Query("SELECT * FROM Artist " +
            "WHERE name LIKE '%' || :query || '%' " +
            "ORDER BY name " +
            "ASC")
    fun search(query: String = ""): Flow<List<Artist>>

    @Query("SELECT * FROM Artist " +
            "WHERE favorite = 1 " +
            "ORDER BY name " +
            "ASC")
    suspend fun favorite(): List<Artist>

    @Query("UPDATE Artist SET favorite = :f WHERE code = :code")
    suspend fun changeFavorite(f: Int, code: String)

    @Query("SELECT MAX(id) FROM Artist")
    suspend fun lastId(): Int
}

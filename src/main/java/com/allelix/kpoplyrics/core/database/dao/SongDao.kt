/*
 * Queries songs for lists and the lyric detail view, joining Artist for display titles and Linked
 * plus Soundtrack for OST labels. List queries project into DataSong, putting a display string in
 * title and the roman column in name, while detailLr fills SongDetail. The update methods change
 * one song's translation, favorite flag or music path by id.
 */
package com.allelix.kpoplyrics.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.allelix.kpoplyrics.core.database.select.DataSong
import com.allelix.kpoplyrics.core.database.select.SongDetail
import com.allelix.kpoplyrics.core.database.table.Song

@Dao
interface SongDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE) fun insertAll(data: List<Song>)

    /**
     * Matches query as a substring of title or roman and returns at most 100 rows. The title comes
     * back as the artist name, ' - ', then the song title: for example, 'A - B'.
     */
    @Query("SELECT s.id, a.name || ' - ' || s.title AS title, s.roman AS name FROM Song AS s " +
            "INNER JOIN Artist AS a ON s.code_artist = a.code " +
            "WHERE title LIKE '%' || :query || '%' OR roman LIKE '%' || :query || '%' " +
            "ORDER BY title " +
            "ASC LIMIT 100")
    suspend fun search(query: String): List<DataSong>

    @Query("SELECT s.id, a.name || ' - ' || s.title AS title, s.roman AS name FROM Song AS s " +
            "INNER JOIN Artist AS a ON s.code_artist = a.code " +
            "WHERE s.favorite = 1 " +
            "ORDER BY title " +
            "ASC")
    suspend fun favoriteList(): List<DataSong>

    /**
     * Returns songs whose id is above the given one, one row per song code carrying its highest
     * id. If a linked soundtrack titled x exists, title is the artist name plus ' (OST. x)';
     * otherwise it is the name alone.
     */
    @Query("SELECT max(s.id) AS id, " +
            "a.name || IFNULL((Select (' (OST. ' || o.title || ')') from Linked as l INNER JOIN Soundtrack as o " +
            "ON l.code_soundtrack = o.code WHERE l.code_song = s.code), '') AS title, " +
            "s.roman AS name " +
            "FROM Song AS s " +
            "INNER JOIN Artist AS a ON s.code_artist = a.code WHERE " +
            "s.id > :id " +
            "GROUP BY s.code " +
            "ORDER BY id " +
            "DESC LIMIT 100")
    suspend fun recentUpdate(id: Int): List<DataSong>

    @Query("SELECT * FROM Song " +
            "WHERE code = :code " +
            "ORDER BY id " +
            "ASC")
    suspend fun songByCode(code: String): List<DataSong>

    @Query("SELECT a.name || ' - ' || s.title AS title, s.id FROM Linked AS l " +
            "INNER JOIN Song AS s ON l.code_song = s.code " +
            "INNER JOIN Artist AS a ON s.code_artist = a.code " +
            "WHERE l.code_soundtrack = :code " +
            "ORDER BY s.id " +
            "ASC")
    suspend fun soundtrackLr(code: String): List<DataSong>

    @Query("SELECT code, id, name, title, roman, original, translate, favorite, music " +
            "FROM Song " +
            "WHERE id = :id")
    suspend fun detailLr(id: Int?): SongDetail

    @Query("UPDATE Song SET translate = :translate " +
            "WHERE id = :id")
    suspend fun saveTranslate(translate: String, id: Int?)

    /**
     * This method is not suspend and the builder does not allow main-thread queries, so it must be
     * called from a background thread.
     */
    @Query("UPDATE Song SET favorite = :favorite WHERE id = :id")
    fun changeFavorite(favorite: Int?, id: Int?)

    @Query("UPDATE Song SET music = :music WHERE id = :id")
    suspend fun changePath(music: String?, id: Int?)

    @Query("SELECT MAX(id) FROM Song") suspend fun lastId(): Int
}

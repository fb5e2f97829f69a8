/*
 * Stores posts and reads them newest-first in pages of 20, by id, or by type, and trims old rows.
 */
package com.allelix.kpoplyrics.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.allelix.kpoplyrics.core.database.table.Post

@Dao
interface PostDao {
    /**
     * Uses Room's default abort strategy, so inserting an existing primary key throws.
     */
    @Insert suspend fun insert(data: Post)

    /**
     * SQLite reads LIMIT :id, 20 as offset then count, so id is a row offset: 0 gives the 20
     * newest posts, 20 gives the next 20.
     */
    @Query("SELECT * FROM Post " +
            "ORDER BY id " +
            "DESC LIMIT :id, 20") suspend fun post(id: Int?): List<Post>

    /**
     * Keeps the newest 50 posts by id and removes at most 50 older ones per call.
     */
    @Query("DELETE FROM Post " +
            "WHERE id IN (" +
            "SELECT id " +
            "FROM Post " +
            "WHERE id " +
            "NOT IN (" +
            "SELECT id " +
            "FROM Post " +
            "ORDER BY id " +
            "DESC LIMIT 50" +
            ") " +
            "LIMIT 50" +
            ")") suspend fun delete()

    @Query("SELECT code FROM Post " +
            "WHERE type = 0") suspend fun select(): List<String>

    @Query("SELECT * FROM Post WHERE id = :id") suspend fun postById(id: Int): List<Post>

    @Query("DELETE FROM Post WHERE id = :id") suspend fun deleteById(id: Int)

    @Query("SELECT * FROM Post WHERE type = :type ORDER BY id DESC") suspend fun saved(type: Int = 0): List<Post>
}

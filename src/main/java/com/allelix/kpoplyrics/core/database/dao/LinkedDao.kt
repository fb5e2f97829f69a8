/*
 * Bulk-writes song-to-soundtrack link rows and skips conflicts; it is blocking, so call it off the
 * main thread.
 */
package com.allelix.kpoplyrics.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.allelix.kpoplyrics.core.database.table.Linked

@Dao
interface LinkedDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE) fun insertAll(link: List<Linked>)

    fun lastId(): Int = 0
}

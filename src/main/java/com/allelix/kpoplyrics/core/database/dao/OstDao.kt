/*
 * Pages soundtracks that match a code pattern and bulk-inserts them, skipping conflicting rows.
 */
package com.allelix.kpoplyrics.core.database.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.allelix.kpoplyrics.core.database.table.Soundtrack

@Dao
interface OstDao {
    /**
     * query is used verbatim as a LIKE pattern, so the caller adds any % wildcards; only the 100
     * highest ids are paged.
     */
    @Query("SELECT * FROM Soundtrack " +
            "WHERE code LIKE :query " +
            "ORDER BY id " +
            "DESC LIMIT 100") fun search(query: String): DataSource.Factory<Int, Soundtrack>

    @Insert(onConflict = OnConflictStrategy.IGNORE) fun insertAll(ost: List<Soundtrack>)

    @Query("SELECT MAX(id) FROM Soundtrack") fun lastId(): Int
}

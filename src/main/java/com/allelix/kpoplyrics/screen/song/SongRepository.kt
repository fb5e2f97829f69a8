/*
 * Runs a song search on the database DAO, on the IO dispatcher.
 */
package com.allelix.kpoplyrics.screen.song

import com.allelix.kpoplyrics.KpopApplication
import com.allelix.kpoplyrics.core.database.select.DataSong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SongRepository {
    val db = KpopApplication.database.songDao()

    suspend fun search(query: String): List<DataSong> {
        return withContext(Dispatchers.IO) {
            // Wraps the query in % wildcards for a LIKE match, so "abc" becomes "%abc%".
            db.search("%$query%")
        }
    }
}

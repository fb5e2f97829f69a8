package com.allelix.kpoplyrics.screen.recent

import com.allelix.kpoplyrics.KpopApplication
import com.allelix.kpoplyrics.core.database.dao.SongDao
import com.allelix.kpoplyrics.core.database.select.DataSong
import com.allelix.kpoplyrics.core.preference.AppPreferences

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecentRepository {
    val dao: SongDao = KpopApplication.database.songDao()

    suspend fun getRecentUpdate(): List<DataSong> {
        // The last update id is read on the calling thread, the query runs on IO
        val lastId = AppPreferences.lastUpdateID
        // Only the DAO query moves to IO; the caller resumes on its own dispatcher with the
        // result.
        return withContext(Dispatchers.IO) {
            dao.recentUpdate(lastId)
        }
    }
}

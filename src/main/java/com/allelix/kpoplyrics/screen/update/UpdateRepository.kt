/*
 * Pulls catalogue changes from the server and stores them locally. Each update method reads the
 * matching table's lastId and sends it to UpdateServices through BaseRepository's safeApiCall, and
 * the matching ToDb method inserts a list of rows on the IO dispatcher. initialUpdate compares the
 * id the server reports with the local song lastId.
 */
package com.allelix.kpoplyrics.screen.update

import com.allelix.kpoplyrics.KpopApplication
import com.allelix.kpoplyrics.core.database.table.Artist
import com.allelix.kpoplyrics.core.database.table.Linked
import com.allelix.kpoplyrics.core.database.table.Song
import com.allelix.kpoplyrics.core.database.table.Soundtrack
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.core.network.config.KpopNetwork
import com.allelix.kpoplyrics.core.network.services.UpdateServices
import com.allelix.kpoplyrics.core.preference.AppPreferences
import com.allelix.kpoplyrics.core.repo.BaseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateRepository : BaseRepository() {
    val api = KpopNetwork.createService(UpdateServices::class.java)
    private val db = KpopApplication.database

    suspend fun updateArtist() = safeApiCall {
        api.updateArtist(db.artistDao().lastId())
    }

    suspend fun updateSong() = safeApiCall {
        api.updateSong(db.songDao().lastId())
    }

    suspend fun updateSoundtrack() = safeApiCall {
        api.updateSoundtrack(db.ostDao().lastId())
    }

    suspend fun updateLinked() = safeApiCall {
        api.updateLinked(db.linkedDao().lastId())
    }

    /**
     * Runs on Dispatchers.IO so the DAO insert stays off the caller's thread; the other ToDb
     * methods follow the same pattern.
     */
    suspend fun artistToDb(data: List<Artist>) {
        withContext(Dispatchers.IO) {
            db.artistDao().insertAll(data)
        }
    }

    suspend fun songToDb(data: List<Song>) {
        withContext(Dispatchers.IO) {
            db.songDao().insertAll(data)
        }
    }

    suspend fun soundtrackToDb(data: List<Soundtrack>) {
        withContext(Dispatchers.IO) {
            db.ostDao().insertAll(data)
        }
    }

    suspend fun linkedToDb(data: List<Linked>) {
        withContext(Dispatchers.IO) {
            db.linkedDao().insertAll(data)
        }
    }

    suspend fun initialUpdate(): Int? {
        val lastId = withContext(Dispatchers.IO) {
            db.songDao().lastId()
        }

        // Saved before the request is made, so the preference holds the local id even when the
        // call fails.
        AppPreferences.lastUpdateID = lastId

        // Number of songs on the server beyond the last locally stored one
        return when (val response = safeApiCall { api.initialUpdate() }) {
            is State.Success -> {
                // For example, server id 120 and lastId 100 give 20; a null id yields null, and
                // any non-Success state yields 0.
                response.data.id?.minus(lastId)
            }
            else -> 0
        }
    }
}

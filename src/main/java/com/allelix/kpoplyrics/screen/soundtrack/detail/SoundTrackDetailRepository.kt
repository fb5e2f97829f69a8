/*
 * Fetches the song list of a soundtrack code from the song DAO. The DAO is obtained once, on first
 * use of this object.
 */
package com.allelix.kpoplyrics.screen.soundtrack.detail

import com.allelix.kpoplyrics.KpopApplication
import com.allelix.kpoplyrics.core.database.dao.SongDao
import com.allelix.kpoplyrics.core.database.select.DataSong

object SoundTrackDetailRepository {

    val dao: SongDao = KpopApplication.database.songDao()

    suspend fun getSoundTrackList(code: String): List<DataSong> {
        return dao.soundtrackLr(code)
    }
}

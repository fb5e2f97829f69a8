/*
 * Reads an artist's songs and record from the database held by the application, and flips the
 * artist's favorite flag. Each database call runs on the IO dispatcher, so callers may suspend
 * from the main thread.
 */
package com.allelix.kpoplyrics.screen.artist.detail

import com.allelix.kpoplyrics.KpopApplication
import com.allelix.kpoplyrics.core.database.KpopDatabase
import com.allelix.kpoplyrics.core.database.select.DataSong
import com.allelix.kpoplyrics.core.database.table.Artist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ArtistDetailRepository {

    private val db: KpopDatabase = KpopApplication.database

    suspend fun fetchSong(code: String): List<DataSong> = withContext(Dispatchers.IO) {
        return@withContext db.songDao().songByCode(code)
    }

    suspend fun fetchArtist(code: String): Artist = withContext(Dispatchers.IO) {
        return@withContext db.artistDao().artist(code)
    }

    suspend fun favorite(artist: Artist): Artist {
        // Toggle: 0 becomes 1, anything else becomes 0
        val status = if (artist.favorite == 0) 1 else 0
        withContext(Dispatchers.IO) {
            db.artistDao().changeFavorite(status, artist.code)
            // The caller's Artist is changed only after the update call returns, so the returned
            // object matches the stored value.
            artist.favorite = status
        }
        return artist
    }
}

/*
 * Reads JSON files bundled in the app's assets, parses each with Gson into SyncData and
 * bulk-inserts one section of it into the shared database. Each public method switches to the IO
 * dispatcher, inserts its section, pauses one second and returns an UpdateModel describing that
 * step's progress. Songs come from numbered files under song/, while artists, soundtracks and
 * linked entries each come from a single file under data/.
 */
package com.allelix.kpoplyrics.intro

import android.content.Context

import com.google.gson.Gson
import com.allelix.kpoplyrics.KpopApplication
import com.allelix.kpoplyrics.core.database.KpopDatabase
import com.allelix.kpoplyrics.intro.sync.SyncData
import com.allelix.kpoplyrics.screen.update.adapter.UpdateModel

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class IntroRepository {

    /**
     * The database is taken from the application once, when the repository is created.
     */
    val db: KpopDatabase = KpopApplication.database

    /**
     * Reads the whole asset in one read sized by available(), returning null if opening or reading
     * throws IOException.
     */
    private fun loadAssetFromJson(context: Context, name: String = ""): String? {
        return try {
            val stream = context.assets.open("$name.json")
            val bytes = ByteArray(stream.available())
            stream.read(bytes)
            stream.close()
            String(bytes, Charsets.UTF_8)
        } catch (_: IOException) {
            null
        }
    }

    /**
     * The file number picks the asset, so file = 500 reads song/500.json.
     */
    suspend fun songJson(context: Context, file: Int = 500) = withContext(Dispatchers.IO) {
        val data = Gson().fromJson(
            loadAssetFromJson(context, "song/$file").toString(),
            SyncData::class.java
        )
        db.songDao().insertAll(data.song)
        // The one-second pause comes after the insert, so it delays only the returned progress
        // value.
        delay(1000)
        // Position 0 with status = false marks a song chunk. Artist, soundtrack and linked report
        // 1, 2 and 3 with status = true.
        UpdateModel(position = 0, status = false, subtitle = data.song.first().title.toString())
    }

    suspend fun artistJson(context: Context) = withContext(Dispatchers.IO) {
        val data = Gson().fromJson(
            loadAssetFromJson(context, "data/artist").toString(),
            SyncData::class.java
        )
        db.artistDao().insertAll(data.artist)
        delay(1000)
        UpdateModel(position = 1, status = true, subtitle = "Done")
    }

    suspend fun soundtrackJson(context: Context) = withContext(Dispatchers.IO) {
        val data = Gson().fromJson(
            loadAssetFromJson(context, "data/soundtrack").toString(),
            SyncData::class.java
        )
        db.ostDao().insertAll(data.soundtrack)
        delay(1000)
        UpdateModel(position = 2, status = true, subtitle = "Done")
    }

    suspend fun linkedJson(context: Context) = withContext(Dispatchers.IO) {
        val data = Gson().fromJson(
            loadAssetFromJson(context, "data/linked").toString(),
            SyncData::class.java
        )
        db.linkedDao().insertAll(data.linked)
        delay(1000)
        UpdateModel(position = 3, status = true, subtitle = "Done")
    }
}

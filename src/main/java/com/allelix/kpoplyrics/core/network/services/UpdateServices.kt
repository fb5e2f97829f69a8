package com.allelix.kpoplyrics.core.network.services

import com.allelix.kpoplyrics.core.database.table.Artist
import com.allelix.kpoplyrics.core.database.table.Linked
import com.allelix.kpoplyrics.core.database.table.Song
import com.allelix.kpoplyrics.core.database.table.Soundtrack
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UpdateServices {

    /**
     * Only the id is filled: the newest song id on the backend.
     */
    @POST("update/initial")
    suspend fun initialUpdate(): Song

    /**
     * The next batch newer than id; an HTTP error once none remain.
     */
    @POST("update/artist")
    @FormUrlEncoded
    suspend fun updateArtist(@Field("id") id: Int): List<Artist>

    @POST("update/song")
    @FormUrlEncoded
    suspend fun updateSong(@Field("id") id: Int): List<Song>

    @POST("update/soundtrack")
    @FormUrlEncoded
    suspend fun updateSoundtrack(@Field("id") id: Int): List<Soundtrack>

    @POST("update/linked")
    @FormUrlEncoded
    suspend fun updateLinked(@Field("id") id: Int): List<Linked>
}

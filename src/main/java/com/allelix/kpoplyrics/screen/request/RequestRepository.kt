/*
 * Builds a MainServices client once per repository and turns each request call into a State
 * through the inherited safeApiCall, so callers get a State value instead of handling the raw
 * call.
 */
package com.allelix.kpoplyrics.screen.request

import com.allelix.kpoplyrics.core.data.wrapper.ResponseWrapper
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.core.network.config.KpopNetwork
import com.allelix.kpoplyrics.core.network.services.MainServices
import com.allelix.kpoplyrics.core.repo.BaseRepository

class RequestRepository: BaseRepository() {
    val api = KpopNetwork.createService(MainServices::class.java)

    suspend fun doRequest(
        artist: String = "",
        title: String = ""
    ): State<ResponseWrapper> = safeApiCall { api.request(artist, title) }
}

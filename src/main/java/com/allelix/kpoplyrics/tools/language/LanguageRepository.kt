/*
 * Fetches the language list from the ToolServices API built by KpopNetwork, wrapping the call in
 * the base class's safeApiCall.
 */
package com.allelix.kpoplyrics.tools.language

import com.allelix.kpoplyrics.core.network.config.KpopNetwork
import com.allelix.kpoplyrics.core.network.services.ToolServices
import com.allelix.kpoplyrics.core.repo.BaseRepository

class LanguageRepository : BaseRepository() {
    val api = KpopNetwork.createService(ToolServices::class.java)

    suspend fun languageList() = safeApiCall {
        api.language()
    }
}

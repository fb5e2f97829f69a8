/*
 * Fetches the latest posts through a PostServices client built by KpopNetwork, wrapping the
 * request in BaseRepository.safeApiCall so the result comes back as a State.
 */
package com.allelix.kpoplyrics.menu.home

import com.allelix.kpoplyrics.core.database.table.Post
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.core.network.config.KpopNetwork
import com.allelix.kpoplyrics.core.network.services.PostServices
import com.allelix.kpoplyrics.core.repo.BaseRepository

class HomeRepository : BaseRepository() {

    private val api = KpopNetwork.createService(PostServices::class.java)

    suspend fun latestPost(): State<List<Post>> {
        return safeApiCall {
            api.latestPost()
        }
    }
}

/*
 * Runs post and user searches against the network service and wraps each result in a State through
 * the base class's safeApiCall.
 */
package com.allelix.kpoplyrics.menu.search

import com.allelix.kpoplyrics.core.data.response.UserAccount
import com.allelix.kpoplyrics.core.database.table.Post
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.core.network.config.KpopNetwork
import com.allelix.kpoplyrics.core.network.services.SearchServices
import com.allelix.kpoplyrics.core.repo.BaseRepository

class SearchRepository : BaseRepository() {

    /**
     * Both searches share this one service, created with the repository.
     */
    private val api = KpopNetwork.createService(SearchServices::class.java)

    suspend fun searchFromApi(query: String): State<List<Post>> = safeApiCall {api.search(query)}

    suspend fun searchUserFromApi(query: String): State<List<UserAccount>> = safeApiCall { api.searchUser(query) }

    companion object {

        /**
         * Each call returns a new repository, which creates its own service.
         */
        operator fun invoke() : SearchRepository {
            return SearchRepository()
        }

    }

}

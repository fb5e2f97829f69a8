/*
 * Retrofit GET searches by query string: one returns matching Post rows, the other matching
 * UserAccount entries; a null key sends no query.
 */
package com.allelix.kpoplyrics.core.network.services

import com.allelix.kpoplyrics.core.data.response.UserAccount
import com.allelix.kpoplyrics.core.database.table.Post
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchServices {

    @GET("post/search")
    suspend fun search(@Query("query") key: String?): List<Post>

    @GET("user/search")
    suspend fun searchUser(@Query("query") key: String?): List<UserAccount>

}

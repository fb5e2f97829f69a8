/*
 * Retrofit client for lyric posts: listing the latest and the user's own posts, searching,
 * fetching one by id, and creating, updating or deleting a post. Write calls send form fields,
 * reads return Post rows, and all are suspend functions, so callers must invoke them from a
 * coroutine.
 */
package com.allelix.kpoplyrics.core.network.services

import com.allelix.kpoplyrics.core.data.wrapper.ResponseWrapper
import com.allelix.kpoplyrics.core.database.table.Post
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PostServices {

    @POST("post/latest")
    suspend fun latestPost(): List<Post>

    /**
     * Retrofit leaves a null key out of the query string.
     */
    @GET("post/search")
    suspend fun search(@Query("query") key: String?): List<Post>

    @POST("post/detail")
    @FormUrlEncoded
    suspend fun postDetail(@Field("id") id: Int?): Post

    /**
     * Omitting page asks for the first page.
     */
    @POST("post/mine")
    @FormUrlEncoded
    suspend fun mine(@Field("page") page: Int = 1): List<Post>

    @POST("post/create")
    @FormUrlEncoded
    suspend fun createPost(
        @Field("artist") artist: String,
        @Field("title") title: String,
        @Field("language") language: String,
        @Field("content") content: String
    ): Post

    @POST("post/update")
    @FormUrlEncoded
    suspend fun updatePost(
        @Field("id") id: Int,
        @Field("artist") artist: String,
        @Field("title") title: String,
        @Field("language") language: String,
        @Field("content") content: String
    ): Post

    @POST("post/delete")
    @FormUrlEncoded
    suspend fun deletePost(@Field("id") id: Int?): ResponseWrapper

}

/*
 * Retrofit suspend calls for accounts: login posts identity fields and returns the UserAccount,
 * and the others fetch the current user, another user's profile or posts by uid, or update the
 * username and description.
 */
package com.allelix.kpoplyrics.core.network.services

import com.allelix.kpoplyrics.core.data.response.UserAccount
import com.allelix.kpoplyrics.core.database.table.Post
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserServices {

    @POST("auth/login")
    @FormUrlEncoded
    suspend fun login(
        @Field("uid") uid: String,
        @Field("email") email: String,
        @Field("image") image: String,
        @Field("username") username: String,
        @Field("via") via: String
    ): UserAccount

    /**
     * Takes no parameters and sends no body, so nothing in the request itself selects the account
     * returned.
     */
    @POST("user/detail")
    suspend fun userDetail(): UserAccount

    @POST("user/profile")
    @FormUrlEncoded
    suspend fun userProfile(@Field("uid") uid: String): UserAccount

    @POST("user/post")
    @FormUrlEncoded
    suspend fun userPost(@Field("uid") uid: String): List<Post>

    @POST("user/update")
    @FormUrlEncoded
    suspend fun userUpdate(
        @Field("username") username: String,
        @Field("description") description: String
    ): UserAccount

}

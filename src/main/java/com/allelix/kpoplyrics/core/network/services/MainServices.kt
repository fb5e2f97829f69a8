/*
 * Retrofit suspend endpoint that posts artist and title as form fields to "request" and returns a
 * ResponseWrapper.
 */
package com.allelix.kpoplyrics.core.network.services

import com.allelix.kpoplyrics.core.data.wrapper.ResponseWrapper
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MainServices {

    @POST("request")
    @FormUrlEncoded
    suspend fun request(
        @Field("artist") artist: String,
        @Field("title") title: String
    ): ResponseWrapper

}

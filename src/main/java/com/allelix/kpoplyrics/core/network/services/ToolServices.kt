/*
 * Retrofit calls for the translation tool: language fetches the LanguageData list, and translate
 * posts text with a language form field, returning TranslateData.
 */
package com.allelix.kpoplyrics.core.network.services

import com.allelix.kpoplyrics.core.data.response.LanguageData
import com.allelix.kpoplyrics.core.data.response.TranslateData
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ToolServices {

    @POST("language")
    suspend fun language(): List<LanguageData>

    @POST("translate")
    @FormUrlEncoded
    suspend fun translate(
        @Field("text") text: String,
        @Field("language") language: String
    ): TranslateData

}

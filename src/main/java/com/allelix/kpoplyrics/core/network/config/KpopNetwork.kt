package com.allelix.kpoplyrics.core.network.config

import com.allelix.kpoplyrics.core.preference.AppPreferences
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

//koneksi ke backend (api/) dan ke host alat terjemahan (tools/)
object KpopNetwork {

    private lateinit var api: Retrofit
    private lateinit var tools: Retrofit

    /**
     * The server is a setting: -Dkpop.server, else stubs/server on this machine.
     */
    fun build() {
        val server = System.getProperty("kpop.server", "http://127.0.0.1:8077/")
        // userDetail, mine, createPost and userUpdate send no uid, so every request names the
        // logged-in caller; an empty value means nobody is logged in.
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("X-Uid", AppPreferences.UID).build())
            }
            .build()
        api = retrofit(server + "api/", client)
        tools = retrofit(server + "tools/", client)
    }

    private fun retrofit(baseUrl: String, client: OkHttpClient) = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun <T> createService(service: Class<T>): T = api.create(service)

    fun <T> createTools(service: Class<T>): T = tools.create(service)
}

/*
 * Starts app-wide services at launch: multidex first, then preferences, network and the Room
 * database, which the companion object keeps for shared access.
 */
package com.allelix.kpoplyrics

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.allelix.kpoplyrics.core.database.KpopDatabase
import com.allelix.kpoplyrics.core.network.config.KpopNetwork
import com.allelix.kpoplyrics.core.preference.AppPreferences

//fungsi init aplikasi dan memulai koneksi ke database room
class KpopApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate, ahead of any service setup.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        AppPreferences(this)
        KpopNetwork.build()
        database = KpopDatabase(this)
    }

    //menyimpan instance database room
    companion object {
        /**
         * Throws if read before onCreate assigns it.
         */
        lateinit var database: KpopDatabase
    }
}

/*
 * Process-wide key-value store for login and display settings, backed by one private
 * SharedPreferences file named after the package. Each property reads its own key with a default
 * and writes asynchronously with apply(). invoke(context) must run before any property is used,
 * otherwise the lateinit sp throws.
 */
package com.allelix.kpoplyrics.core.preference

import android.content.Context
import android.content.SharedPreferences
import com.allelix.kpoplyrics.core.data.response.UserAccount

object AppPreferences {

    private lateinit var sp: SharedPreferences

    /**
     * Called as AppPreferences(context); calling it again rebinds sp to the same file.
     */
    operator fun invoke(context: Context) {
        sp = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }

    var UID: String
        get() = sp.getString("6nyylangn", "").toString()
        set(value) {
            sp.edit().putString("6nyylangn", value).apply()
        }

    var uName: String
        get() = sp.getString("username", "Anonymous").toString()
        set(value) {
            sp.edit().putString("username", value).apply()
        }

    var fcmToken: String
        get() = sp.getString("fcm_token", "").toString()
        set(value) {
            sp.edit().putString("fcm_token", value).apply()
        }

    var verify: Boolean
        get() = sp.getBoolean("6a78dtabtca87rtw87rctb87", false)
        set(value) {
            sp.edit().putBoolean("6a78dtabtca87rtw87rctb87", value).apply()
        }

    var firstTime: Boolean
        get() = sp.getBoolean("7wc4y73ry7y32crgbxgfh", true)
        set(value) {
            sp.edit().putBoolean("7wc4y73ry7y32crgbxgfh", value).apply()
        }

    var lastUpdateID: Int
        get() = sp.getInt("saIbssDmBuuk", 8000)
        set(value) {
            sp.edit().putInt("saIbssDmBuuk", value).apply()
        }

    var showLatest: Boolean
        get() = sp.getBoolean("showLatestPost", true)
        set(value) {
            sp.edit().putBoolean("showLatestPost", value).apply()
        }

    /**
     * The getter never yields null and falls back to 14f; assigning null leaves the stored size
     * unchanged.
     */
    var textSize: Float?
        get() = sp.getFloat("textSize", 14f)
        set(value) {
            if (value != null) sp.edit().putFloat("textSize", value).apply()
        }

    /**
     * These are three separate apply() commits, not one transaction.
     */
    fun saveLogin(data: UserAccount) {
        UID = data.uid
        uName = data.username
        verify = data.verify
    }

    /**
     * True once saveLogin or the UID setter stores a non-empty uid; the default is empty.
     */
    val isLogin get() : Boolean = UID.isNotEmpty()

}

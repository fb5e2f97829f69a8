// Stand-in for Google Mobile Ads' interstitials: load always delivers an ad, and show displays a plain
// placeholder that the user closes.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

class InterstitialAd private constructor() {

    fun show(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle("Ad")
            .setMessage("A placeholder interstitial of the stand-in.")
            .setPositiveButton("Close", null)
            .show()
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            callback.onAdLoaded(InterstitialAd())
        }
    }
}

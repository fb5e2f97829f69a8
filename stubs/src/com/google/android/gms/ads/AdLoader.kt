// Stand-in for Google Mobile Ads' native ad loader: loadAd hands a placeholder NativeAd to the
// forNativeAd callback, then tells the listener it loaded.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(
    private val onNativeAd: (NativeAd) -> Unit,
    private val listener: AdListener?
) {
    fun loadAd(request: AdRequest) {
        onNativeAd(NativeAd("Kpop Lyrics Premium", "A placeholder ad of the stand-in.", "Open", 4.5))
        listener?.onAdLoaded()
    }

    class Builder(context: Context, adUnitId: String) {
        private var onNativeAd: (NativeAd) -> Unit = {}
        private var listener: AdListener? = null

        fun forNativeAd(onNativeAd: (NativeAd) -> Unit) = apply { this.onNativeAd = onNativeAd }
        fun withAdListener(listener: AdListener) = apply { this.listener = listener }
        fun withNativeAdOptions(options: NativeAdOptions) = this
        fun build() = AdLoader(onNativeAd, listener)
    }
}

// Stand-in for Google Mobile Ads' native ads: a placeholder ad, its options and the view that holds it.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class NativeAd(val headline: String, val body: String, val callToAction: String, val starRating: Double?) {
    var destroyed = false
        private set

    fun destroy() {
        destroyed = true
    }
}

class NativeAdOptions private constructor() {
    class Builder {
        fun build() = NativeAdOptions()
    }
}

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var nativeAd: NativeAd? = null
        private set

    fun setNativeAd(ad: NativeAd) {
        nativeAd = ad
    }
}

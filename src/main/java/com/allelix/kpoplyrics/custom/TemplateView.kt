/*
 * Shows a native ad in a small inflated template. setNativeAd copies the ad's headline, body, call
 * to action and star rating into the template's views. It then registers the ad with the native ad
 * view and keeps it so destroyNativeAd can release it later.
 */
package com.allelix.kpoplyrics.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.allelix.kpoplyrics.databinding.GntSmallTemplateViewBinding
import com.google.android.gms.ads.nativead.NativeAd

//template kecil untuk iklan native (gnt_small_template_view)
class TemplateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val binding = GntSmallTemplateViewBinding.inflate(LayoutInflater.from(context), this)
    private var nativeAd: NativeAd? = null

    fun setStyles(styles: NativeTemplateStyle) {
        // A null colour leaves the layout's own background in place.
        styles.mainBackgroundColor?.let { binding.background.background = it }
    }

    fun setNativeAd(nativeAd: NativeAd) {
        this.nativeAd = nativeAd
        binding.primary.text = nativeAd.headline
        binding.secondary.text = nativeAd.body
        binding.cta.text = nativeAd.callToAction
        // An ad without a star rating shows zero stars.
        binding.ratingBar.rating = nativeAd.starRating?.toFloat() ?: 0f
        binding.nativeAdView.setNativeAd(nativeAd)
    }

    fun destroyNativeAd() {
        nativeAd?.destroy()
    }
}

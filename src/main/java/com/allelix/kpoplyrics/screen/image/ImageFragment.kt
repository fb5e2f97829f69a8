/*
 * Loads the image at the "url" argument into the binding's image view with Glide. If there are no
 * arguments or no url, nothing is loaded.
 */
package com.allelix.kpoplyrics.screen.image

import com.bumptech.glide.Glide
import com.allelix.kpoplyrics.core.ui.BaseFragment
import com.allelix.kpoplyrics.databinding.FragmentImageBinding

class ImageFragment : BaseFragment<FragmentImageBinding>(FragmentImageBinding::inflate) {

    override fun setUpViews() {
        arguments?.let {
            it.getString("url")?.let { url ->
                Glide.with(this)
                    .load(url)
                    .thumbnail()
                    .into(binding.image)
            }
        }
    }
}

/*
 * Drives the home screen: a four-column grid of menu entries that navigate or open Instagram, and
 * a list of latest posts the user can switch off. setUpViews attaches both adapters and registers
 * the fragment as their click listener. observeData then gets the HomeViewModel, observes its
 * posts, restores the switch from AppPreferences and calls showLatestOrNot. That call either
 * fetches posts and shows the list, or hides the list and requests a native ad. The observer
 * writes into homePostAdapter, so setUpViews must run before any posts arrive.
 */
package com.allelix.kpoplyrics.menu.home

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CompoundButton
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.allelix.kpoplyrics.R
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.core.preference.AppPreferences
import com.allelix.kpoplyrics.core.ui.BaseFragment
import com.allelix.kpoplyrics.custom.NativeTemplateStyle
import com.allelix.kpoplyrics.databinding.FragmentHomeBinding
import com.allelix.kpoplyrics.listener.GridAdapterListener
import com.allelix.kpoplyrics.listener.PostAdapterListener
import com.allelix.kpoplyrics.menu.home.adapter.HomeMenuAdapter
import com.allelix.kpoplyrics.menu.home.adapter.HomePostAdapter

class HomeFragment : BaseFragment<FragmentHomeBinding>(
    FragmentHomeBinding::inflate
), GridAdapterListener, PostAdapterListener, CompoundButton.OnCheckedChangeListener {

    companion object {
        /**
         * This is assigned in observeData; reading it before then throws
         * UninitializedPropertyAccessException, and each new fragment instance overwrites it.
         */
        lateinit var viewModel: HomeViewModel
    }
    lateinit var homePostAdapter: HomePostAdapter
    lateinit var mainMenuAdapter: HomeMenuAdapter

    override fun setUpViews() {
        mainMenuAdapter = HomeMenuAdapter()
        homePostAdapter = HomePostAdapter()
        // The fragment receives onPostClicked when a row in the latest-posts list is tapped.
        homePostAdapter.apply { setOnPostClicked(this@HomeFragment) }
        binding.recycleViewLatest.apply {
            adapter = homePostAdapter
            layoutManager = LinearLayoutManager(this@HomeFragment.context)
            setItemViewCacheSize(10)
            addItemDecoration(DividerItemDecoration(this@HomeFragment.context, DividerItemDecoration.VERTICAL))
        }
        // Inside the trailing also block, this is the fragment rather than the RecyclerView, so
        // the fragment becomes the grid click listener.
        binding.recyclerViewGrid.apply {
            adapter = mainMenuAdapter
            layoutManager = GridLayoutManager(this@HomeFragment.context, 4)
        }.also { mainMenuAdapter.setOnGridClicked(this) }
    }

    override fun observeData() {
        // ViewModelProvider(this) scopes the view model to this fragment, so it outlives
        // configuration changes while the fragment lasts.
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed. Error and
        // Failure are only printed, so the list keeps its previous contents.
        viewModel.posts.observe(viewLifecycleOwner, Observer { posts ->
            when (posts) {
                is State.Success -> homePostAdapter.submitList(posts.data)
                is State.Error -> {
                    println(posts.message)
                }
                is State.Failure -> {
                    println(posts.error.message.toString())
                }
            }
        })
        binding.swLatest.apply {
            // The saved value is set before the listener is attached, so restoring it does not
            // fire onCheckedChanged and start a second fetch.
            isChecked = AppPreferences.showLatest
            setOnCheckedChangeListener(this@HomeFragment)
        }
        // For example, with showLatest true the posts are fetched, the list is shown and the ad
        // template is hidden; with false the list is hidden and an ad is requested.
        showLatestOrNot()
    }

    private fun showLatestOrNot() {
        if (AppPreferences.showLatest) {
            // Each call launches a new fetch, so turning the switch on again reloads the posts.
            viewModel.latestPost()
            binding.recycleViewLatest.visibility = View.VISIBLE
            binding.myTemplate.visibility = View.GONE
        } else {
            binding.recycleViewLatest.visibility = View.GONE
            // The template's visibility is left to the ad listener, which shows it on load and
            // hides it on failure.
            displayAds()
        }
    }

    /**
     * Titles must match exactly, including case, and unknown titles do nothing. FAVORITE navigates
     * to a destination id instead of an action.
     */
    override fun onGridItemClicked(title: String) {
        when (title) {
            "MY POST" -> findNavController().navigate(R.id.homeToMyPost)
            "UPDATE" -> findNavController().navigate(R.id.homeToUpdate)
            "INSTAGRAM" -> openIg()
            "SOUNDTRACK" -> findNavController().navigate(R.id.homeToSoundtrack)
            "CREATE POST" -> findNavController().navigate(R.id.homeToCreate)
            "REQUEST" -> findNavController().navigate(R.id.homeToRequest)
            "FAVORITE" -> findNavController().navigate(R.id.favoriteFragment)
        }
    }

    override fun onPostClicked(id: Int) {
        // The post detail destination reads the post id from the argument key "id".
        findNavController().navigate(
            R.id.homeToPostDetail,
            bundleOf(
                "id" to id
            )
        )
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The preference is written first because showLatestOrNot reads it to choose its branch.
        AppPreferences.showLatest = isChecked
        showLatestOrNot()
    }

    private fun displayAds() {
        // Each call builds a new loader, so every time the switch is turned off a fresh ad is
        // requested.
        val adLoader = AdLoader.Builder(requireContext(), getString(R.string.native_home))
            .forNativeAd { ad: NativeAd ->
                val styles = NativeTemplateStyle.Builder().build()
                binding.myTemplate.setStyles(styles)
                binding.myTemplate.setNativeAd(ad)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    binding.myTemplate.visibility = View.GONE
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    binding.myTemplate.visibility = View.VISIBLE
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    private fun openIg() {
        val uri = Uri.parse("http://www.instagram.com/_u/example.account")
        var myIG = Intent(Intent.ACTION_VIEW, uri)
        // Restricting the intent to the Instagram package makes startActivity throw when that app
        // is absent, which sends control to the catch block.
        myIG.setPackage("com.instagram.android")

        try {
            startActivity(myIG)
        } catch (e: Throwable) {
            // Instagram app not installed: open the profile in a browser instead
            myIG = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://www.instagram.com/example.account")
            )
            startActivity(myIG)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This frees the native ad held by the template when the fragment is destroyed.
        binding.myTemplate.destroyNativeAd()
    }
}

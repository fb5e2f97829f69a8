/*
 * Hosts a four-tab search screen in which a text field feeds queries into a SearchViewModel and a
 * pager shows artist, song, post and user pages. The view model and the pager adapter are kept in
 * the companion object. Each new view sets them again in initializeUI during onViewCreated,
 * replacing earlier values. Because they are lateinit, reading them before that throws. Typing
 * reaches the view model only after one second of quiet, and a banner ad is requested once the UI
 * is built.
 */
package com.allelix.kpoplyrics.menu.search

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.AdRequest
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.allelix.kpoplyrics.core.data.LocalData
import com.allelix.kpoplyrics.core.ui.BaseFragment
import com.allelix.kpoplyrics.databinding.FragmentSearchBinding
import com.allelix.kpoplyrics.screen.artist.ArtistFragment
import com.allelix.kpoplyrics.screen.post.PostFragment
import com.allelix.kpoplyrics.screen.song.SongFragment
import com.allelix.kpoplyrics.screen.user.UserFragment
import com.allelix.kpoplyrics.utils.AppUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SearchFragment : BaseFragment<FragmentSearchBinding>(FragmentSearchBinding::inflate) {

    companion object {
        lateinit var viewModel: SearchViewModel
        lateinit var viewPagerAdapter: FragmentStatePagerAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeUI()
        displayAds()
    }

    private fun displayAds() {
        val request = AdRequest.Builder().build()
        binding.adView.loadAd(request)
    }

    private fun initializeUI() {
        // Scoped to this fragment; each call overwrites the shared companion reference.
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        binding.tabSearch.setupWithViewPager(binding.viewPager)
        viewPagerAdapter = SearchPageAdapter(childFragmentManager)
        binding.viewPager.adapter = viewPagerAdapter
        AppUtil.tabMarginLastZero(binding.tabSearch)
        // The field's own first value is skipped before the debounce, so a query typed at once is kept.
        binding.etSearch.textChangeEvents()
            .skip(1)
            .debounce(1, TimeUnit.SECONDS)
            .observeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Sends text only after one second without further changes; for example, typing
                // "exo" quickly yields a single query "exo".
                viewModel.setQuery(it.text.toString())
            }
    }

    /**
     * With this behavior flag, only the visible page is resumed, while neighbouring pages stay
     * started.
     */
    class SearchPageAdapter(fm: FragmentManager): FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return when(position) {
                0 -> ArtistFragment()
                1 -> SongFragment()
                // Since getCount is 4, the else branch covers only position 3, the user page.
                2 -> PostFragment()
                else -> UserFragment()
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Indexes the LocalData titles by position, so that list needs at least four entries
            // in pager order.
            return LocalData.searchPage()[position]
        }

        override fun getCount() = 4
    }

}

/*
 * Shows the favorites screen as three swipeable tabs: the view is inflated through view binding,
 * then initializeUI ties the tab layout to the view pager and installs a pager adapter that builds
 * the artist, lyric and post pages on demand. The pages are handled by the child fragment manager,
 * so they live inside this fragment's lifecycle.
 */
package com.allelix.kpoplyrics.menu.favorite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.allelix.kpoplyrics.databinding.FragmentFavoriteBinding
import com.allelix.kpoplyrics.menu.favorite.tab.FavoriteArtistFragment
import com.allelix.kpoplyrics.menu.favorite.tab.FavoriteLyricFragment
import com.allelix.kpoplyrics.menu.favorite.tab.FavoritePostFragment
import com.allelix.kpoplyrics.utils.AppUtil

class FavoriteFragment : Fragment() {
    lateinit var viewPagerAdapter: FavoriteAdapter
    lateinit var binding: FragmentFavoriteBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFavoriteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeUI()
    }

    fun initializeUI() {
        val tab = binding.tabLayout
        // TabLayout watches the pager for its adapter being set, so the tabs still fill once the
        // adapter is assigned two lines below.
        tab.setupWithViewPager(binding.viewPager)
        viewPagerAdapter = FavoriteAdapter(childFragmentManager)
        binding.viewPager.adapter = viewPagerAdapter
        AppUtil.tabMarginLastZero(binding.tabLayout)
    }

    /**
     * With this behavior only the visible page reaches RESUMED and the other pages stay at
     * STARTED; the state adapter may destroy pages that are off screen and keep their saved state.
     */
    class FavoriteAdapter(fm: FragmentManager): FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return 3
        }

        /**
         * Any position other than 0 or 1 falls to the post page, which with a count of 3 is
         * position 2.
         */
        override fun getItem(position: Int): Fragment {
            return when(position){
                0 -> FavoriteArtistFragment()
                1 -> FavoriteLyricFragment()
                else -> FavoritePostFragment()
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            return when(position){
                0 -> "ARTIST"
                1 -> "LYRIC"
                else -> "POST"
            }
        }
    }
}

package com.allelix.kpoplyrics

import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.allelix.kpoplyrics.menu.search.SearchFragment
import com.allelix.kpoplyrics.screen.artist.ArtistFragment
import com.allelix.kpoplyrics.screen.artist.adapter.ArtistAdapter
import com.allelix.kpoplyrics.screen.post.PostFragment
import com.allelix.kpoplyrics.screen.song.SongFragment
import com.allelix.kpoplyrics.screen.user.UserFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 5: one query over four tabs, artists and lyrics from Room, posts and people from the backend. */
@RunWith(RobolectricTestRunner::class)
class SearchTest : AppTest() {

    @Test
    fun oneQuerySearchesEveryTab() {
        fillCatalogue()
        val main = launchMain()
        main.nav().navigate(R.id.searchFragment)
        val search = main.screen<SearchFragment>()
        waitFor { ArtistFragment.artistAdapter.itemCount == 4 && SongFragment.adapter.itemCount == 18 }
        assertEquals(listOf("ARTIST", "LYRIC", "POST", "PEOPLE"), (0..3).map { SearchFragment.viewPagerAdapter.getPageTitle(it) })

        // The field's first value (empty) is skipped after a one-second debounce.
        Thread.sleep(1100)
        search.find<EditText>(R.id.etSearch).setText("PRISM")
        waitFor { ArtistFragment.artistAdapter.itemCount == 1 }
        assertEquals("PRISM9", ArtistAdapter.data.single().name)

        val pager = search.find<ViewPager>(R.id.viewPager)
        pager.currentItem = 1
        search.find<EditText>(R.id.etSearch).setText("Rooftop")
        waitFor { SongFragment.adapter.itemCount == 1 }
        assertTrue(SongFragment.adapter.data.single().title!!.endsWith(" - Rooftop Radio"))

        pager.currentItem = 2
        waitFor { PostFragment.postAdapter.itemCount >= 3 }
        search.find<EditText>(R.id.etSearch).setText("glass")
        waitFor { PostFragment.postAdapter.itemCount == 1 }

        pager.currentItem = 3
        search.find<EditText>(R.id.etSearch).setText("jun")
        waitFor { UserFragment.adapter.itemCount == 1 }
    }
}

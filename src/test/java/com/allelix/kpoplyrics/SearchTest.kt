/*
 * Types queries into SearchFragment's shared search field and checks that each of the four pager
 * tabs filters its own list. Artists and lyrics come from the local catalogue, posts and people
 * from the stub backend. The artist and lyric adapters are read from static fields, while the post
 * and people adapters are read from the search fragment's child fragments.
 */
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

/** One query over four tabs, artists and lyrics from Room, posts and people from the backend. */
@RunWith(RobolectricTestRunner::class)
class SearchTest : AppTest() {

    @Test
    fun oneQuerySearchesEveryTab() {
        fillCatalogue()
        val main = launchMain()
        main.nav().navigate(R.id.searchFragment)
        val search = main.screen<SearchFragment>()
        // A query typed as soon as the screen opens is searched; only the lyric list, not resumed, stays whole.
        search.find<EditText>(R.id.etSearch).setText("PRISM")
        // 18 lyrics is the whole catalogue, the same count StartTest finds after a full sync, so
        // the lyric list is still unfiltered here.
        waitFor { ArtistFragment.artistAdapter.itemCount == 1 && SongFragment.adapter.itemCount == 18 }
        assertEquals(listOf("ARTIST", "LYRIC", "POST", "PEOPLE"), (0..3).map { SearchFragment.viewPagerAdapter.getPageTitle(it) })
        assertEquals("PRISM9", ArtistAdapter.data.single().name)

        val pager = search.find<ViewPager>(R.id.viewPager)
        // Making the lyric tab current lets the next query filter it.
        pager.currentItem = 1
        search.find<EditText>(R.id.etSearch).setText("Rooftop")
        waitFor { SongFragment.adapter.itemCount == 1 }
        // Lyric titles are stored as the artist, " - ", then the song title.
        assertTrue(SongFragment.adapter.data.single().title!!.endsWith(" - Rooftop Radio"))

        pager.currentItem = 2
        val posts = search.childFragmentManager.fragments.filterIsInstance<PostFragment>().single()
        // Waits for the posts to arrive first, so that the later drop to one row can only come
        // from the query.
        waitFor { posts.postAdapter.itemCount >= 3 }
        search.find<EditText>(R.id.etSearch).setText("glass")
        waitFor { posts.postAdapter.itemCount == 1 }

        pager.currentItem = 3
        search.find<EditText>(R.id.etSearch).setText("jun")
        // The people tab filters by username and finds the post author seen in PostTest.
        waitFor { search.childFragmentManager.fragments.filterIsInstance<UserFragment>().single().adapter.itemCount == 1 }
    }
}

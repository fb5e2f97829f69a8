/*
 * Checks the three favourites tabs under Robolectric. The test marks an artist and a song as
 * favourite and inserts a post directly in the Room database, then opens the favourites screen.
 * Each tab must list exactly the marked item, and tapping a post or a lyric must navigate with
 * that item's id. Tabs are looked up among FavoriteFragment's child fragments.
 */
package com.allelix.kpoplyrics

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.allelix.kpoplyrics.core.database.table.Post
import com.allelix.kpoplyrics.menu.favorite.FavoriteFragment
import com.allelix.kpoplyrics.menu.favorite.tab.FavoriteArtistFragment
import com.allelix.kpoplyrics.menu.favorite.tab.FavoriteLyricFragment
import com.allelix.kpoplyrics.menu.favorite.tab.FavoritePostFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The favourite artists, lyrics and posts. */
@RunWith(RobolectricTestRunner::class)
class FavoriteTest : AppTest() {

    @Test
    fun favouritesTabsListWhatWasMarked() {
        fillCatalogue()
        val db = KpopApplication.database
        // The data is written on the IO dispatcher before the activity launches, so the tabs load
        // it on their first query.
        runBlocking(Dispatchers.IO) {
            db.artistDao().changeFavorite(1, "102")
            db.songDao().changeFavorite(1, 3500)
            db.postDao().insert(Post(id = 2, title = "Glass Garden", artist = "PRISM9", username = "jun", code = "2"))
        }
        val main = launchMain()
        main.nav().navigate(R.id.favoriteFragment)
        val favorite = main.screen<FavoriteFragment>()
        // Finds a tab fragment by its type, and single fails the test if that tab is missing or
        // present twice.
        fun <T : androidx.fragment.app.Fragment> tab(type: Class<T>) = favorite.childFragmentManager.fragments.filterIsInstance(type).single()

        // The artist and lyrics tabs load independently, so the test waits for both.
        waitFor { tab(FavoriteArtistFragment::class.java).artistAdapter.itemCount == 1 && tab(FavoriteLyricFragment::class.java).songAdapter.itemCount == 1 }
        assertEquals(listOf("Haneul Bae"), tab(FavoriteArtistFragment::class.java).find<RecyclerView>(R.id.recycleViewArtist).texts())
        // The favourite song's title is shown with the artist name and a dash in front.
        assertEquals("Haneul Bae - Glass Garden", tab(FavoriteLyricFragment::class.java).songAdapter.data.single().title)

        // Page 2 is the posts tab, and it is looked up only after the pager switches to it.
        favorite.binding.viewPager.currentItem = 2
        waitFor { tab(FavoritePostFragment::class.java).postAdapter.itemCount == 1 }
        tab(FavoritePostFragment::class.java).find<RecyclerView>(R.id.recyclerViewPost).tap(0)
        assertEquals(R.id.postDetailFragment, main.nav().currentDestination!!.id)
        // The tapped post's id travels as the "id" argument of the detail destination.
        assertEquals(2, main.nav().currentBackStackEntry!!.arguments!!.getInt("id"))

        main.nav().popBackStack()
        val again = main.screen<FavoriteFragment>()
        // After the pop, the lyrics tab is looked up again through the fresh FavoriteFragment
        // reference.
        val lyrics = again.childFragmentManager.fragments.filterIsInstance<FavoriteLyricFragment>().single()
        waitFor { lyrics.songAdapter.itemCount == 1 }
        lyrics.find<RecyclerView>(R.id.rvSearch).tap(0)
        // Tapping the favourite lyric passes the song's id, 3500, as the "id" argument.
        assertEquals(3500, main.nav().currentBackStackEntry!!.arguments!!.getInt("id"))
    }
}

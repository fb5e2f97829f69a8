/*
 * Walks from the soundtrack list through a search and a soundtrack's tracks into a song, all read
 * from the bundled catalogue.
 */
package com.allelix.kpoplyrics

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.allelix.kpoplyrics.screen.song.detail.SongDetailFragment
import com.allelix.kpoplyrics.screen.soundtrack.SoundtrackFragment
import com.allelix.kpoplyrics.screen.soundtrack.detail.SoundTrackDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Soundtracks, their songs, then a song. */
@RunWith(RobolectricTestRunner::class)
class SoundtrackTest : AppTest() {

    @Test
    fun soundtrackListSearchDetailAndSong() {
        fillCatalogue()
        val main = launchMain()
        main.nav().navigate(R.id.soundtrackFragment)
        val list = main.screen<SoundtrackFragment>()
        val rows = list.find<RecyclerView>(R.id.recycleViewArtist)
        waitFor { list.soundtrackAdapter.itemCount == 2 }
        // The catalogue's two soundtracks, in the order the list shows them.
        assertEquals(listOf("The Quiet Lighthouse", "Moonlit Bakery"), rows.texts())

        // The search runs when the button is pressed, not while typing.
        fun search(query: String) {
            list.find<EditText>(R.id.etSearch).setText(query)
            list.find<View>(R.id.btnSearch).performClick()
        }
        // An unknown code empties the list and shows the warning; the known code 201 brings back
        // one row and hides the warning.
        search("999")
        waitFor { list.soundtrackAdapter.itemCount == 0 }
        assertEquals(View.VISIBLE, list.find<View>(R.id.tvWarning).visibility)
        search("201")
        waitFor { list.soundtrackAdapter.itemCount == 1 }
        assertEquals(View.GONE, list.find<View>(R.id.tvWarning).visibility)

        rows.tap(0)
        val detail = main.screen<SoundTrackDetailFragment>()
        // Three tracks, the songs soundtrackLr returns for code 201 in RulesTest.
        waitFor { detail.trackAdapter.itemCount == 3 }
        main.screen<SoundTrackDetailFragment>().binding.recycleViewArtist.tap(0)
        // The first track is 7500, the lowest id, matching that ascending order.
        assertEquals(7500, main.screen<SongDetailFragment>().requireArguments().getInt("id"))
    }
}

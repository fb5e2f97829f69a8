/*
 * Robolectric tests that drive the update screen against a filled catalogue. They check the toast
 * that counts new updates, the stored last update id, the table row counts after the update, and
 * the finish dialog that follows. The first test answers yes and follows the chain on to the
 * recent list, an "Ad" dialog and a song detail. The second answers no, then opens the screen
 * again to find nothing new and the button hidden.
 */
package com.allelix.kpoplyrics

import android.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.allelix.kpoplyrics.core.preference.AppPreferences
import com.allelix.kpoplyrics.dialog.ChoiceDialog
import com.allelix.kpoplyrics.screen.recent.RecentFragment
import com.allelix.kpoplyrics.screen.song.detail.SongDetailFragment
import com.allelix.kpoplyrics.screen.update.UpdateFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Update from the backend, then the recent updates. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest : AppTest() {

    /**
     * Returns the single cell of SELECT COUNT(*) on the named table; use closes the cursor after
     * the read.
     */
    private fun count(table: String) = KpopApplication.database.openHelper.readableDatabase
        .query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun updatePullsTheNewRowsThenOffersLastUpdate() {
        fillCatalogue()
        val main = launchMain()
        main.nav().navigate(R.id.updateFragment)
        val update = main.screen<UpdateFragment>()
        // The screen reports its check as a toast, so the assertions wait until one has appeared.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("6 new update.", ShadowToast.getTextOfLatestToast())
        assertEquals(9000, AppPreferences.lastUpdateID)

        update.binding.btnUpdate.performClick()
        // The update may take a while, so this wait allows 60 seconds; a finished update sends
        // navigation back to the home screen.
        waitFor(60_000) { main.nav().currentDestination!!.id == R.id.homeFragment }
        // The expected rows after the update, in order: 24 songs, 6 artists, 3 soundtracks and 2
        // links.
        assertEquals(listOf(24, 6, 3, 2), listOf(count("Song"), count("Artist"), count("Soundtrack"), count("Linked")))
        assertEquals(100, update.binding.circularProgress.progress)

        // "Update Finish": yes opens Last Update, and the interstitial follows the dialog.
        val choice = ShadowDialog.getLatestDialog() as ChoiceDialog
        choice.binding.btnYes.performClick()
        waitFor { true }
        assertEquals(R.id.recentFragment, main.nav().currentDestination!!.id)
        assertEquals("Ad", (ShadowDialog.getLatestDialog() as AlertDialog).let { org.robolectric.Shadows.shadowOf(it).title })

        val recent = main.screen<RecentFragment>()
        // The adapter is read from the class rather than the fragment instance, and the wait ends
        // once it holds three rows.
        waitFor { RecentFragment.recentAdapter.itemCount == 3 }
        // One row per artist code with songs above 9000, newest first; 105 sings the new soundtrack.
        assertEquals("Gaon Lee (OST. Garden of Late Trains)", RecentFragment.recentAdapter.data[0].title)
        recent.find<RecyclerView>(R.id.recycleViewRecent).tap(0)
        assertEquals(R.id.songDetailFragment, main.nav().currentDestination!!.id)
        // The tapped row hands its song id to the detail screen as the argument "id"; 9006 is
        // above the stored 9000.
        assertEquals(9006, main.screen<SongDetailFragment>().requireArguments().getInt("id"))
        // The review flow has no Play Store here and ends in its failure toast.
        waitFor { ShadowToast.getTextOfLatestToast().contains("Play Store") }
    }

    @Test
    fun nothingNewHidesTheUpdateButton() {
        fillCatalogue()
        val main = launchMain()
        main.nav().navigate(R.id.updateFragment)
        val update = main.screen<UpdateFragment>()
        // Running the full update first leaves nothing newer than the stored id for the second
        // visit.
        update.binding.btnUpdate.performClick()
        waitFor(60_000) { main.nav().currentDestination!!.id == R.id.homeFragment }
        (ShadowDialog.getLatestDialog() as ChoiceDialog).binding.btnNo.performClick()
        assertEquals(R.id.homeFragment, main.nav().currentDestination!!.id)

        main.nav().navigate(R.id.updateFragment)
        val again = main.screen<UpdateFragment>()
        // Opening the screen again repeats the check, which now finds no update.
        waitFor { ShadowToast.getTextOfLatestToast() == "No update available." }
        assertEquals(android.view.View.GONE, again.binding.btnUpdate.visibility)
        // The button is both hidden and disabled, so it cannot be clicked even if shown.
        assertTrue(!again.binding.btnUpdate.isEnabled)
    }
}

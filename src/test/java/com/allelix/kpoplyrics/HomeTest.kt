/*
 * Covers the home screen under Robolectric. The latest posts load into a list, and turning the
 * latest switch off stores the choice and shows the native ad template in place of the list. Each
 * grid entry opens its screen, and the entries that need a login lead to the auth screen until the
 * user logs in. The last grid entry starts an external view intent instead of navigating.
 */
package com.allelix.kpoplyrics

import android.content.Intent
import android.view.View
import com.allelix.kpoplyrics.core.preference.AppPreferences
import com.allelix.kpoplyrics.menu.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home screen, with its native ad. */
@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {

    @Test
    fun homeListsTheLatestPostsAndTheSwitchTurnsThemIntoAnAd() {
        val main = launchMain()
        val home = main.screen<HomeFragment>()
        // Posts arrive asynchronously, so the test waits for at least one before checking for a
        // known title.
        waitFor { home.homePostAdapter.itemCount > 0 }
        assertTrue(home.homePostAdapter.data.any { it.title == "Rain Letter" })

        home.requireView().findViewById<View>(R.id.swLatest).performClick()
        waitFor { true }
        // Turning the switch off must persist showLatest as false.
        assertEquals(false, AppPreferences.showLatest)
        val template = home.requireView().findViewById<View>(R.id.myTemplate)
        assertEquals(View.VISIBLE, template.visibility)
        assertEquals(View.GONE, home.requireView().findViewById<View>(R.id.recycleViewLatest).visibility)
        // The template must be visible, the latest list hidden, and the ad's headline shown in the
        // template's primary text.
        assertEquals("Kpop Lyrics Premium", template.findViewById<android.widget.TextView>(R.id.primary).text)
    }

    @Test
    fun gridEntriesOpenTheirScreens() {
        fillCatalogue()
        val main = launchMain()
        val grid = main.screen<HomeFragment>().requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewGrid)
        // My post and create post need a login: without one they lead to the auth screen.
        grid.tap(5)
        waitFor { main.nav().currentDestination!!.id == R.id.authFragment }
        // Pops back to home while keeping the home destination on the stack.
        main.nav().popBackStack(R.id.homeFragment, false)
        // The login is saved directly, so the grid entries that need a login now open their
        // screens.
        AppPreferences.saveLogin(com.allelix.kpoplyrics.core.data.response.UserAccount(uid = "u-hana", username = "hana"))
        // Grid positions 0 to 5 and the destinations each one must reach.
        val expected = mapOf(0 to R.id.soundtrackFragment, 1 to R.id.favoriteFragment, 2 to R.id.updateFragment,
            3 to R.id.requestFragment, 4 to R.id.postMineFragment, 5 to R.id.postCreateFragment)
        expected.forEach { (position, destination) ->
            grid.tap(position)
            assertEquals(destination, main.nav().currentDestination!!.id)
            main.nav().popBackStack()
            waitFor { true }
        }
    }

    @Test
    fun instagramEntryOpensTheProfile() {
        val main = launchMain()
        val grid = main.screen<HomeFragment>().requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerViewGrid)
        grid.tap(6)
        // Position 6 starts an ACTION_VIEW activity for the profile page rather than navigating.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.data.toString().contains("instagram.com"))
    }
}

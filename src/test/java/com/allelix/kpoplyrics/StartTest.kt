/*
 * Runs the app's start sequence under Robolectric. The splash screen routes by
 * AppPreferences.firstTime, SyncDataActivity imports the bundled catalogue into Room and opens
 * MainActivity, and the home screen then loads posts from the stub backend. startSplash returns
 * whatever activity the splash starts next, so each test checks routing through that intent. The
 * println lines only report what was shown.
 */
package com.allelix.kpoplyrics

import android.content.Intent
import com.allelix.kpoplyrics.core.preference.AppPreferences
import com.allelix.kpoplyrics.intro.splash.SplashScreenActivity
import com.allelix.kpoplyrics.intro.sync.SyncDataActivity
import com.allelix.kpoplyrics.main.MainActivity
import com.allelix.kpoplyrics.menu.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The README's start: splash, first-run sync, then the home screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    /**
     * Runs the looper until the splash starts an activity and returns that intent; the splash
     * itself is never finished here.
     */
    private fun startSplash(intent: Intent? = null): Intent {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().get()
        var next: Intent? = null
        // also copies the started intent out of the lambda before the null check.
        waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    @Test
    fun firstStartSyncsTheCatalogueThenOpensHome() {
        val syncIntent = startSplash()
        assertEquals(SyncDataActivity::class.java.name, syncIntent.component!!.className)
        println("screen: SplashScreenActivity -> SyncDataActivity")

        // Leaving during the sync keeps it for the next start, which imports again over the rows kept.
        val left = Robolectric.buildActivity(SyncDataActivity::class.java, syncIntent).setup()
        // Stops the first sync part-way, once its ring shows at least 11.
        waitFor { left.get().binding.circularProgress.progress >= 11 }
        left.pause().stop().destroy()
        // firstTime is still true after the interrupted sync, so the next splash routes to the
        // sync again.
        assertTrue(AppPreferences.firstTime)
        assertEquals(SyncDataActivity::class.java.name, startSplash().component!!.className)

        val sync = Robolectric.buildActivity(SyncDataActivity::class.java, syncIntent).setup().get()
        var mainIntent: Intent? = null
        // A longer timeout, since the whole import runs in this wait.
        waitFor(60_000) { shadowOf(sync).nextStartedActivity?.also { mainIntent = it } != null }
        assertEquals(MainActivity::class.java.name, mainIntent!!.component!!.className)
        assertEquals(100, sync.binding.circularProgress.progress)
        // Home opens only once the last chunk is stored.
        val db = KpopApplication.database.openHelper.readableDatabase
        fun count(table: String) = db.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) }
        // 18 songs, as many as fillCatalogue's chunk ids from 500 to 9000 in steps of 500, plus
        // four artists, two soundtracks and one linked row; the earlier partial import leaves no
        // rows doubled.
        assertEquals(listOf(18, 4, 2, 1), listOf(count("Song"), count("Artist"), count("Soundtrack"), count("Linked")))
        assertEquals(listOf("Last Bus Home", "Done", "Done", "Done"), sync.adapter.data.map { it.subtitle })
        assertTrue(!AppPreferences.firstTime)
        println("screen: SyncDataActivity ring ${sync.binding.circularProgress.progress}%, " +
            sync.adapter.data.joinToString { "${it.title}: ${it.subtitle}" } + " -> MainActivity")

        val home = launchMain(mainIntent).screen<HomeFragment>()
        waitFor { home.homePostAdapter.itemCount > 0 }
        println("screen: MainActivity / ${home.requireActivity().let { (it as MainActivity).binding.appBar.toolbarTitle.text }}")
        println("home grid: " + home.mainMenuAdapter.let { a -> (0 until a.itemCount).map { com.allelix.kpoplyrics.menu.home.adapter.HomeMenuAdapter.data[it].title } })
        println("home latest posts: " + home.homePostAdapter.data.map { "${it.title} (${it.artist})" })
        assertTrue(home.homePostAdapter.data.isNotEmpty())
    }

    @Test
    fun laterStartGoesStraightHomeWithTheNotificationExtras() {
        // Once the first sync has finished, the splash goes straight to MainActivity and passes
        // the notification extras on unchanged.
        AppPreferences.firstTime = false
        val extras = Intent().putExtra("type", "dialog").putExtra("body", "Hello")
        val next = startSplash(extras)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("dialog", next.getStringExtra("type"))
        assertEquals("Hello", next.getStringExtra("body"))
    }
}

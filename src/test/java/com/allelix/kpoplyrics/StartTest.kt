package com.allelix.kpoplyrics

import android.content.Intent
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

/** Job 1, and the README's start: splash, first-run sync, then the home screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    private fun startSplash(intent: Intent? = null): Intent {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().get()
        var next: Intent? = null
        waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    @Test
    fun firstStartSyncsTheCatalogueThenOpensHome() {
        val syncIntent = startSplash()
        assertEquals(SyncDataActivity::class.java.name, syncIntent.component!!.className)
        println("screen: SplashScreenActivity -> SyncDataActivity")

        val sync = Robolectric.buildActivity(SyncDataActivity::class.java, syncIntent).setup().get()
        var mainIntent: Intent? = null
        waitFor(60_000) { shadowOf(sync).nextStartedActivity?.also { mainIntent = it } != null }
        assertEquals(MainActivity::class.java.name, mainIntent!!.component!!.className)
        assertEquals(100, sync.binding.circularProgress.progress)
        val db = KpopApplication.database.openHelper.readableDatabase
        fun count(table: String) = db.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) }
        waitFor { listOf(count("Song"), count("Artist"), count("Soundtrack"), count("Linked")) == listOf(18, 4, 2, 1) }
        println("screen: SyncDataActivity ring ${sync.binding.circularProgress.progress}%, " +
            SyncDataActivity.adapter.data.joinToString { "${it.title}: ${it.subtitle}" } + " -> MainActivity")

        val home = launchMain(mainIntent).screen<HomeFragment>()
        waitFor { HomeFragment.homePostAdapter.itemCount > 0 }
        println("screen: MainActivity / ${home.requireActivity().let { (it as MainActivity).binding.appBar.toolbarTitle.text }}")
        println("home grid: " + HomeFragment.mainMenuAdapter.let { a -> (0 until a.itemCount).map { com.allelix.kpoplyrics.menu.home.adapter.HomeMenuAdapter.data[it].title } })
        println("home latest posts: " + HomeFragment.homePostAdapter.data.map { "${it.title} (${it.artist})" })
        assertTrue(HomeFragment.homePostAdapter.data.isNotEmpty())
    }

    @Test
    fun laterStartGoesStraightHomeWithTheNotificationExtras() {
        com.allelix.kpoplyrics.core.preference.AppPreferences.firstTime = false
        val extras = Intent().putExtra("type", "dialog").putExtra("body", "Hello")
        val next = startSplash(extras)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("dialog", next.getStringExtra("type"))
        assertEquals("Hello", next.getStringExtra("body"))
    }
}

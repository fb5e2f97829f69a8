package com.allelix.kpoplyrics

import android.content.Intent
import com.allelix.kpoplyrics.intro.splash.SplashScreenActivity
import com.allelix.kpoplyrics.intro.sync.SyncDataActivity
import com.allelix.kpoplyrics.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() = StubServer.start()
    }

    @After
    fun tearDown() = resetDatabase()

    @Test
    fun firstStartSyncsThenOpensHome() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        var next: Intent? = null
        waitFor { shadowOf(splash).nextStartedActivity?.also { next = it } != null }
        assertEquals(SyncDataActivity::class.java.name, next!!.component!!.className)
        println("screen: SplashScreenActivity -> SyncDataActivity")

        val sync = Robolectric.buildActivity(SyncDataActivity::class.java, next).setup().get()
        var main: Intent? = null
        waitFor(60_000) { shadowOf(sync).nextStartedActivity?.also { main = it } != null }
        assertEquals(MainActivity::class.java.name, main!!.component!!.className)
        println("screen: SyncDataActivity ring ${sync.binding.circularProgress.progress}% -> MainActivity")
        val home = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        waitFor { false }
    }
}

/*
 * Exercises the song detail screen against the bundled catalogue: the four lyric tabs, the
 * favourite and translate buttons and the settings link. It also covers the text size setting's
 * lower bound and the path from pressing play with no music, through FilePickerActivity, to a
 * playing MediaPlayer. addMedia creates media store rows whose paths the tests back with real
 * files, giving the picker something to list and the shadow player something to play.
 * SongDetailFragment keeps the current player in a static field, which the tests read to check
 * that replaced and abandoned players are released.
 */
package com.allelix.kpoplyrics

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.allelix.kpoplyrics.core.preference.AppPreferences
import com.allelix.kpoplyrics.dialog.TwoSideFragment
import com.allelix.kpoplyrics.screen.setting.SettingFragment
import com.allelix.kpoplyrics.screen.song.detail.SongDetailFragment
import com.allelix.kpoplyrics.tools.file.FilePickerActivity
import com.allelix.kpoplyrics.tools.language.LanguageDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/** Adds a file to the device's media store and gives back the path the store keeps for it. */
fun addMedia(collection: android.net.Uri, name: String): String {
    // Only the display name is inserted; the path is read back from the DATA column the store
    // fills in, and the caller must create the file there.
    val resolver = RuntimeEnvironment.getApplication().contentResolver
    val item = resolver.insert(collection, android.content.ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, name) })!!
    return resolver.query(item, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }
}

/** Song detail, the file picker and the text size setting. */
@RunWith(RobolectricTestRunner::class)
class SongDetailTest : AppTest() {

    /**
     * Navigates MainActivity to the song and waits until its lyric text is shown, so callers can
     * use the views at once.
     */
    private fun openSong(id: Int): Pair<com.allelix.kpoplyrics.main.MainActivity, SongDetailFragment> {
        val main = launchMain()
        main.nav().navigate(R.id.songDetailFragment, bundleOf("id" to id))
        val song = main.screen<SongDetailFragment>()
        waitFor { song.binding.tvContent.text.isNotEmpty() }
        return main to song
    }

    private fun favorite(id: Int) = runBlocking { KpopApplication.database.songDao().detailLr(id).favorite }

    @Test
    fun tabsFavouriteTextSizeAndTranslation() {
        fillCatalogue()
        // Set before the screen opens, so the stored size is applied to the content view when it
        // is built.
        AppPreferences.textSize = 20f
        val (main, song) = openSong(500)
        val content = song.binding.tvContent
        assertEquals("별빛 아래 걸어가\n너의 이름 불러", content.text.toString())
        assertEquals(20f, content.textSize)
        // Tab 0 shows the original lyric, 1 the romanization and 2 the translation; tab 3 opens a
        // dialog instead.
        song.binding.tabLr.getTabAt(1)!!.select()
        assertEquals("byeolbit arae georeoga\nneoui ireum bulleo", content.text.toString())
        song.binding.tabLr.getTabAt(2)!!.select()
        assertEquals("Walking under the starlight\nI call out your name", content.text.toString())

        // The side-by-side tab is a dialog; closing it goes back to the original text.
        song.binding.tabLr.getTabAt(3)!!.select()
        val twoSide = ShadowDialog.getLatestDialog() as TwoSideFragment
        assertEquals("byeolbit arae georeoga\nneoui ireum bulleo", twoSide.binding.tvRoman.text.toString())
        // Unchecking the roman box hides that column; it is checked again before the dialog
        // closes.
        twoSide.binding.cbRoman.isChecked = false
        assertEquals(android.view.View.GONE, twoSide.binding.tvRoman.visibility)
        twoSide.binding.cbRoman.isChecked = true
        twoSide.dismiss()
        waitFor { song.binding.tabLr.selectedTabPosition == 0 }
        assertEquals("별빛 아래 걸어가\n너의 이름 불러", content.text.toString())

        song.binding.itemControll.btnFavorite.performClick()
        waitFor { favorite(500) == 1 }
        song.binding.itemControll.btnFavorite.performClick()
        waitFor { favorite(500) == 0 }

        song.binding.itemControll.btnTranslate.performClick()
        waitFor { song.childFragmentManager.findFragmentByTag("language") != null }
        val dialog = song.childFragmentManager.findFragmentByTag("language") as LanguageDialog
        waitFor { dialog.languageAdapter.itemCount == 3 }
        // Picking the third language shows the original text with a [ja] prefix and selects the
        // translation tab.
        dialog.binding.recyclerLanguage.tap(2)
        waitFor { content.text.startsWith("[ja]") }
        assertEquals("[ja] 별빛 아래 걸어가\n너의 이름 불러", content.text.toString())
        assertEquals(2, song.binding.tabLr.selectedTabPosition)

        song.binding.itemControll.btnSetting.performClick()
        assertEquals(R.id.settingFragment, main.nav().currentDestination!!.id)
    }

    @Test
    fun settingKeepsTheTextSizeAtLeast14() {
        val main = launchMain()
        main.nav().navigate(R.id.settingFragment)
        val setting = main.screen<SettingFragment>()
        val bar = setting.find<SeekBar>(R.id.sbTextSize)
        assertEquals(14, bar.progress)
        // Setting progress from code does not call onStopTrackingTouch, so the test calls the
        // screen's own listener as a finished drag would.
        val listener = shadowOf(bar).onSeekBarChangeListener
        // 10 is below the minimum, so the listener stores 14 and moves the bar back to it.
        bar.progress = 10
        listener.onStopTrackingTouch(bar)
        assertEquals(14f, AppPreferences.textSize)
        assertEquals(14, bar.progress)
        bar.progress = 22
        listener.onStopTrackingTouch(bar)
        assertEquals(22f, AppPreferences.textSize)
        assertEquals(22f, setting.find<TextView>(R.id.tvExample).textSize)
    }

    @Test
    fun pickedFileBecomesTheSongsMusicAndPlays() {
        fillCatalogue()
        // The picker reads the media store, which needs this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val music = File(addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "paper-comet.mp3"))
        // The store only hands back a path, so the file is created there and exists when picked.
        music.parentFile!!.mkdirs()
        music.writeBytes(ByteArray(16))
        // Registers the path with the shadow player, with a 3000 ms duration and no preparation
        // delay, so it can be prepared and played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.path), ShadowMediaPlayer.MediaInfo(3000, 0))
        val (main, song) = openSong(500)

        // With no music yet, play opens the picker.
        song.binding.itemControll.btnPlay.performClick()
        // With no music stored, play starts the picker for a result, which the test captures to
        // replay.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(FilePickerActivity::class.java.name, request.intent.component!!.className)

        // The picker runs as its own activity with the intent the song screen sent.
        val picker = Robolectric.buildActivity(FilePickerActivity::class.java, request.intent).setup().get()
        waitFor { picker.binding.rvFile.adapter!!.itemCount == 1 }
        assertEquals("audio", picker.binding.btnType.text.toString())
        // A tapped row ends the picker with RESULT_OK and the file's path in the "path" extra.
        picker.binding.rvFile.tap(0)
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(music.path, shadowOf(picker).resultIntent.getStringExtra("path"))

        // The player in place before the result arrives, checked below to be released.
        val first = SongDetailFragment.mediaPlayer!!
        // Delivers the picker's result to MainActivity; the next wait shows it reaching the song's
        // music column.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        waitFor { runBlocking { KpopApplication.database.songDao().detailLr(500).music } == music.path }
        waitFor { true }
        // The picked file gets a new player; the one it replaces is released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).state)
        song.binding.itemControll.btnPlay.performClick()
        val player = SongDetailFragment.mediaPlayer!!
        assertTrue(player.isPlaying)
        song.binding.itemControll.btnPlay.performClick()
        assertTrue(!player.isPlaying)
        // Pausing ends the seek bar's poller, and leaving the screen releases the player.
        waitFor(3_000) { Thread.getAllStackTraces().keys.none { t -> t.stackTrace.any { it.className.startsWith(SongDetailFragment::class.java.name) } } }
        main.nav().popBackStack()
        waitFor { shadowOf(player).state == ShadowMediaPlayer.State.END }
    }

    @Test
    fun filePickerSwitchesToVideo() {
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "stage.mp4")
        // An empty intent is enough; the picker opens on audio, which the wait confirms before
        // switching.
        val picker = Robolectric.buildActivity(FilePickerActivity::class.java, Intent()).setup().get()
        waitFor { picker.binding.btnType.text.toString() == "audio" }
        picker.binding.btnType.performClick()
        waitFor { picker.binding.btnType.text.toString() == "video" && picker.binding.rvFile.adapter!!.itemCount == 1 }
        // Video rows show the display name given to addMedia.
        assertEquals(listOf("stage.mp4"), picker.binding.rvFile.texts())
    }
}

/*
 * Checks the non-UI rules the screens depend on. These are how BaseRepository.safeApiCall turns
 * results and exceptions into State values, the defaults and null handling of AppPreferences, and
 * the text and date helpers. They also cover UpdateAdapter's row status, and the Room queries and
 * repositories over the bundled catalogue that fillCatalogue loads. AppTest resets the database
 * after every test, so each catalogue test fills it anew.
 */
package com.allelix.kpoplyrics

import com.allelix.kpoplyrics.core.data.response.UserAccount
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.core.network.config.KpopNetwork
import com.allelix.kpoplyrics.core.preference.AppPreferences
import com.allelix.kpoplyrics.core.repo.BaseRepository
import com.allelix.kpoplyrics.screen.artist.detail.ArtistDetailRepository
import com.allelix.kpoplyrics.screen.update.UpdateRepository
import com.allelix.kpoplyrics.screen.update.adapter.UpdateAdapter
import com.allelix.kpoplyrics.utils.AppUtil
import com.allelix.kpoplyrics.utils.StringUtils
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeoutException

/** The rules the screens rest on. */
@RunWith(RobolectricTestRunner::class)
class RulesTest : AppTest() {

    /**
     * Runs the block through safeApiCall and blocks until it returns, so each case below is one
     * synchronous call.
     */
    private fun <T> call(block: suspend () -> T) = runBlocking { BaseRepository().safeApiCall(block) }
    /**
     * A Retrofit HttpException for a 404 whose error body is the given text, the form safeApiCall
     * receives from a failed request.
     */
    private fun httpError(body: String) = HttpException(Response.error<Any>(404, body.toResponseBody()))

    @Test
    fun safeApiCallMapsEachFailure() {
        assertEquals(5, (call { 5 } as State.Success).data)
        // A JSON body with a message field yields State.Error carrying that message; the next line
        // shows that a body that is not JSON yields some other message, not the raw text.
        assertEquals("No more song", (call { throw httpError("""{"message":"No more song"}""") } as State.Error).message)
        assertNotEquals("oops", (call { throw httpError("oops") } as State.Error).message)
        assertEquals("Connection Problem", (call { throw IOException("reset") } as State.Failure).error.message)
        assertEquals("Connection Timeout", (call { throw TimeoutException() } as State.Failure).error.message)
        val other = IllegalStateException("bad")
        // Exceptions other than IO and timeout are passed on as the same instance, not wrapped.
        assertSame(other, (call { throw other } as State.Failure).error)
    }

    @Test
    fun preferencesDefaultsAndLogin() {
        // Defaults in order: empty UID, "Anonymous" as name, 8000 as last update id, 14f text
        // size, showLatest and firstTime true, verify false.
        assertEquals(listOf("", "Anonymous", 8000, 14f, true, true, false),
            with(AppPreferences) { listOf(UID, uName, lastUpdateID, textSize, showLatest, firstTime, verify) })
        assertFalse(AppPreferences.isLogin)
        AppPreferences.textSize = 18f
        // Assigning null leaves the stored size unchanged, so 18f is still read back.
        AppPreferences.textSize = null
        assertEquals(18f, AppPreferences.textSize)
        // saveLogin sets the login flag and copies the account's username and verify flag into the
        // preferences.
        AppPreferences.saveLogin(UserAccount(uid = "u-1", username = "hana", verify = true))
        assertTrue(AppPreferences.isLogin)
        assertEquals(listOf("hana", true), listOf(AppPreferences.uName, AppPreferences.verify))
    }

    @Test
    fun textHelpers() {
        // fromHtml turns the :br: marker into a line break and drops the backslash in wor\ld; trim
        // removes the spacing around the paragraph.
        assertEquals("Hello\nworld", StringUtils.fromHtml(":p:Hello:br:wor\\ld:p;").toString().trim())
        // replaceTranslate goes the other way, turning a newline into :br:.
        assertEquals("a:br:b", StringUtils.replaceTranslate("a\nb"))
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        Locale.setDefault(Locale.US)
        // With zone and locale fixed, the output does not depend on the machine; 0 giving the
        // epoch's first minute shows that formattedDate takes seconds, not milliseconds, and
        // writes the month in lower case.
        assertEquals("01 jan 00:00", AppUtil.formattedDate(0))
        assertEquals("14 nov 22:13", AppUtil.formattedDate(1_700_000_000))
    }

    @Test
    fun updateRowsTakeDoneOrTheSubtitle() {
        val adapter = UpdateAdapter()
        // changeStatus(index, done, subtitle): a done row shows "Done" whatever subtitle is
        // passed, a pending row shows the subtitle given (empty when omitted), and an untouched
        // row keeps "waiting".
        adapter.changeStatus(1, true, "ignored")
        adapter.changeStatus(0, false, "Paper Comet")
        adapter.changeStatus(2, false)
        assertEquals(listOf("Paper Comet", "Done", "", "waiting"), adapter.data.map { it.subtitle })
        assertEquals(listOf(false, true, false, false), adapter.data.map { it.status })
    }

    @Test
    fun updateCountIsTheBackendsNewestSongLessTheLocalOne() {
        fillCatalogue()
        // initialUpdate also records the local newest id as lastUpdateID, moving it from the 8000
        // default to 9000, the last catalogue chunk.
        assertEquals(6, runBlocking { UpdateRepository().initialUpdate() })
        assertEquals(9000, AppPreferences.lastUpdateID)
        val server = System.getProperty("kpop.server")
        try {
            // Points the app at a loopback port the test expects to refuse connections; after the
            // rebuild, the failed call gives 0 updates instead of throwing.
            System.setProperty("kpop.server", "http://127.0.0.1:9/")
            KpopNetwork.build()
            assertEquals(0, runBlocking { UpdateRepository().initialUpdate() })
        } finally {
            // Restores the stub address and rebuilds, so later tests reach the stub again.
            System.setProperty("kpop.server", server)
            KpopNetwork.build()
        }
    }

    @Test
    fun artistFavouriteToggles() {
        fillCatalogue()
        val repository = ArtistDetailRepository()
        val artist = runBlocking { repository.fetchArtist("101") }
        // favorite() flips the flag from 0 to 1 and back on the same fetched artist, and the
        // refetches show that each flip is stored.
        assertEquals(1, runBlocking { repository.favorite(artist) }.favorite)
        assertEquals(1, runBlocking { repository.fetchArtist("101") }.favorite)
        assertEquals(0, runBlocking { repository.favorite(artist) }.favorite)
        assertEquals(0, runBlocking { repository.fetchArtist("101") }.favorite)
    }

    @Test
    fun catalogueQueries() {
        fillCatalogue()
        val songs = KpopApplication.database.songDao()
        runBlocking {
            // search takes a LIKE pattern, so callers add the % wildcards; lyric text is matched
            // as well as titles, as a romanized word from song 500 finds it and four others.
            assertEquals(listOf("PRISM9 - Echo Umbrella"), songs.search("%Umbrella%").map { it.title })
            assertEquals(setOf(500, 4000, 4500, 8000, 8500), songs.search("%byeolbit%").map { it.id }.toSet())
            // recentUpdate returns only songs with ids above the given one, newest first.
            assertEquals(listOf(9000 to "STARLIT", 8500 to "Yoon Dari (OST. Moonlit Bakery)"),
                songs.recentUpdate(8000).map { it.id to it.title })
            // soundtrackLr lists a soundtrack's songs in ascending id order.
            assertEquals(listOf(7500, 8000, 8500), songs.soundtrackLr("201").map { it.id })
            assertEquals(5, songs.songByCode("103").size)
            assertEquals(9000, songs.lastId())
            val detail = songs.detailLr(8000)
            assertEquals(listOf("104", "Yoon Dari", "Rain Letter", 0), listOf(detail.code, detail.name, detail.title, detail.favorite))
            // The value compared is the list read after codes 103 and 101 are marked favourite;
            // the first favorite() result only serves as the receiver of let and is dropped.
            assertEquals(listOf("PRISM9", "STARLIT"), KpopApplication.database.artistDao().favorite().map { it.name }.let {
                KpopApplication.database.artistDao().changeFavorite(1, "103")
                KpopApplication.database.artistDao().changeFavorite(1, "101")
                KpopApplication.database.artistDao().favorite().map { a -> a.name }
            })
        }
    }
}

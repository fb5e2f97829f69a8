/*
 * Covers the artist detail screen under Robolectric: reached from the search tab, it shows the
 * artist's songs and a banner ad. The favourite button writes through to the Room database. The
 * chat room opened from the menu posts under the logged-in name, shows each message once after
 * recreation, and stops listening once left. The catalogue is filled and a verified account is
 * logged in before the activity starts.
 */
package com.allelix.kpoplyrics

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.allelix.kpoplyrics.core.data.response.UserAccount
import com.allelix.kpoplyrics.core.data.model.ChatModel
import com.allelix.kpoplyrics.core.preference.AppPreferences
import com.google.firebase.database.FirebaseDatabase
import com.allelix.kpoplyrics.menu.search.SearchFragment
import com.allelix.kpoplyrics.screen.artist.ArtistFragment
import com.allelix.kpoplyrics.screen.artist.detail.ArtistDetailFragment
import com.allelix.kpoplyrics.screen.chat.ChatFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An artist's songs, favourite, banner ad, and the artist's chat room. */
@RunWith(RobolectricTestRunner::class)
class ArtistTest : AppTest() {

    @Test
    fun artistDetailListsSongsTogglesFavouriteAndOpensTheChat() {
        fillCatalogue()
        AppPreferences.saveLogin(UserAccount(uid = "u-hana", username = "hana", verify = true))
        val controller = launchMainController()
        var main = controller.get()
        main.nav().navigate(R.id.searchFragment)
        main.screen<SearchFragment>()
        // The artist tab fills asynchronously, and the catalogue holds four artists.
        waitFor { ArtistFragment.artistAdapter.itemCount == 4 }
        // Artists are sorted by name: Haneul Bae, PRISM9, STARLIT, Yoon Dari.
        main.screen<SearchFragment>().childFragmentManager.fragments.filterIsInstance<ArtistFragment>().single()
            .find<RecyclerView>(R.id.recycleViewArtist).tap(1)
        val detail = main.screen<ArtistDetailFragment>()
        // The toolbar shows a fixed "Artist" title on this screen.
        assertEquals("Artist", main.binding.appBar.toolbarTitle.text)
        // The second artist in name order has five songs in the catalogue.
        waitFor { detail.adapter.itemCount == 5 }
        // The banner's first child view holds the ad text.
        assertEquals("Ad", (detail.binding.adView.getChildAt(0) as android.widget.TextView).text)

        detail.binding.btnFavorite.performClick()
        // The first tap sets favourite to 1, both in the screen's artist and in the database row
        // for code 103. The second tap sets it back to 0.
        waitFor { detail.artist?.favorite == 1 }
        assertEquals(1, runBlocking { KpopApplication.database.artistDao().artist("103").favorite })
        detail.binding.btnFavorite.performClick()
        waitFor { detail.artist?.favorite == 0 }

        shadowOf(main).clickMenuItem(R.id.action_chat)
        val chat = main.screen<ChatFragment>()
        chat.find<EditText>(R.id.etChat).setText("Hello room 103")
        chat.find<View>(R.id.btnPost).performClick()
        // The posted message appears under the logged-in username, and the input box is cleared.
        waitFor { ChatFragment.chatAdapter.itemCount == 1 }
        assertEquals("hana", ChatFragment.chatAdapter.data.single().username)
        assertEquals("", chat.find<EditText>(R.id.etChat).text.toString())

        // A recreated chat screen shows each message once.
        main = controller.recreate().get()
        main.screen<ChatFragment>()
        waitFor { true }
        assertEquals(1, ChatFragment.chatAdapter.itemCount)

        // Once the chat is left, its view model hears no more of the room.
        val left = ChatFragment.viewModel
        main.nav().popBackStack()
        main.screen<ArtistDetailFragment>()
        // A message is written straight to the room's node in the realtime database after the chat
        // is closed. It must not reach the captured view model.
        FirebaseDatabase.getInstance().getReference("chat").child("103").push().setValue(ChatModel("u-jun", "jun", "Hi", 1L))
        waitFor { true }
        assertEquals(1, left.chat.size)

        // The room keeps its messages: opening it again shows the last ones.
        shadowOf(main).clickMenuItem(R.id.action_chat)
        main.screen<ChatFragment>()
        // Reopening the room loads both messages, with the earlier one first.
        waitFor { ChatFragment.chatAdapter.itemCount == 2 }
        assertEquals("Hello room 103", ChatFragment.chatAdapter.data.first().message)
    }
}

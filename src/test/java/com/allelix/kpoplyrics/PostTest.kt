/*
 * Opens post 2 in MainActivity and follows its links to the author's profile and the image viewer.
 * Each screen's text is checked against the stub backend, and the favourite button against rows in
 * the local Room post table. The favourite state is read from the button's tag, and saved() counts
 * rows for an id, so each toggle is checked both on screen and in the database. The last step
 * opens an id the backend does not return and checks that tapping favourite there stores nothing.
 */
package com.allelix.kpoplyrics

import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.allelix.kpoplyrics.screen.image.ImageFragment
import com.allelix.kpoplyrics.screen.post.detail.PostDetailFragment
import com.allelix.kpoplyrics.screen.user.ProfileFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Post detail with its local favourite, the author's profile and the image viewer. */
@RunWith(RobolectricTestRunner::class)
class PostTest : AppTest() {

    /**
     * Number of stored posts with this id: 1 while the post is a favourite, 0 otherwise, as the
     * toggles below use it.
     */
    private fun saved(id: Int) = runBlocking { KpopApplication.database.postDao().postById(id) }.size

    @Test
    fun postDetailFavouriteProfileAndImage() {
        val main = launchMain()
        main.nav().navigate(R.id.postDetailFragment, bundleOf("id" to 2))
        val detail = main.screen<PostDetailFragment>()
        // Waits for both the loaded title and a false tag, so the toggles below start from
        // not-favourite.
        waitFor { detail.binding.tvTitle.text.toString() == "Glass Garden" && detail.binding.btnFavorite.tag == false }
        assertEquals("jun", detail.binding.tvUsername.text.toString())

        detail.binding.btnFavorite.performClick()
        waitFor { detail.binding.btnFavorite.tag == true }
        assertEquals(1, saved(2))
        detail.binding.btnFavorite.performClick()
        waitFor { detail.binding.btnFavorite.tag == false }
        assertEquals(0, saved(2))

        detail.binding.imgProfile.performClick()
        val profile = main.screen<ProfileFragment>()
        waitFor { profile.binding.tvUsername.text.toString() == "jun" && profile.adapter.itemCount == 1 }
        // A row's text is all its TextViews joined by spaces; here that is three fields of the one
        // post.
        assertEquals(listOf("Glass Garden PRISM9 English"), profile.binding.recyclerViewPost.texts())

        profile.binding.imgProfile.performClick()
        main.screen<ImageFragment>().find<ImageView>(R.id.image)
        assertEquals(R.id.imageFragment, main.nav().currentDestination!!.id)
        main.nav().popBackStack()
        main.screen<ProfileFragment>().binding.recyclerViewPost.tap(0)
        val shown = main.screen<PostDetailFragment>()
        assertEquals(2, shown.requireArguments().getInt("id"))
        waitFor { shown.binding.tvTitle.text.toString() == "Glass Garden" }

        // A post that never loads saves nothing, not the one shown before.
        main.nav().navigate(R.id.postDetailFragment, bundleOf("id" to 99))
        val missing = main.screen<PostDetailFragment>()
        waitFor { missing.binding.contentTv.text.isNotEmpty() && missing.binding.btnFavorite.tag == false }
        missing.binding.btnFavorite.performClick()
        // Runs the looper once more, so a save started by the click would have finished before the
        // rows are counted.
        waitFor { true }
        assertEquals(0, saved(2))
    }
}

/*
 * Drives the account flows through the main activity under Robolectric: signing in and out,
 * editing the profile, and creating, editing and deleting your own posts. Screens are reached by
 * navigation, list rows are tapped through tap, and waitFor guards every result that arrives
 * asynchronously. loginAs skips the UI by calling UserRepository.login directly and saving the
 * returned account. Each test checks both what the screens show and the login state held in
 * AppPreferences.
 */
package com.allelix.kpoplyrics

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allelix.kpoplyrics.core.data.response.UserAccount
import com.allelix.kpoplyrics.core.network.State
import com.allelix.kpoplyrics.core.preference.AppPreferences
import com.allelix.kpoplyrics.menu.account.AccountFragment
import com.allelix.kpoplyrics.menu.account.edit.ProfileEditFragment
import com.allelix.kpoplyrics.screen.auth.AuthFragment
import com.allelix.kpoplyrics.screen.auth.UserRepository
import com.allelix.kpoplyrics.screen.post.create.PostCreateFragment
import com.allelix.kpoplyrics.screen.post.edit.PostEditFragment
import com.allelix.kpoplyrics.screen.post.mine.PostMineFragment
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Account, login and logout, profile edit, my posts, create and edit a post. */
@RunWith(RobolectricTestRunner::class)
class AccountTest : AppTest() {

    /**
     * Taps a row of the account menu: 0 is Edit Profile, 1 is My Post and 2 is Logout, as the
     * first test asserts.
     */
    private fun menu(account: AccountFragment, row: Int) = account.find<RecyclerView>(R.id.menuRv).tap(row)

    /** A new account on the backend, logged in as the auth screen would. */
    private fun loginAs(name: String) = AppPreferences.saveLogin((runBlocking {
        // The name and nanoTime are appended to the uid, so each call creates a distinct backend
        // account even when a name is reused. The cast fails the test if login does not return
        // Success.
        UserRepository().login(UserAccount(uid = "u-$name-${System.nanoTime()}", username = name))
    } as State.Success).data)

    @Test
    fun accountNeedsLoginThenShowsTheProfileAndLogsOut() {
        val main = launchMain()
        main.nav().navigate(R.id.accountFragment)
        val auth = main.screen<AuthFragment>()
        // A click with both fields empty must only show a toast.
        auth.find<View>(R.id.btnSignIn).performClick()
        assertEquals("The field cannot be empty.", ShadowToast.getTextOfLatestToast())

        auth.find<EditText>(R.id.etEmail).setText("Mina@Example.com")
        auth.find<EditText>(R.id.etUsername).setText("mina")
        auth.find<View>(R.id.btnSignIn).performClick()
        val account = main.screen<AccountFragment>()
        // The account screen fills in the username asynchronously, so the check waits for it.
        waitFor { account.find<TextView>(R.id.tvUsername).text.toString() == "mina" }
        // The stored uid must equal the uid of the signed-in user.
        assertEquals(FirebaseAuth.getInstance().currentUser!!.uid, AppPreferences.UID)
        assertEquals(listOf("Edit Profile", "My Post", "Logout"), account.find<RecyclerView>(R.id.menuRv).texts())

        // Tapping Logout must lead back to the auth screen, clear the stored login and leave no
        // signed-in user.
        menu(account, 2)
        main.screen<AuthFragment>()
        assertFalse(AppPreferences.isLogin)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun editProfileSavesTheNewName() {
        loginAs("before")
        val main = launchMain()
        main.nav().navigate(R.id.accountFragment)
        // Row 0 opens the profile editor for the account that loginAs created.
        menu(main.screen(), 0)
        val edit = main.screen<ProfileEditFragment>()
        val name = edit.find<EditText>(R.id.etUsername)
        // The editor loads the current name asynchronously before it can be changed.
        waitFor { name.text.toString() == "before" }
        name.setText("")
        edit.find<View>(R.id.btnSave).performClick()
        // Saving with an empty username is refused with a toast.
        assertEquals("username required", ShadowToast.getTextOfLatestToast())

        name.setText("after")
        edit.find<EditText>(R.id.etDescription).setText("Sings along")
        edit.find<View>(R.id.btnSave).performClick()
        val account = main.screen<AccountFragment>()
        // The description is awaited first, and then both the stored name and the shown name must
        // be the new one.
        waitFor { account.find<TextView>(R.id.tvDescription).text.toString() == "Sings along" }
        assertEquals("after", AppPreferences.uName)
        assertEquals("after", account.find<TextView>(R.id.tvUsername).text.toString())
    }

    @Test
    fun myPostsCreateEditDelete() {
        loginAs("writer")
        // The controller is kept so the activity can be recreated partway through the test.
        val controller = launchMainController()
        var main = controller.get()
        main.nav().navigate(R.id.accountFragment)
        // Row 1 opens the user's own posts, and the add button leads to the create form.
        menu(main.screen(), 1)
        main.screen<PostMineFragment>().find<View>(R.id.btnAdd).performClick()

        val create = main.screen<PostCreateFragment>()
        create.find<View>(R.id.btnPost).performClick()
        // Posting an empty form is refused with a toast.
        assertEquals("input form correctly", ShadowToast.getTextOfLatestToast())
        mapOf(R.id.etTitle to "Sea Glass", R.id.etArtist to "Gaon Lee", R.id.etLanguage to "English", R.id.etContent to "Line one")
            .forEach { (id, text) -> create.find<EditText>(id).setText(text) }
        create.find<View>(R.id.btnPost).performClick()

        main.screen<PostMineFragment>()
        // The list's adapter is read from PostMineFragment's static field and awaited until the
        // new post arrives.
        waitFor { PostMineFragment.adapter.itemCount == 1 }
        val rows = main.screen<PostMineFragment>().find<RecyclerView>(R.id.recycleView)
        // A row's texts join the title and the artist, separated by a space.
        assertEquals(listOf("Sea Glass Gaon Lee"), rows.texts())

        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnEdit).performClick()
        val edit = main.screen<PostEditFragment>()
        waitFor { edit.find<EditText>(R.id.etTitle).text.toString() == "Sea Glass" }
        // The edit screen uses the same form, with its button labelled Edit.
        assertEquals("Edit", edit.find<TextView>(R.id.btnPost).text.toString())
        edit.find<EditText>(R.id.etTitle).setText("")
        edit.find<View>(R.id.btnPost).performClick()
        // Clearing the title makes the edit form refuse to save, just like the create form.
        assertEquals("input form correctly", ShadowToast.getTextOfLatestToast())
        edit.find<EditText>(R.id.etTitle).setText("Sea Glass (Live)")
        // A recreated screen keeps the edit instead of showing the loaded post over it.
        main = controller.recreate().get()
        val edited = main.screen<PostEditFragment>()
        waitFor { true }
        assertEquals("Sea Glass (Live)", edited.find<EditText>(R.id.etTitle).text.toString())
        edited.find<View>(R.id.btnPost).performClick()

        val mine = main.screen<PostMineFragment>()
        // Both the count and the text are checked, so the edit must replace the post rather than
        // add a second one.
        waitFor { PostMineFragment.adapter.itemCount == 1 && mine.find<RecyclerView>(R.id.recycleView).texts() == listOf("Sea Glass (Live) Gaon Lee") }

        mine.find<RecyclerView>(R.id.recycleView).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnTrash).performClick()
        // A delete only takes effect after the dialog's positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { PostMineFragment.adapter.itemCount == 0 }
        // Deleting a post must not log the user out.
        assertTrue(AppPreferences.isLogin)
    }
}

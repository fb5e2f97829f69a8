/*
 * Fills the song request form in RequestFragment. It checks that an empty form is refused with a
 * toast, and that a filled one is sent to the stub backend, answered in an InfoDialog and, once
 * accepted, returns to home.
 */
package com.allelix.kpoplyrics

import android.widget.EditText
import android.view.View
import com.allelix.kpoplyrics.dialog.InfoDialog
import com.allelix.kpoplyrics.screen.request.RequestFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Request a song. */
@RunWith(RobolectricTestRunner::class)
class RequestTest : AppTest() {

    @Test
    fun requestGoesToTheBackendAndEmptyFieldsAreRefused() {
        val main = launchMain()
        main.nav().navigate(R.id.requestFragment)
        val request = main.screen<RequestFragment>()
        // Both fields are still blank, so the click only shows the toast and nothing is sent.
        request.find<View>(R.id.btnRequest).performClick()
        assertEquals("The field cannot be empty.", ShadowToast.getTextOfLatestToast())

        request.find<EditText>(R.id.etArtist).setText("Gaon Lee")
        request.find<EditText>(R.id.etTitle).setText("Night Ferry")
        request.find<View>(R.id.btnRequest).performClick()
        waitFor { ShadowDialog.getLatestDialog() is InfoDialog }
        val dialog = ShadowDialog.getLatestDialog() as InfoDialog
        // The message gives the title before the artist, the reverse of the order in which the
        // fields were filled.
        assertEquals("Request for Night Ferry by Gaon Lee received.", dialog.binding.tvMessage.text.toString())
        dialog.binding.acceptBtn.performClick()
        waitFor { main.nav().currentDestination!!.id == R.id.homeFragment }
    }
}

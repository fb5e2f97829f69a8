package com.allelix.kpoplyrics

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.allelix.kpoplyrics.main.MainActivity
import org.robolectric.Robolectric
import com.allelix.kpoplyrics.core.database.KpopDatabase
import com.allelix.kpoplyrics.intro.IntroRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket
import java.time.Duration

/** Starts stubs/server once per JVM and points the app at it (read by KpopNetwork.build). */
object StubServer {
    fun start() {
        if (System.getProperty("kpop.server") != null) return
        val port = ServerSocket(0).use { it.localPort }
        val root = System.getProperty("kpop.root", "..")
        val process = ProcessBuilder("python3", File(root, "stubs/server/server.py").path, port.toString())
            .redirectErrorStream(true).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val ready = process.inputStream.bufferedReader().readLine()
        check(ready?.startsWith("listening") == true) { "stub server did not start: $ready" }
        System.setProperty("kpop.server", "http://127.0.0.1:$port/")
    }
}

/** Runs the main looper (advancing its clock) until the condition holds. */
fun waitFor(timeoutMs: Long = 20_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    do {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    } while (!condition())
}

/** Fills Room from the bundled assets through IntroRepository, as the first-run sync does. */
fun fillCatalogue() = runBlocking {
    val context = RuntimeEnvironment.getApplication()
    val repository = IntroRepository()
    val chunks = (500..9000 step 500).map { async { repository.songJson(context, it) } }
    listOf(
        async { repository.artistJson(context) },
        async { repository.soundtrackJson(context) },
        async { repository.linkedJson(context) }
    ).awaitAll()
    chunks.awaitAll()
}

/** KpopDatabase keeps one instance per process; each test gets a new one on its own files. */
fun resetDatabase() {
    val field = KpopDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
    (field.get(null) as KpopDatabase?)?.close()
    field.set(null, null)
}

/** Starts MainActivity; the controller can recreate it, as a rotation does. */
fun launchMainController(intent: android.content.Intent? = null) =
    Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { waitFor { true } }

fun launchMain(intent: android.content.Intent? = null): MainActivity = launchMainController(intent).get()

fun MainActivity.nav(): NavController = findNavController(R.id.nav_host_fragment)

/** The fragment the navigation graph shows now. */
inline fun <reified T : Fragment> MainActivity.screen(): T {
    var shown: T? = null
    val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
    runCatching {
        waitFor(5_000) {
            (host.childFragmentManager.primaryNavigationFragment as? T)?.takeIf { it.isResumed }.also { shown = it } != null
        }
    }.onFailure { error("${T::class.simpleName} not shown: ${host.childFragmentManager.primaryNavigationFragment}") }
    return shown!!
}

fun RecyclerView.texts(): List<String> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
    layout(0, 0, 1080, 4000)
    return (0 until childCount).map { row -> (getChildAt(row) as? ViewGroup)?.allTexts() ?: "" }
}

private fun ViewGroup.allTexts(): String = (0 until childCount).joinToString(" ") {
    when (val child = getChildAt(it)) {
        is ViewGroup -> child.allTexts()
        is TextView -> child.text.toString()
        else -> ""
    }
}.trim()

/** Taps row [position] of a list, as a person would. */
fun RecyclerView.tap(position: Int) {
    texts()
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    waitFor { true }
}

/** Base of the tests that talk to stubs/server: each test has a new database and preferences. */
abstract class AppTest {
    companion object {
        @JvmStatic
        @org.junit.BeforeClass
        fun server() = StubServer.start()
    }

    @org.junit.After
    fun closeDatabase() = resetDatabase()
}

fun <V : View> Fragment.find(id: Int): V = requireView().findViewById<V>(id)!!

/*
 * Opens LinesActivity against a BackendServer started for each test and taps a line row. It then
 * builds LineDetailActivity and DepartureDetailActivity from the intents each screen started,
 * checking the order of the stations and that departures are listed. View screens are searched
 * with texts() and clickable(). The line detail is Compose and is read through the empty compose
 * rule, which picks up the activity that Robolectric builds.
 */
package at.upstream.citymobil.feature.lines

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import at.upstream.citymobil.feature.departure.detail.DepartureDetailActivity
import at.upstream.citymobil.feature.lines.detail.ui.LineDetailActivity
import at.wienerlinien.wienmobillab.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** The side menu's lines: the backend's lines by vehicle type, a line's stations in order, and a station's departures. */
@RunWith(RobolectricTestRunner::class)
class LinesTest {

    /**
     * An empty compose rule launches nothing itself. It finds Compose content in whichever
     * activity the test creates, here LineDetailActivity.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Used only for the preferences write below.
     */
    private val app = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun backend() {
        // The server takes a free port, and its base is stored with commit() so the activity reads
        // it on creation.
        val base = BackendServer.start(0)
        app.getSharedPreferences("debug", Context.MODE_PRIVATE).edit().putString("base.api", base).commit()
    }

    @After
    fun stop() = BackendServer.stop()

    /**
     * Runs at least one round of 100 ms virtual time and 20 ms real sleep. At the 10 s deadline it
     * stops without failing, and the caller's check fails instead.
     */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    private fun texts(view: View): List<String> = when {
        // Hidden views are skipped, along with their whole subtree, so only what is on screen
        // counts.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun clickable(view: View, text: String): View? = when {
        // A view matches only if it has a click listener and its visible texts are exactly [text].
        // A row that also shows other words does not match.
        view.hasOnClickListeners() && texts(view) == listOf(text) -> view
        // Depth-first search: a parent is tried before its children, and the first match wins.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { clickable(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun `a line of the list shows its stations and a station its departures`() {
        val lines = Robolectric.buildActivity(LinesActivity::class.java).setup().get()
        settle { clickable(lines.window.decorView, "U1") != null }

        clickable(lines.window.decorView, "U1")!!.performClick()
        // Built from the intent LinesActivity started, so the detail gets whatever extras identify
        // the chosen line.
        val line = Robolectric.buildActivity(LineDetailActivity::class.java, shadowOf(lines).nextStartedActivity).setup().get()
        // waitUntil polls the Compose tree for up to 10 s and throws on timeout.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Stephansplatz").fetchSemanticsNodes().isNotEmpty() }
        // direction R (inbound): in the order the line reaches them
        val tops = listOf("Schwedenplatz", "Stephansplatz", "Karlsplatz")
            .map { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
        // If sorting the top edges leaves the list unchanged, the three stations are laid out top
        // to bottom in the listed order.
        assertEquals(tops.sorted(), tops)

        compose.onNodeWithText("Stephansplatz").performClick()
        // nextStartedActivity consumes the intent, and it is null if the tap started nothing.
        val intent = shadowOf(line).nextStartedActivity
        assertEquals(DepartureDetailActivity::class.java.name, intent.component!!.className)
        val departures = Robolectric.buildActivity(DepartureDetailActivity::class.java, intent).setup().get()
        val list = departures.findViewById<RecyclerView>(R.id.rv_departure_detail)!!
        // The adapter may not be attached yet, and ?: 0 keeps waiting until it is.
        settle { (list.adapter?.itemCount ?: 0) > 0 }
        // the line's end stop in direction R, and its departures from the stop
        assertTrue("Oberlaa" in texts(departures.window.decorView))
        assertTrue(list.adapter!!.itemCount > 0)
    }
}

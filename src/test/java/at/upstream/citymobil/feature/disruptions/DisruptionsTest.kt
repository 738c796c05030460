/*
 * Opens the disruption screen against the stub backend and checks its two lists: the realtime
 * list, shown at first, and the planned list, shown once its tab is tapped. texts collects the
 * strings of every shown TextView under a view, in depth-first order, and settle polls the main
 * looper until an expected entry is among them. row finds the list child that holds a given text,
 * so it can be tapped. The intent recorded by that tap is handed by hand to the detail activity,
 * because Robolectric only records started activities and does not launch them.
 */
package at.upstream.citymobil.feature.disruptions

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import at.upstream.citymobil.feature.disruptions.planned.detail.PlannedDisruptionDetailActivity
import at.wienerlinien.wienmobillab.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** The side menu's disruptions: the current and the planned traffic information of the backend, and a planned one's detail. */
@RunWith(RobolectricTestRunner::class)
class DisruptionsTest {

    private val app = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun backend() {
        val base = BackendServer.start(0)
        app.getSharedPreferences("debug", Context.MODE_PRIVATE).edit().putString("base.api", base).commit()
    }

    @After
    fun stop() = BackendServer.stop()

    /**
     * Advances the looper 100 ms and sleeps 20 ms per pass, at least once and for at most 10 s; it
     * never fails on its own.
     */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    private fun texts(view: View): List<String> = when {
        // A hidden view, or one under a hidden ancestor, contributes nothing, and neither does
        // anything beneath it.
        !view.isShown -> emptyList()
        // Blank texts are kept. Callers look for whole strings, so empty entries never match.
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The list row that shows [text]. */
    private fun row(list: ViewGroup, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }

    @Test
    fun `the current and planned lists show what is in force and announced, and a planned entry opens its detail`() {
        val screen = Robolectric.buildActivity(DisruptionActivity::class.java).setup().get()
        val realtime = screen.findViewById<ViewGroup>(R.id.rv_disruptions_realtime)!!
        settle { "U4: irregular intervals" in texts(realtime) }
        // Only texts containing ": ", the form of an entry's title, are kept, so other labels in
        // the rows are ignored; exactly one such entry must be in force.
        assertEquals(listOf("U4: irregular intervals"), texts(realtime).filter { it.contains(": ") })

        screen.findViewById<View>(R.id.tv_disruption_planned)!!.performClick()
        val planned = screen.findViewById<ViewGroup>(R.id.rv_disruptions_planned)!!
        // Only this entry is awaited; the lift entry and the absent U4 entry are checked right
        // after, without waiting.
        settle { "2A: diversion during construction works" in texts(planned) }
        // planned: what is in force but no disruption, and what starts later; no disruption in force
        assertTrue("Stephansplatz: lift out of service" in texts(planned))
        assertFalse("U4: irregular intervals" in texts(planned))

        // first() throws NoSuchElementException if no row shows the text.
        row(planned, "2A: diversion during construction works").performClick()
        // nextStartedActivity takes and removes the intent recorded by the row's click; the detail
        // is then built from it.
        val intent = shadowOf(screen).nextStartedActivity
        val detail = Robolectric.buildActivity(PlannedDisruptionDetailActivity::class.java, intent).setup().get()
        // Waits up to 10 s for the detail's title; the assertion below reports it if the title
        // never arrives.
        settle { detail.title == "2A" }
        assertEquals("2A", detail.title.toString())
    }
}

/*
 * Drives the departure detail screen for one stop and line against the stub backend. A first
 * activity is only created, so that the selection can be stored in its departure repository; a
 * second, fully set-up activity then shows that selection's departures. settle advances the main
 * looper while the backend replies on its own threads, and find returns the first shown view that
 * matches a test. Together they poll the list until a departure time appears. Tapping the later
 * button must then change both the date heading and the first time shown.
 */
package at.upstream.citymobil.feature.departure

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Geometry
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.feature.departure.detail.DepartureDetailActivity
import at.upstream.citymobil.feature.departure.detail.DepartureStopItem
import at.wienerlinien.wienmobillab.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** Departures: the departure detail of a stop's line shows the backend's departures of the day, and those of the next day. */
@RunWith(RobolectricTestRunner::class)
class DeparturesTest {

    private val app = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun backend() {
        // The stub's base address is written with commit(), which is synchronous, so it is stored
        // before any activity in the test is built.
        app.getSharedPreferences("debug", Context.MODE_PRIVATE).edit().putString("base.api", BackendServer.start(0)).commit()
    }

    @After
    fun stop() = BackendServer.stop()

    /**
     * Each pass advances the main looper's clock by 100 ms and sleeps 20 ms of real time so
     * backend replies can arrive. The do-while runs at least one pass even if done is already
     * true, and after 10 s it gives up without failing, leaving the assertions to report the miss.
     * With the default done, it always runs the full 10 s.
     */
    private fun settle(done: () -> Boolean = { false }) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    /**
     * Depth-first search in child order. A match counts only if isShown, meaning it and all its
     * ancestors are visible; a hidden match is passed over, and its children are searched instead.
     */
    private fun find(view: View, test: (View) -> Boolean): View? = when {
        test(view) && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), test) }
        else -> null
    }

    @Test
    fun `a line's departure detail lists the day's departures and those of the next day`() {
        // the selection the monitor makes when one of a stop's directions is tapped
        val stop = Feature(geometry = Geometry("Point", listOf(16.37208, 48.20849)), properties = Properties(externalId = "at:49:1000", title = "Stephansplatz"))
        val u1 = Line(lineId = "U1", title = "U1", type = VehicleType.metro, towards = "Leopoldau", direction = "H")
        // The first activity is only created, to reach its repository. The test relies on the
        // selection stored there still being there when the next activity is built.
        Robolectric.buildActivity(DepartureDetailActivity::class.java).create().get().departureRepository
            .selectDepartureItem(DepartureStopItem(feature = stop, line = u1), "H")

        // setup() takes the activity through create, start, resume and visible, so the screen
        // loads its departures as a shown activity.
        val screen = Robolectric.buildActivity(DepartureDetailActivity::class.java).setup()
        val detail = screen.get()
        val list = detail.findViewById<RecyclerView>(R.id.rv_departure_detail)!!
        settle { find(list) { it.id == R.id.tvDepartureTime } != null }
        // The text of the first shown departure time in the list, or null while none is shown.
        val next = { (find(list) { it.id == R.id.tvDepartureTime } as TextView?)?.text?.toString() }
        val first = next()!!
        assertTrue(first.isNotBlank())
        val date = detail.findViewById<TextView>(R.id.tvDepartureDate)!!
        val today = date.text.toString()

        // The wait below needs the date, a shown time and a time different from the first all at
        // once, so leftover rows from the old day do not end it early.
        detail.findViewById<View>(R.id.ivLater)!!.performClick()
        // the next day's first departure, asked for from its start
        settle { date.text.toString() != today && next() != null && next() != first }
        assertNotEquals(today, date.text.toString())
        assertNotEquals(first, next())
        screen.pause().stop().destroy() // ends its refresh every 40 s
    }
}

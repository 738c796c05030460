/*
 * Builds PartnerActivity against a BackendServer started for each test and waits for the partner
 * list to fill. It checks the order of the visible texts and the adapter's item count. It then
 * taps one partner row to open its detail in the same activity, and checks the view intent its
 * register button starts.
 */
package at.upstream.citymobil.feature.partner

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import at.wienerlinien.wienmobillab.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** The side menu's mobility service: the backend's partners by group, a partner's detail and its registration link. */
@RunWith(RobolectricTestRunner::class)
class PartnerTest {

    /**
     * Used only to point the app at the server.
     */
    private val app = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun backend() {
        // The base is stored with commit() so PartnerActivity reads it on creation.
        val base = BackendServer.start(0)
        app.getSharedPreferences("debug", Context.MODE_PRIVATE).edit().putString("base.api", base).commit()
    }

    @After
    fun stop() = BackendServer.stop()

    /**
     * Runs at least one round of 100 ms virtual time plus 20 ms real sleep, for up to 10 s.
     */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    private fun texts(view: View): List<String> = when {
        // Hidden views and their subtrees add nothing, so only shown texts are compared.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun `the partners come grouped by priority and one opens its detail with its link`() {
        val screen = Robolectric.buildActivity(PartnerActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvMobilityServices)!!
        // Waits until a partner row's text is on screen, which means the backend's list has been
        // bound.
        settle { "Tier" in texts(list) }
        // groups and partners in priority order; the ended trial offer is not offered (3 groups, 4 partners, 3 group ends)
        assertEquals(listOf("Scooters", "Tier", "Bike sharing", "City Bike", "Car sharing", "Share Now"),
            texts(list).filter { it.isNotBlank() }.take(6))
        // Three group headers, four partners and three group ends give 3 + 4 + 3 = 10 items. The
        // ended offer adds none.
        assertEquals(10, list.adapter!!.itemCount)

        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it) == listOf("Tier") }.performClick()
        // The detail opens in the same activity, and its title changes to the partner's name.
        settle { screen.title == "Tier" }
        assertEquals("E-scooters to rent by the minute, unlocked in the partner's app.",
            screen.findViewById<TextView>(R.id.tvPartnerViewTeaser)!!.text.toString())

        // The register button starts a view intent. Its action and data address are checked
        // without opening anything.
        screen.findViewById<View>(R.id.flPartnerViewRegister)!!.performClick()
        val link = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://tier.example/signup", link.dataString)
    }
}

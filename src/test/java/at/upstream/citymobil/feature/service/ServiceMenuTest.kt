/*
 * Exercises the service screens under Robolectric with a local backend, whose URL goes into the
 * "debug" preferences before each activity is built. Navigation is followed by hand: tap clicks a
 * row, the started intent is taken from the shadow of the current activity, and open builds the
 * activity that the intent names. settle polls the main looper until a condition holds or 10 s
 * pass. The tests follow the contact page into the lost-property and info-point pages, wait on the
 * network page's Compose nodes for the PDF intent, and call ServiceContactInfoModel's setter with
 * null.
 */
package at.upstream.citymobil.feature.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.service.models.ServiceContactInfoModel
import at.wienerlinien.wienmobillab.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** The service hub and the pages it opens, against the stand-in backend's location groups and plans. */
@RunWith(RobolectricTestRunner::class)
class ServiceMenuTest {

    /**
     * An empty Compose rule launches nothing itself; it only lets the test wait on and query the
     * Compose content of the activities that open builds.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun backend() {
        val base = BackendServer.start(0)
        // commit writes synchronously, so the URL is set before hub builds the first activity.
        app.getSharedPreferences("debug", Context.MODE_PRIVATE).edit().putString("base.api", base).commit()
    }

    @After
    fun stop() = BackendServer.stop()

    /** Lets the main looper run, in real time too (the backend answers on other threads), until [done] (at most 10 s). */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        // Each pass advances the looper's clock by 100 ms and sleeps 20 ms of real time. done is
        // checked only after a pass, and after 10 s the loop ends without failing.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    /**
     * Gathers the text of every TextView in the tree, depth first in child order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** Clicks the row that shows [text] (the text view or the nearest clickable view around it). */
    private fun tap(activity: Activity, text: String) {
        // Local depth-first search for the first TextView whose whole text equals text.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var v: View = find(activity.window.decorView) ?: error("no \"$text\" on ${activity.javaClass.simpleName}")
        // Climbs to the nearest ancestor with a click listener; when no ancestor has one, it stops
        // at the root and clicks that.
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
    }

    /**
     * Builds whatever class the intent's component names, so a started intent can be opened
     * without knowing its type; the cast from Class.forName's result is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    private fun hub(): Activity {
        // The hub is built from a class name and counts as ready once the contact title's text is
        // on screen.
        val hub = open(Intent().setClassName(app, "at.upstream.citymobil.feature.service.ServiceActivity"))
        settle { texts(hub.window.decorView).contains(app.getString(R.string.service_contact_title)) }
        return hub
    }

    @Test
    fun `the hub's contact page shows the customer centre, its lost property office and info points`() {
        val hub = hub()
        tap(hub, app.getString(R.string.service_contact_title))
        // The click only records the start on the hub's shadow; nextStartedActivity takes that
        // intent out and open builds the page.
        val contact = open(shadowOf(hub).nextStartedActivity)
        val phone = contact.findViewById<TextView>(R.id.tv_service_contact_phone)!!
        // The phone text is waited for as non-empty before its value is compared.
        settle { phone.text.isNotEmpty() }
        assertEquals("+43 1 0000 100", phone.text.toString())
        assertEquals("Station Square 4\n1030 Vienna", contact.findViewById<TextView>(R.id.tv_service_contact_address)!!.text.toString())

        tap(contact, app.getString(R.string.service_contact_lost_title))
        val lost = open(shadowOf(contact).nextStartedActivity)
        val header = lost.findViewById<TextView>(R.id.tv_service_lost_property_header)!!
        settle { header.text.isNotEmpty() }
        assertEquals("Lost property office", header.text.toString())

        // Both taps are on contact. The lost-property intent was already taken out, so
        // nextStartedActivity now returns the info-point page's intent.
        tap(contact, app.getString(R.string.service_contact_locations_title))
        val infoPoints = open(shadowOf(contact).nextStartedActivity)
        val list = infoPoints.findViewById<ViewGroup>(R.id.rv_service_infopoints)!!
        // Waits only until the list has its first child; the assertion then reads the rows present
        // at that moment.
        settle { list.childCount > 0 }
        // in their "sort" order; the one without opening hours and the one beyond the request's radius are left out
        assertEquals(listOf("Info point Town Hall", "Info point Cathedral Square"),
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_service_infopoint_location)!!.text.toString() })
    }

    @Test
    fun `a network plan opens its PDF from the backend`() {
        val hub = hub()
        tap(hub, app.getString(R.string.service_network_title))
        open(shadowOf(hub).nextStartedActivity)
        // waitUntil polls the block for up to 10 s. Idling the main looper inside it lets queued
        // work reach the composition, and fetchSemanticsNodes on the all-nodes query returns an
        // empty list instead of failing.
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.onAllNodesWithContentDescription("Night network", substring = true).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithContentDescription("Night network", substring = true).performClick()
        // The intent started by the click is read from the application's shadow rather than the
        // activity's.
        val view = shadowOf(app as android.app.Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        assertEquals("night.pdf", view.data!!.lastPathSegment)
    }

    @Test
    fun `a contact row takes no info, as its setter allows`() {
        // setInfo returns the model, so info is read straight from its result.
        assertNull(ServiceContactInfoModel().setInfo(null).info)
    }
}

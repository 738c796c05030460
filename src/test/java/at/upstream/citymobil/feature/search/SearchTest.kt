/*
 * Drives the search screen under Robolectric against a local backend that is started before each
 * test and stopped after it. Its URL is stored in the "debug" preferences under "base.api" before
 * any activity is built. The first test types three queries and polls the result list's texts
 * through settle and texts, then clicks a station row. It checks the point held by the map
 * repository and the history shown by a second, fresh search screen. The second test calls
 * MapRepository directly to compare the formatted distance for two ways of setting the default
 * position.
 */
package at.upstream.citymobil.feature.search

import android.Manifest
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.poi.MapPoi
import at.upstream.citymobil.repository.MapRepository
import at.wienerlinien.wienmobillab.R
import com.google.android.gms.maps.model.LatLng
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** Home's search: typed text finds the backend's stations and addresses; a chosen station goes to the map and the history. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    private val app = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun backend() {
        // The string returned by start is stored, and commit writes it synchronously, so it is in
        // place before open builds an activity that reads it.
        app.getSharedPreferences("debug", Context.MODE_PRIVATE).edit().putString("base.api", BackendServer.start(0)).commit()
    }

    @After
    fun stop() = BackendServer.stop()

    /** Lets the main looper run, in real time too (the search waits for typing to pause), until [done] (at most 10 s). */
    private fun settle(done: () -> Boolean = { false }) {
        val deadline = System.currentTimeMillis() + 10_000
        // Each pass moves the shadow main looper's clock on by 100 ms and then sleeps 20 ms of
        // real time, so that delayed work and answers from other threads both get a turn. done is
        // first checked after one pass, so at least one pass always runs. After 10 s the loop
        // simply ends and the caller's assertion reports the failure.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    /**
     * Collects the text of every TextView below view, depth first in child order; views of any
     * other kind add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * createIntent gets null and false, and setup runs the activity through create, start and
     * resume so its views can be found at once.
     */
    private fun open(): SearchActivity =
        Robolectric.buildActivity(SearchActivity::class.java, SearchActivity.createIntent(app, null, false)).setup().get()

    @Test
    fun `typed text finds stations and addresses, a chosen station is shown on the map and kept in the history`() {
        val search = open()
        val field = search.findViewById<EditText>(R.id.etSearch)!!
        val results = search.findViewById<View>(R.id.rvResults)!!

        field.setText("Kärntner")
        // Waits for one address row but asserts a different one, so both must be in the list; the
        // failure message is the list's whole text.
        settle { texts(results).any { it.contains("Kärntner Straße 38") } }
        assertTrue(texts(results).toString(), texts(results).any { it.contains("Kärntner Straße 1") })

        field.setText("Zentralfriedhof")
        // A query with no match must produce the no-results string as a row of the list itself.
        settle { texts(results).contains(app.getString(R.string.search_no_results_found)) }
        assertTrue(texts(results).toString(), texts(results).contains(app.getString(R.string.search_no_results_found)))

        field.setText("Stephansplatz")
        settle { texts(results).contains("Stephansplatz") }
        // Climbs from the matching TextView through its parents to the first view with a click
        // listener. If find returns null the sequence is empty and first throws.
        val row = generateSequence(find(results, "Stephansplatz")) { it.parent as? View }.first { it.hasOnClickListeners() }
        row.performClick()
        // Choosing a station finishes the screen, and the chosen point is then read from the
        // repository's subject.
        settle { search.isFinishing }
        assertTrue(search.isFinishing)
        val poi = search.mapRepository.resourceSubject.value!!.data
        assertTrue(poi is MapPoi.PtStopPoi)
        assertEquals("at:49:1000", (poi as MapPoi.PtStopPoi).id)

        // the next search lists the chosen station before anything is typed
        val again = open()
        val history = again.findViewById<View>(R.id.rvResults)!!
        settle { texts(history).contains("Stephansplatz") }
        assertTrue(texts(history).toString(), texts(history).contains("Stephansplatz"))
    }

    @Test
    fun `a chosen place's distance is left out while the position is only the default one`() {
        shadowOf(app as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val maps = open().mapRepository
        val karlsplatz = LatLng(48.2006, 16.3696)
        // The same place is measured twice: after updateCurrentLocation with DEFAULT_LOCATION the
        // formatted distance has text, and after resetToDefaultLocation it is empty.
        maps.updateCurrentLocation(MapRepository.DEFAULT_LOCATION, false)
        assertTrue(maps.fetchDistanceResult(karlsplatz).blockingFirst().formatWithUnit(app).isNotEmpty())
        maps.resetToDefaultLocation()
        assertEquals("", maps.fetchDistanceResult(karlsplatz).blockingFirst().formatWithUnit(app))
    }

    /**
     * Returns the first TextView, depth first, whose whole text equals text, or null when there is
     * none.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}

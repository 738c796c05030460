package at.upstream.citymobil.feature.map

import android.Manifest
import android.animation.ValueAnimator
import android.app.Application
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import at.upstream.citymobil.feature.home.HomeActivity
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
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import stubs.server.BackendServer

/** Home's map: the stops in the cells of the visible region become markers, loaded again when the map is dragged. */
@RunWith(RobolectricTestRunner::class)
class UpstreamMapFragmentTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The stations of stubs/server/data/timetable.json. */
    private val stations = mapOf(
        "Stephansplatz" to LatLng(48.20849, 16.37208),
        "Schwedenplatz" to LatLng(48.21173, 16.37797),
        "Herrengasse" to LatLng(48.20944, 16.36617),
        "Karlsplatz" to LatLng(48.20063, 16.36954),
    )

    @Before
    fun start() {
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        ReflectionHelpers.callStaticMethod<Unit>(ValueAnimator::class.java, "setDurationScale", ClassParameter.from(Float::class.javaPrimitiveType, 0f))
        val base = BackendServer.start(0)
        app.getSharedPreferences("debug", Context.MODE_PRIVATE).edit().putString("base.api", base).commit()
        // the user has allowed location: the map goes to the device's position
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun stop() = BackendServer.stop()

    /** Lets the main looper run, in real time too (the backend answers on other threads), until [done] (at most 10 s). */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    private fun mapView(fragment: UpstreamMapFragment) = fragment.childFragmentManager.findFragmentById(R.id.map)!!.requireView() as ViewGroup

    /** The stations that the markers on the map name ("Stephansplatz, Wien": Stephansplatz). */
    private fun markers(fragment: UpstreamMapFragment): Set<String> {
        val map = mapView(fragment)
        return (0 until map.childCount).map { map.getChildAt(it) }.filter { it is TextView && it.isShown }.map { (it as TextView).text.toString().substringBefore(",") }.toSet()
    }

    /** The stations inside the map's visible region. */
    private fun visible(fragment: UpstreamMapFragment): Set<String> {
        val bounds = fragment.googleMap!!.projection.visibleRegion.latLngBounds
        return stations.filterValues { bounds.contains(it) }.keys
    }

    /** A finger drags the map by dy pixels. */
    private fun drag(view: View, dy: Float) {
        val t = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..10) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0))
    }

    @Test
    fun `the map shows the stops of the cells around the visible region and loads them again when it is dragged`() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val fragment = home.supportFragmentManager.findFragmentById(R.id.flMapContainer) as UpstreamMapFragment
        // the camera is at the device's position by Stephansplatz: the cells around it hold three stations
        val around = setOf("Stephansplatz", "Schwedenplatz", "Herrengasse")
        settle { markers(fragment) == around }
        assertEquals(around, markers(fragment))
        assertTrue(markers(fragment).containsAll(visible(fragment)))

        // a finger pulls the map up: the camera goes south, to the cells of Karlsplatz
        drag(mapView(fragment), -500f)
        settle { markers(fragment) == setOf("Karlsplatz") }
        assertEquals(setOf("Karlsplatz"), markers(fragment))
        assertTrue(markers(fragment).containsAll(visible(fragment)))
    }
}

/*
 * Drives HomeActivity under Robolectric against a BackendServer that is started fresh for each
 * test, and checks what the monitor sheet shows. start() turns animations off, fixes the backend's
 * clock, points the app at the server through the "debug" preferences and grants location. stop()
 * undoes the server and the clock. Each test acts with a marker click, a semantics OnClick or the
 * favourite icon, then loops in settle() until sheetTexts() holds the expected strings, and then
 * asserts. nodes() and all() step from plain Views into Compose semantics trees, so the sheet's
 * texts are read without a compose rule.
 */
package at.upstream.citymobil.feature.home.monitor

import android.Manifest
import android.animation.ValueAnimator
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Geometry
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.di.DBModule
import at.upstream.citymobil.feature.departure.detail.DepartureDetailActivity
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.citymobil.feature.home.HomeActivity
import at.upstream.citymobil.feature.home.monitor.detail.MonitorDetailFragment
import at.upstream.citymobil.feature.map.UpstreamMapFragment
import at.upstream.citymobil.repository.FavoriteRepository
import at.wienerlinien.wienmobillab.R
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import stubs.server.BackendServer

/** Home's sheet: a stop chosen on the map shows its departures; the monitor's favourites tab shows the favourite stops'. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MonitorDetailTest {

    /**
     * Shared by the settings write, the preferences write and the permission grant.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun start() {
        // Both the global setting and ValueAnimator's static scale are set to zero, so animations
        // finish at once and settle() never sees a sheet half way through a transition.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        ReflectionHelpers.callStaticMethod<Unit>(ValueAnimator::class.java, "setDurationScale", ClassParameter.from(Float::class.javaPrimitiveType, 0f))
        // a weekday morning, when the timetable's lines run
        BackendServer.setClock(Clock.fixed(Instant.parse("2026-12-16T07:00:00Z"), ZoneOffset.UTC))
        // Port 0 lets the server take any free port. The returned value is what the app is told to
        // use as its API base.
        val base = BackendServer.start(0)
        // commit() writes synchronously, so the value is stored before HomeActivity is built and
        // reads it. apply() would leave that write racing the activity.
        app.getSharedPreferences("debug", Context.MODE_PRIVATE).edit().putString("base.api", base).commit()
        // Without these grants Home could not use the device's position, which the favourites test
        // relies on to fill the nearby monitor.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun stop() {
        // BackendServer is reached statically, so its state outlives one test. It is stopped here
        // and its clock reset so the next test starts clean.
        BackendServer.stop()
        BackendServer.setClock(Clock.systemUTC())
    }

    /**
     * Lets the main looper run, in real time too (the backend answers on other threads), until [done] (at most 10 s),
     * drawing [home]'s window as the screen would (the sheet's Compose content moves on as it is drawn).
     */
    private fun settle(home: HomeActivity, done: () -> Boolean) {
        // One bitmap is made per settle() call and reused for every draw in the loop.
        val canvas = Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888))
        // The loop always runs once, even when done() is already true. At the deadline it returns
        // quietly, and the caller's assertion then reports the failure.
        val deadline = System.currentTimeMillis() + 10_000
        do {
            home.window.decorView.draw(canvas)
            // Advances the looper's virtual time by 100 ms. The real sleep below gives the
            // backend's threads time to answer before the next check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    /** The Compose nodes under [view] (the sheet's content). */
    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> all(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Pre-order: a node comes before its children. The tree is unmerged, so each text is found on
     * its own node.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /**
     * Joins each node's Text entries with spaces, and covers the node's whole subtree. This lets a
     * clickable row be matched by any text inside it.
     */
    private fun texts(node: SemanticsNode) = all(node).mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") }

    /**
     * The !! fails the test at once if the container is missing from Home's layout.
     */
    private fun sheet(home: HomeActivity) = home.findViewById<View>(R.id.flMonitorContainer)!!

    /**
     * Every Text entry is kept as its own string and not joined, so containsAll can match single
     * names such as a terminus.
     */
    private fun sheetTexts(home: HomeActivity) = nodes(sheet(home)).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    @Test
    fun `a stop's marker opens its departures in the sheet, and a departure its detail`() {
        // setup() runs the activity through create, start, resume and visible, so its fragments
        // and the map exist.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val fragment = home.supportFragmentManager.findFragmentById(R.id.flMapContainer) as UpstreamMapFragment
        val map = fragment.childFragmentManager.findFragmentById(R.id.map)!!.requireView() as ViewGroup
        // This is a lambda, so each call searches the map's children again, since markers are
        // added as stops load.
        val marker = { (0 until map.childCount).map { map.getChildAt(it) }.firstOrNull { it is TextView && it.text.startsWith("Schwedenplatz") } }
        settle(home) { marker() != null }

        // The marker's own click listener stands in for a tap on the map.
        marker()!!.performClick()
        // the sheet turns to the stop's detail: its lines with the departures the backend computed
        val detail = listOf("Schwedenplatz, Wien", "Leopoldau", "Oberlaa", "Heiligenstadt", "Hütteldorf")
        // containsAll ignores order and duplicates, so the check passes as soon as the stop name
        // and all four destinations appear somewhere in the sheet.
        settle(home) { sheetTexts(home).containsAll(detail) }
        // The detail is confirmed by the fragment's class, not only by its texts.
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.flMonitorContainer) is MonitorDetailFragment)
        assertTrue(sheetTexts(home).containsAll(detail))

        // a departure opens its departure detail
        val trip = nodes(sheet(home)).first { it.config.getOrNull(SemanticsActions.OnClick) != null && "Leopoldau" in texts(it) }
        // Calling the semantics action directly does what a tap on the row would do.
        trip.config[SemanticsActions.OnClick].action!!.invoke()
        // peekNextStartedActivity() does not consume the intent, so nextStartedActivity on the
        // next line still returns it.
        settle(home) { shadowOf(home).peekNextStartedActivity() != null }
        assertEquals(DepartureDetailActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun `the monitor's favourites tab shows the favourite stops with their departures`() {
        // The stop and one direction of its line make up a favourite with a single direction.
        val stop = Feature(Feature.FEATURE_TYPE_FEATURE, Geometry("Point", listOf(16.36954, 48.20063)), Properties(title = "Karlsplatz", externalId = "at:49:1300"))
        // The repository gets its own database from DBModule.createDatabase on the app context.
        // Home is expected to find the same entry there.
        val favorites = FavoriteRepository(DBModule.createDatabase(app), app)
        favorites.insertFavorite(
            FavoriteModel(feature = stop, title = "Karlsplatz", directionsWithLine = listOf(FavoriteDirectionModel(Line("U1", "U1"), "H", "Leopoldau", true)))
        )
        // the insert runs on another thread: Home reads the favourites once it is stored
        val deadline = System.currentTimeMillis() + 10_000
        // Polls the repository for up to 10 s. Building Home earlier could read an empty list.
        while (favorites.getAllFavorites().blockingGet().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // the nearby monitor around the device's position (by Stephansplatz) holds no Karlsplatz
        settle(home) { "Stephansplatz, Wien" in sheetTexts(home) }
        // Checked before the tab switch, so when the stop appears later it can only come from the
        // favourites tab.
        assertTrue("Karlsplatz, Wien" !in sheetTexts(home))

        // Tapping the favourite icon switches the monitor to its favourites tab.
        home.findViewById<View>(R.id.ivFavorite)!!.performClick()
        val favourite = listOf("Karlsplatz, Wien", "Leopoldau", "Oberlaa")
        settle(home) { sheetTexts(home).containsAll(favourite) }
        val texts = sheetTexts(home)
        assertTrue(texts.containsAll(favourite))
        // The nearby stop is gone, so the favourites replace the nearby list rather than being
        // added to it.
        assertTrue("Stephansplatz, Wien" !in texts)
    }
}

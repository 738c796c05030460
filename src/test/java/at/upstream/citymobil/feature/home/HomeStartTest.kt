/*
 * Runs the app's start path with native graphics against the stub backend. The splash activity
 * either shows the terms dialog or records an intent for Home, and the test builds Home from that
 * intent itself. splash and home chain these steps, settle polls the main looper in short slices
 * of real time, and frames draws Home's decor view repeatedly so the side menu's slide can finish.
 * Terms accepted in one splash stay accepted for the next splash in the same test, and the second
 * test depends on this.
 */
package at.upstream.citymobil.feature.home

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.test.core.app.ApplicationProvider
import at.upstream.citymobil.feature.home.infobar.TopInfoBarFragment
import at.upstream.citymobil.feature.home.monitor.MonitorFragment
import at.upstream.citymobil.feature.home.infobar.SearchBarFragment
import at.upstream.citymobil.feature.map.UpstreamMapFragment
import at.upstream.citymobil.feature.route.input.RouteInputFragment
import at.upstream.citymobil.feature.splash.SplashActivity
import at.upstream.citymobil.feature.terms.GeneralTermsDialog
import at.wienerlinien.wienmobillab.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

/** The start (splash -> terms -> Home) and what Home opens: the side menu and the route input. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeStartTest {

    private companion object {
        /**
         * One shared lambda: settle compares by identity (===), so only this default gets the
         * short 1 s limit. A caller's own { false } would run the full 10 s.
         */
        val NEVER: () -> Boolean = { false }
    }

    private val app = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun backend() {
        // animations off, as on a test device: Robolectric's frame clock never gets past an endless one (route list)
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        // setDurationScale is hidden API, so it is called by reflection with a primitive float
        // parameter.
        ReflectionHelpers.callStaticMethod<Unit>(ValueAnimator::class.java, "setDurationScale", ClassParameter.from(Float::class.javaPrimitiveType, 0f))
        val base = BackendServer.start(0)
        app.getSharedPreferences("debug", Context.MODE_PRIVATE).edit().putString("base.api", base).commit()
    }

    @After
    fun stop() = BackendServer.stop()

    /** Lets the main looper run, in real time too (the backend answers on other threads): until [done] (at most 10 s), else 1 s. */
    private fun settle(done: () -> Boolean = NEVER) {
        // For example, settle() stops after about 1 s, while settle { x } stops once x holds, or
        // after 10 s.
        val deadline = System.currentTimeMillis() + if (done === NEVER) 1_000 else 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    /** Draws Home's window a few times, as the screen would: the side menu slides in while it is drawn. */
    private fun frames(home: HomeActivity) {
        // Draws into an offscreen bitmap; nothing is displayed.
        val canvas = Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888))
        // 20 draws with 50 ms of looper time each give the drawer about 1 s to move.
        repeat(20) {
            home.window.decorView.draw(canvas)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** Opens the splash screen and returns the activity it starts (null: none yet). */
    private fun splash(accept: Boolean): Pair<SplashActivity, Intent?> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Waits until the splash either shows the terms or starts an activity.
        // peekNextStartedActivity leaves the intent in place for the take below.
        settle({ terms(splash) != null || shadowOf(splash).peekNextStartedActivity() != null })
        if (accept) {
            // This needs the terms dialog to be present: with accept = true on a start whose terms
            // were already accepted, the !! fails.
            terms(splash)!!.dialog!!.findViewById<View>(R.id.btnAcceptAll)!!.performClick()
            settle({ shadowOf(splash).peekNextStartedActivity() != null })
        }
        // nextStartedActivity takes and removes the recorded intent, so the result is null when
        // the splash started nothing.
        return splash to shadowOf(splash).nextStartedActivity
    }

    /**
     * The terms dialog if it is among the splash's fragments, else null.
     */
    private fun terms(splash: SplashActivity) =
        splash.supportFragmentManager.fragments.filterIsInstance<GeneralTermsDialog>().firstOrNull()

    private fun home(): HomeActivity {
        val (_, intent) = splash(accept = true)
        // Home gets a 1 s settle after setup, so its fragments are attached before the test uses
        // them.
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get().also { settle() }
    }

    @Test
    fun `the first start asks for the terms and opens Home only once they are accepted`() {
        val (splash, before) = splash(accept = false)
        assertTrue(terms(splash)!!.dialog!!.isShowing)
        settle()
        // before was taken right after the first wait. Only when it was null is the splash asked
        // again after a further second, and it must still have started nothing.
        assertNull(before ?: shadowOf(splash).nextStartedActivity)

        // A second splash in the same test, where the terms are now accepted.
        val (_, after) = splash(accept = true)
        assertEquals(HomeActivity::class.java.name, after!!.component!!.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, after).setup().get()
        settle()
        val fragments = home.supportFragmentManager
        // Each of Home's four containers must hold its own fragment type once Home has settled.
        assertTrue(fragments.findFragmentById(R.id.flMapContainer) is UpstreamMapFragment)
        assertTrue(fragments.findFragmentById(R.id.flSearchBar) is SearchBarFragment)
        assertTrue(fragments.findFragmentById(R.id.flTopInfoBar) is TopInfoBarFragment)
        assertTrue(fragments.findFragmentById(R.id.flMonitorContainer) is MonitorFragment)
    }

    @Test
    fun `once the terms are accepted the next start goes straight to Home`() {
        // The first start accepts the terms; the second splash below must then show no dialog and
        // start Home directly.
        splash(accept = true)
        val (splash, next) = splash(accept = false)
        assertNull(terms(splash))
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun `the side menu opens and lists its entries`() {
        val home = home()
        home.openDrawer()
        // Drawing the frames lets the drawer reach its open state before isDrawerOpen is checked.
        frames(home)
        val drawer = home.findViewById<DrawerLayout>(R.id.drawer)!!
        assertTrue(drawer.isDrawerOpen(home.findViewById<View>(R.id.drawer_view)!!))
        val menu = home.binding.drawerView
        for (entry in listOf(menu.ndRoute, menu.ndFavorites, menu.ndLines, menu.ndDisruption, menu.ndNotifications,
                menu.ndTickets, menu.ndMobilityServices, menu.ndService, menu.ndSettings, menu.ndLogin)) {
            // isShown holds only if the entry and all its ancestors are visible, so it confirms
            // the open menu is really showing it.
            assertTrue(entry.isShown)
            assertFalse(entry.title.isNullOrBlank())
        }
        // no module offers news in this build: its entry stays hidden
        assertEquals(View.GONE, menu.ndNews.visibility)
    }

    @Test
    fun `the side menu's route entry opens the route input on Home`() {
        val home = home()
        home.openDrawer()
        frames(home)
        home.binding.drawerView.ndRoute.performClick()
        // The route input replaces the search bar in the same container, flSearchBar.
        settle({ home.supportFragmentManager.findFragmentById(R.id.flSearchBar) is RouteInputFragment })
        val input = home.supportFragmentManager.findFragmentById(R.id.flSearchBar)
        assertTrue(input is RouteInputFragment)
        assertTrue(input!!.requireView().findViewById<View>(R.id.etLocationFrom)!!.isShown)
        assertTrue(input.requireView().findViewById<View>(R.id.etLocationTo)!!.isShown)
    }
}

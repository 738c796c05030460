/*
 * Robolectric tests that run the app's screens against a BackendServer that each test starts on a
 * free port, with its address stored as base.api in the "debug" shared preferences. The first test
 * walks from the splash screen through its consent fragment into the home screen and the voucher
 * entry in its drawer. The second test drives the Compose voucher list through ComposeScreen's
 * settle, shows, scroll and click, and checks the list and the count text after each filter
 * change. The @Before setup has to run before any activity is built, and @After stops the server
 * before it drains the queued Compose work.
 */
package at.upstream.digitalvoucher

import android.animation.ValueAnimator
import android.app.Application
import android.content.Context
import android.provider.Settings
import android.view.View
import androidx.test.core.app.ApplicationProvider
import at.upstream.citymobil.feature.home.HomeActivity
import at.upstream.citymobil.feature.splash.SplashActivity
import at.wienerlinien.wienmobillab.R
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import stubs.server.BackendServer

/** The digital vouchers: the side menu's entry, the list and its filter by category and zip code. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VouchersTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun backend() {
        // animations off, as on a test device
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        // Sets the scale that ValueAnimator itself uses, through its hidden static setter called
        // by reflection, next to the global setting above.
        ReflectionHelpers.callStaticMethod<Unit>(ValueAnimator::class.java, "setDurationScale", ClassParameter.from(Float::class.javaPrimitiveType, 0f))
        // Port 0 lets the system pick a free port, and start returns the base address that the app
        // is pointed at.
        val base = BackendServer.start(0)
        // commit() writes synchronously, so the address is in place before the test builds its
        // first activity.
        app.getSharedPreferences("debug", Context.MODE_PRIVATE).edit().putString("base.api", base).commit()
    }

    /**
     * Compose's UI dispatcher lives as long as the process and waits for the callback that it posted last; Robolectric
     * drops what is left on the main looper after a test, so the screens' queued work runs before that.
     */
    @After
    fun stop() {
        BackendServer.stop()
        ComposeScreen(null).settle()
    }

    @Test
    fun `the side menu's voucher entry opens the vouchers`() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val wait = ComposeScreen(null)
        // The splash screen either starts the next activity at once or first shows a fragment
        // holding btnAcceptAll, so this waits for whichever comes first.
        wait.settle { shadowOf(splash).peekNextStartedActivity() != null || splash.supportFragmentManager.fragments.isNotEmpty() }
        // The safe calls make this a no-op when no fragment was shown, and the next wait then
        // finds the already started activity.
        splash.supportFragmentManager.fragments.firstOrNull()?.view?.rootView?.findViewById<View>(R.id.btnAcceptAll)?.performClick()
        wait.settle { shadowOf(splash).peekNextStartedActivity() != null }
        // The intent is taken (not just peeked) from the splash's started activities, so home is
        // built from exactly what the splash asked for.
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        wait.settle()
        home.openDrawer()
        val entry = home.binding.drawerView.ndDigitalVoucherPass
        assertEquals(View.VISIBLE, entry.visibility)
        entry.performClick()
        // component!! fails the test if the entry started an intent that names no class.
        assertEquals(VouchersActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun `the list shows the vouchers and follows the filter by category and zip code`() {
        val activity = Robolectric.buildActivity(VouchersActivity::class.java).setup().get()
        val screen = ComposeScreen(activity)
        screen.settle { screen.shows("A coffee with every cake") }
        // The count text is the quantity string R.plurals.a resolved for 4 and formatted with 4,
        // so it has to match the list's count exactly.
        assertTrue(screen.shows(app.resources.getQuantityString(R.plurals.a, 4, 4)))
        assertTrue(screen.shows("A coffee with every cake"))
        // The second voucher lies further down the list and is only checked after scrolling.
        screen.scroll(400f)
        assertTrue(screen.shows("10 % off books"))

        screen.click("FilterFAB")
        // Deselects every category before one is picked, so only Leisure vouchers are left.
        screen.click(app.getString(R.string.voucher_filter_select_none))
        screen.click("Leisure")
        // Going back closes the filter, and only then does the list change.
        activity.onBackPressedDispatcher.onBackPressed()
        screen.settle { screen.shows("15 % off a climbing day pass") }
        assertTrue(screen.shows("15 % off a climbing day pass"))
        // One voucher is left, so the same plural is resolved for 1.
        assertTrue(screen.shows(app.resources.getQuantityString(R.plurals.a, 1, 1)))

        // a zip code where no voucher is
        screen.click("FilterFAB")
        screen.click("1100")
        activity.onBackPressedDispatcher.onBackPressed()
        screen.settle { !screen.shows("15 % off a climbing day pass") }
        assertFalse(screen.shows("15 % off a climbing day pass"))
        // With the zip code set, the list shows R.string.x0 in place of vouchers.
        assertTrue(screen.shows(app.getString(R.string.x0)))
    }
}

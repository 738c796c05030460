/*
 * Runs sign-in, voucher redemption and the history as one flow under native graphics, so Compose
 * content draws and can be read and tapped through ComposeScreen. Before each test
 * StandInShop.start starts the servers and returns the application, and animation durations are
 * set to zero. The login activity signs in through AppAuthBrowser. A vouchers activity on the same
 * application then opens a voucher, redeems it after a confirmation, checks its code and reads the
 * history.
 */
package at.upstream.digitalvoucher

import android.animation.ValueAnimator
import android.app.Application
import android.provider.Settings
import at.upstream.salsa.AppAuthBrowser
import at.upstream.salsa.StandInShop
import at.upstream.salsa.features.login.AppAuthLoginActivity
import at.wienerlinien.wienmobillab.R
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** A signed-in user redeems a voucher, is shown its code, and finds the redemption in the history. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VoucherRedemptionTest {

    private lateinit var app: Application

    @Before
    fun servers() {
        app = StandInShop.start()
        // Sets both the global animator duration scale and ValueAnimator's static duration scale,
        // the latter through reflection, to zero.
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        ReflectionHelpers.callStaticMethod<Unit>(ValueAnimator::class.java, "setDurationScale", ClassParameter.from(Float::class.javaPrimitiveType, 0f))
    }

    /** As in [VouchersTest]: the screens' queued work runs before Robolectric drops the main looper's queue. */
    @After
    fun stop() {
        StandInShop.stop()
        // A ComposeScreen without an activity has no windows, so settle only idles the main looper
        // for half a second.
        ComposeScreen(null).settle()
    }

    @Test
    fun `a redeemed voucher shows its code and stands in the history`() {
        val login = Robolectric.buildActivity(AppAuthLoginActivity::class.java).setup().get()
        // signIn is called only after the login activity has started an activity for a result.
        ComposeScreen(login).settle { shadowOf(login).peekNextStartedActivityForResult() != null }
        AppAuthBrowser.signIn(login)
        ComposeScreen(login).settle { login.isFinishing }
        // The access token must exist once the login activity finishes.
        assertNotNull(login.authentication.getAccessToken())

        val activity = Robolectric.buildActivity(VouchersActivity::class.java).setup().get()
        val screen = ComposeScreen(activity)
        screen.settle { screen.shows("A coffee with every cake") }
        assertTrue(screen.shows("A coffee with every cake"))
        screen.click("A coffee with every cake")
        screen.settle { screen.shows("Order a cake and get a coffee with it.") }
        // Scrolls the innermost scrollable node by 2000 pixels so the next button is on screen.
        screen.scroll(2000f)
        screen.click(app.getString(R.string.S))
        // a device voucher asks first: its code is valid for 20 minutes once shown
        screen.click(app.getString(R.string.voucher_timebased_confirm))
        // Waits until any text starts with the code's "COFFEE-" prefix.
        screen.settle { screen.texts().any { it.startsWith("COFFEE-") } }
        assertTrue(screen.texts().any { it.startsWith("COFFEE-") })

        screen.click(app.getString(R.string.voucher_code_close))
        activity.onBackPressedDispatcher.onBackPressed()
        // Without a condition, settle idles and draws for half a second after going back.
        screen.settle()
        screen.click(app.getString(R.string.Y))
        // The plural for quantity one, formatted with 1, must show, and the voucher's title must
        // also be present.
        screen.settle { screen.shows(app.resources.getQuantityString(R.plurals.a, 1, 1)) }
        assertTrue(screen.shows(app.resources.getQuantityString(R.plurals.a, 1, 1)))
        assertTrue(screen.shows("A coffee with every cake"))
    }
}

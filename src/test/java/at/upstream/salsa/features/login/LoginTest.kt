/*
 * Tests the AppAuth sign-in under Robolectric against StandInShop, whose start also provides the
 * Application used to read started activities. signsInAndAsksForTheMarketingAgreement lets
 * AppAuthBrowser complete the authorization the login started, then expects an access token and a
 * started MarketingAgreementActivity. aLoginResultWithoutDataShowsTheAuthError answers the pending
 * authorization with RESULT_OK and no data, and expects the error dialog with string t1.
 */
package at.upstream.salsa.features.login

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.TextView
import at.upstream.salsa.AppAuthBrowser
import at.upstream.salsa.StandInShop
import at.upstream.salsa.resources.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/** Sign-in: AppAuth against the stand-in sign-in service, then the profile, then the marketing agreement of a first login. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LoginTest {

    /**
     * Set in servers before each test and used to read the activities the app started.
     */
    private lateinit var app: Application

    @Before
    fun servers() {
        app = StandInShop.start()
    }

    @After
    fun stop() = StandInShop.stop()

    /** Lets the main looper run, in real time too (the servers answer on other threads), until [done] or 10 s. */
    private fun settle(done: () -> Boolean) {
        // Here the limit is 10 s of wall time, with rounds of 100 ms of looper time and a 20 ms
        // sleep.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun signsInAndAsksForTheMarketingAgreement() {
        val login = Robolectric.buildActivity(AppAuthLoginActivity::class.java).setup().get()
        // The authorization must have been started for result before it can be answered.
        settle { shadowOf(login).peekNextStartedActivityForResult() != null }

        // Returns the authorization address it opened, or null if none was started.
        val address = AppAuthBrowser.signIn(login)
        assertNotNull("the login started no AppAuth authorization", address)
        assertTrue(address!!, address.contains("/auth/realms/main/protocol/openid-connect/auth?"))

        settle { login.isFinishing }
        assertTrue("the login did not complete", login.isFinishing)
        assertNotNull(login.authentication.getAccessToken())
        // Drains every activity started on the application, in order, until the queue is empty.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), MarketingAgreementActivity::class.java.name in started)
    }

    @Test
    fun aLoginResultWithoutDataShowsTheAuthError() {
        val login = Robolectric.buildActivity(AppAuthLoginActivity::class.java).setup().get()
        settle { shadowOf(login).peekNextStartedActivityForResult() != null }

        // Delivers RESULT_OK with no data intent to the pending authorization request.
        shadowOf(login).receiveResult(shadowOf(login).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        settle { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("no auth error shown", dialog?.isShowing == true)
        // The dialog's message must equal the string resource t1.
        assertEquals(login.getString(R.string.t1), dialog.findViewById<TextView>(android.R.id.message)?.text.toString())
    }
}

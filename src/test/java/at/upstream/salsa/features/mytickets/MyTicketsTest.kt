package at.upstream.salsa.features.mytickets

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import at.upstream.salsa.AppAuthBrowser
import at.upstream.salsa.StandInShop
import at.upstream.salsa.features.login.AppAuthLoginActivity
import at.upstream.salsa.features.shop.ShopActivity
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
import org.robolectric.annotation.experimental.LazyApplication

/** My tickets: after the sign-in the shop's "My tickets" section lists the user's current tickets from the stand-in shop. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MyTicketsTest {

    @Before
    fun servers() {
        StandInShop.start()
    }

    @After
    fun stop() = StandInShop.stop()

    /**
     * Returns as soon as done() holds, or after 15 s of wall time, without failing; the asserts
     * that follow report a timeout. Each round advances the main looper by 100 ms and sleeps 20 ms
     * so that worker threads can progress.
     */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun texts(view: View): List<String> = when {
        // A hidden or gone view drops its whole subtree, since its children are never visited.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shown(activity: Activity) = texts(activity.window.decorView)

    @Test
    fun listsTheCurrentTicketsAfterSignIn() {
        val login = Robolectric.buildActivity(AppAuthLoginActivity::class.java).setup().get()
        // The login first launches the browser for a result; signIn can only answer once that
        // request exists.
        settle { shadowOf(login).peekNextStartedActivityForResult() != null }
        AppAuthBrowser.signIn(login)
        settle { login.isFinishing }

        val shop = Robolectric.buildActivity(
            ShopActivity::class.java,
            ShopActivity.createIntent(login, ShopActivity.Section.MyTickets),
        ).setup().get()
        // Waits for this ticket as the sign that the list has loaded.
        settle { shown(shop).any { it.contains("Annual pass by post") } }

        val onScreen = shown(shop)
        // the current tickets; the single ticket of two days ago has expired and stays in the history
        assertTrue(onScreen.toString(), onScreen.any { it.contains("Weekly pass") })
        assertTrue(onScreen.toString(), onScreen.any { it.contains("Annual pass by post") })
        assertTrue(onScreen.toString(), onScreen.none { it.contains("Single ticket adult") })
    }

    @Test
    fun listsAnOpenClimateTicketOnce() {
        val login = Robolectric.buildActivity(AppAuthLoginActivity::class.java).setup().get()
        settle { shadowOf(login).peekNextStartedActivityForResult() != null }
        AppAuthBrowser.signIn(login)
        settle { login.isFinishing }

        val shop = Robolectric.buildActivity(
            ShopActivity::class.java,
            ShopActivity.createIntent(login, ShopActivity.Section.MyTickets),
        ).setup().get()
        settle { shown(shop).any { it.contains("Annual pass by post") } }

        // the climate ticket is current: it stands among the active tickets and nowhere else
        val onScreen = shown(shop)
        // This is exact equality, not contains: one text that reads just this title passes, while
        // two fail, and so does none.
        assertEquals(onScreen.toString(), 1, onScreen.count { it == "Climate ticket" })
    }
}

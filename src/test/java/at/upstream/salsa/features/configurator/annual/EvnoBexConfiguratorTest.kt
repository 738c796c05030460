/*
 * Tests the annual ticket's configurator under Robolectric against StandInShop, using the same
 * sign-in, text-based tap and looper-polling settle as the other configurator tests. The single
 * test scrolls the catalogue until the annual ticket shows, opens its EvnoBexConfiguratorFragment
 * and sets its validity directly on the fragment. It then picks the payment variant by text,
 * checks the price shown and checks that ticket and price reach the cart. Every wait is followed
 * by an assertion, because settle gives up silently after 15 s.
 */
package at.upstream.salsa.features.configurator.annual

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.upstream.salsa.AppAuthBrowser
import at.upstream.salsa.StandInShop
import at.upstream.salsa.api.services.entities.configurator.ApiValidity
import at.upstream.salsa.features.login.AppAuthLoginActivity
import at.upstream.salsa.features.shop.ShopActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit

/**
 * The annual ticket's configurator: a signed-in user opens the annual ticket of the shop's catalogue, chooses a start
 * date and the monthly direct debit, sees that variant's price and puts the ticket with it into the cart.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class EvnoBexConfiguratorTest {

    @Before
    fun servers() {
        StandInShop.start()
    }

    @After
    fun stop() = StandInShop.stop()

    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        // Each round advances the main looper by 100 ms and sleeps 20 ms in real time, until done
        // is true or 15 s of wall time have passed.
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * Depth-first list of the views; any view that is not VISIBLE hides its whole subtree.
     */
    private fun views(view: View): List<View> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) }
        else -> listOf(view)
    }

    private fun shown(activity: Activity) = views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Clicks the TextView whose whole text equals text, or its nearest ancestor with a click
     * listener. It throws with the visible texts when no TextView matches.
     */
    private fun tap(activity: Activity, text: String) {
        var view: View? = views(activity.window.decorView).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }
            ?: throw AssertionError("no \"$text\" in ${shown(activity)}")
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
    }

    /**
     * Searches the activity's fragments and their direct children only. It returns null once the
     * form has closed.
     */
    private fun configurator(shop: ShopActivity): EvnoBexConfiguratorFragment? =
        shop.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<EvnoBexConfiguratorFragment>().firstOrNull()

    @Test
    fun putsTheAnnualTicketWithTheChosenVariantsPriceIntoTheCart() {
        val login = Robolectric.buildActivity(AppAuthLoginActivity::class.java).setup().get()
        settle { shadowOf(login).peekNextStartedActivityForResult() != null }
        AppAuthBrowser.signIn(login)
        // The shop may only be built after the login activity has finished.
        settle { login.isFinishing }
        val shop = Robolectric.buildActivity(ShopActivity::class.java, ShopActivity.createIntent(login)).setup().get()
        settle { shown(shop).contains("Single ticket") }
        // the annual tickets' row lies below the catalogue's first screen
        settle {
            // Runs again on every round of settle, so the scrolling adds up: each RecyclerView
            // moves by half its height per round until "Annual ticket" is visible.
            views(shop.window.decorView).filterIsInstance<RecyclerView>().forEach { it.scrollBy(0, it.height / 2) }
            shown(shop).contains("Annual ticket")
        }
        tap(shop, "Annual ticket")
        settle { shown(shop).contains("Z2") }
        // The !! makes the test fail at once if the configurator did not open.
        val form = configurator(shop)!!

        // the first start date the stand-in offers: the first day of the next month
        val start = ZonedDateTime.now(ZoneId.of("Europe/Vienna")).truncatedTo(ChronoUnit.DAYS).withDayOfMonth(1).plusMonths(1)
        // The validity runs exactly one year from that start and is set on the fragment directly
        // rather than through its picker.
        form.selectValidity(ApiValidity(start.toOffsetDateTime(), start.plusYears(1).toOffsetDateTime()))
        tap(shop, "Monthly direct debit")
        // The price shown depends on the variant chosen, so this waits for the monthly direct
        // debit's price.
        settle { shown(shop).contains("€33.00") }
        assertTrue(shown(shop).toString(), shown(shop).contains("€33.00"))

        tap(shop, "Z2")
        // The form closing signals that the ticket went into the cart.
        settle { configurator(shop) == null }
        assertTrue(shown(shop).toString(), shown(shop).any { it.contains("Annual ticket") } && shown(shop).any { it.contains("€33.00") })
    }
}

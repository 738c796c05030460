/*
 * Tests the ticket configurators end to end under Robolectric: each test starts StandInShop, signs
 * in through AppAuthLoginActivity with AppAuthBrowser, opens ShopActivity and then drives the
 * screen by visible text. tap finds a TextView by its exact text and clicks it or its nearest
 * ancestor with a click listener, shown lists the visible texts, and settle runs the main looper
 * until a condition holds. Some steps reach the fragments and view models directly to fill the
 * cart or set a birth date. Since settle never fails on its own, each test ends with an assertion
 * that rechecks the same condition.
 */
package at.upstream.salsa.features.configurator

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import at.upstream.salsa.features.configurator.youth.YouthTicketConfiguratorFragment
import at.upstream.salsa.features.shop.ShopViewModel
import at.upstream.salsa.features.shop.cart.CartRecommendationViewModel
import org.threeten.bp.LocalDate
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import at.upstream.salsa.AppAuthBrowser
import at.upstream.salsa.StandInShop
import at.upstream.salsa.features.login.AppAuthLoginActivity
import at.upstream.salsa.features.shop.ShopActivity
import at.upstream.salsa.util.ShopTab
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

/**
 * The configurators: a signed-in user opens a ticket of the shop's catalogue, which opens its configurator
 * (the generic product one, the youth one), puts it into the cart and sees it there.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ConfiguratorTest {

    /**
     * Runs before every test; stop tears StandInShop down again after each one, so every test
     * signs in against a freshly started StandInShop.
     */
    @Before
    fun servers() {
        StandInShop.start()
    }

    @After
    fun stop() = StandInShop.stop()

    /**
     * Polls done before each round, and each round advances the paused main looper by 100 ms and
     * then sleeps 20 ms of real time, so replies produced on other threads get a chance to post
     * back. It returns quietly when 15 s of wall time have passed, and a condition that is already
     * true costs no looper time at all.
     */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * Collects the visible tree depth-first, parent before children. A view that is not VISIBLE
     * drops its whole subtree, so a GONE layout with three text children adds nothing.
     */
    private fun views(view: View): List<View> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) }
        else -> listOf(view)
    }

    private fun shown(activity: Activity) = views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    /** Clicks the view showing [text], or its nearest clickable parent. */
    private fun tap(activity: Activity, text: String) {
        // The match must be the whole text, not a part of it. When there is no match, the error
        // lists every visible text to show what was on screen instead.
        var view: View? = views(activity.window.decorView).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }
            ?: throw AssertionError("no \"$text\" in ${shown(activity)}")
        // Climbs from the text view through its parents. If no view up to the root has a listener,
        // view ends as null and the !! below throws.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
    }

    /**
     * The order matters. The login must first start its authorization activity for result before
     * AppAuthBrowser.signIn can answer it, and it must finish before ShopActivity is built from
     * its intent. The shop is returned only once the catalogue shows "Single ticket", or after the
     * timeout.
     */
    private fun signedInShop(): ShopActivity {
        val login = Robolectric.buildActivity(AppAuthLoginActivity::class.java).setup().get()
        settle { shadowOf(login).peekNextStartedActivityForResult() != null }
        AppAuthBrowser.signIn(login)
        settle { login.isFinishing }
        val shop = Robolectric.buildActivity(ShopActivity::class.java, ShopActivity.createIntent(login)).setup().get()
        settle { shown(shop).contains("Single ticket") }
        return shop
    }

    @Test
    fun putsASingleTicketIntoTheCart() {
        val shop = signedInShop()
        tap(shop, "Single ticket")
        settle { shown(shop).contains("Z2") }
        tap(shop, "Z2")
        settle { shown(shop).any { it.contains("Single ticket adult") } }
        // Rechecks the condition because settle may simply have timed out. The message is the list
        // of visible texts.
        assertTrue(shown(shop).toString(), shown(shop).any { it.contains("Single ticket adult") })
    }

    @Test
    fun removesATicketFromTheCart() {
        val shop = signedInShop()
        tap(shop, "Single ticket")
        settle { shown(shop).contains("Z2") }
        tap(shop, "Z2")
        settle { shown(shop).any { it.contains("Single ticket adult") } }
        // the cart tab's fragment, inside the shop's fragment of the navigation host
        fun fragments(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
        // Walks every fragment manager recursively and matches on the simple class name. first
        // throws if no ShopCartFragment is attached.
        val cart = fragments(shop.supportFragmentManager).first { it.javaClass.simpleName == "ShopCartFragment" }
        // Uses the cart fragment as the owner, so the model is the one scoped to that fragment.
        val model = ViewModelProvider(cart)[CartRecommendationViewModel::class.java]
        // Reads the current value on each call. A missing value counts as an empty cart.
        val items = { model.getCartItems().value?.value.orEmpty() }
        // single requires exactly one cart item, namely the ticket added by the tap on Z2.
        model.removeCartItem(items().single())
        settle { items().isEmpty() }
        assertTrue(items().toString(), items().isEmpty())
    }

    @Test
    fun aFullCartTakesTheTicketOnlyAtTheNextTap() {
        val shop = signedInShop()
        tap(shop, "Single ticket")
        settle { shown(shop).contains("Z2") }
        tap(shop, "Z2")
        settle { shown(shop).any { it.contains("Single ticket adult") } }
        // Switches the shop back to its catalogue tab so the same ticket can be opened a second
        // time.
        ViewModelProvider(shop)[ShopViewModel::class.java].setTab(ShopTab.Shop)
        settle { shown(shop).contains("Single ticket") }
        tap(shop, "Single ticket")
        settle { shown(shop).contains("Z2") }
        // the cart fills up to its limit of 20: the form says so and keeps its ticket
        fun form(): BaseConfiguratorFragment? {
            fun fragments(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
            return fragments(shop.supportFragmentManager).filterIsInstance<BaseConfiguratorFragment>().firstOrNull()
        }
        val tickets = form()!!.ticketRepository
        // observeForever keeps the LiveData active so that count.value follows the repository. The
        // observer stays registered for the rest of the test.
        val count = tickets.getOrderProductCount().also { it.observeForever {} }
        // The cart's first item is the ticket added earlier. first throws if the cart is empty.
        val ticket = tickets.getCartItemsState().value?.value.orEmpty().first()
        (1..19).forEach { tickets.insertCartItemAndReload(ticket.copy(id = "copy$it")) }
        settle { count.value == 20 }
        tap(shop, "Z2")
        settle { shown(shop).contains("X 20 1") }
        // a ticket leaves the cart: the form's ticket goes in only when the user taps again
        tickets.deleteTicket("copy1")
        // A condition that never holds makes settle run the looper for the full 15 s, so any
        // pending work has time to run.
        settle { false }
        // 20 minus the deleted copy1 gives 19, which shows the open form did not add its ticket on
        // its own.
        assertEquals(shown(shop).toString(), 19, count.value)
        assertTrue(shown(shop).toString(), form() != null)
    }

    @Test
    fun youthPassAsksForTheBirthDateBeforeTheCart() {
        val shop = signedInShop()
        tap(shop, "Youth pass")
        settle { shown(shop).contains("Z2") }
        tap(shop, "Z2")
        // Runs the full 15 s so the form can react to the tap on Z2 before it is inspected.
        settle { false }
        // the user has no birth date and the youth pass requires one: the form stays, with the field's error
        val form = configurator(shop)
        assertTrue(form.toString(), form is YouthTicketConfiguratorFragment)
        assertTrue(shown(shop).toString(), shown(shop).contains("A"))

        val passenger = ViewModelProvider(shop)[ShopViewModel::class.java].productData.first()
        // A birth date fifteen years before today, so the age stays the same whenever the test
        // runs.
        form!!.onBirthDateSelected(passenger, LocalDate.now().minusYears(15))
        tap(shop, "Z2")
        // Waits until no product configurator is attached, which means the form has closed.
        settle { configurator(shop) == null }
        assertTrue(shown(shop).toString(), shown(shop).any { it.contains("Youth pass") })
    }

    /**
     * Looks only two levels deep: the activity's fragments and their direct child fragments.
     */
    private fun configurator(shop: ShopActivity): BaseProductConfiguratorFragment? =
        shop.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<BaseProductConfiguratorFragment>().firstOrNull()
}

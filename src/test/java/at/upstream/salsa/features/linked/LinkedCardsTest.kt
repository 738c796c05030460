/*
 * Tests linking a climate ticket, the senior exchange of an annual ticket and linking an employer
 * company, under Robolectric against StandInShop. Each test signs in and opens ShopActivity at a
 * given section. It then clicks views found by text, builds any activity the shop starts from the
 * recorded intent and drives its view model directly. Unlike the configurator tests, views here
 * keeps hidden views, and tappable filters with isShown instead. shownFragment reads the primary
 * navigation fragment, which is how the tests find the current screen of a navigation host.
 */
package at.upstream.salsa.features.linked

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import at.upstream.salsa.AppAuthBrowser
import at.upstream.salsa.R
import at.upstream.salsa.StandInShop
import at.upstream.salsa.features.calrinix.CalriNixFragment
import at.upstream.salsa.features.login.AppAuthLoginActivity
import at.upstream.salsa.features.ralvara.RalvaRaActivity
import at.upstream.salsa.features.ralvara.RalvaRaViewModel
import at.upstream.salsa.features.shop.ShopActivity
import at.upstream.salsa.features.zensavik.LinkNewCompanyFragment
import at.upstream.salsa.features.zensavik.LinkedCompaniesFragmentDirections
import at.upstream.salsa.features.zensavik.LinkedCompaniesViewModel
import at.upstream.salsa.features.zensavik.ZensaVikActivity
import date.startOfDayMillis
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
import org.threeten.bp.LocalDate

/** Linked cards and companies: the climate ticket, the senior exchange of an annual ticket, an employer company. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LinkedCardsTest {

    @Before
    fun servers() {
        StandInShop.start()
    }

    @After
    fun stop() = StandInShop.stop()

    /**
     * Advances the main looper 100 ms and sleeps 20 ms per round until done is true or 15 s have
     * passed.
     */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * Every descendant in depth-first order, hidden ones included.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The nearest view that reacts to a tap, from the text view showing [text]. */
    private fun tappable(root: View, text: String): View? {
        // isShown also rejects views under a hidden parent, because views does not prune hidden
        // subtrees here. Returns null, not an exception, when there is no match or no ancestor
        // with a listener.
        var v: View? = views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        return v
    }

    private fun signedIn(section: ShopActivity.Section): ShopActivity {
        val login = Robolectric.buildActivity(AppAuthLoginActivity::class.java).setup().get()
        settle { shadowOf(login).peekNextStartedActivityForResult() != null }
        AppAuthBrowser.signIn(login)
        settle { login.isFinishing }
        // The section argument decides which part of ShopActivity opens first.
        return Robolectric.buildActivity(ShopActivity::class.java, ShopActivity.createIntent(login, section)).setup().get()
    }

    /**
     * Returns null when the activity has no fragments or the first one has no primary navigation
     * fragment.
     */
    private fun shownFragment(activity: FragmentActivity): Fragment? =
        activity.supportFragmentManager.fragments.firstOrNull()?.childFragmentManager?.primaryNavigationFragment

    /**
     * Null when there is no dialog or the latest one is not an AlertDialog.
     */
    private fun latestAlert() = ShadowDialog.getLatestDialog() as? AlertDialog

    @Test
    fun climateTicketNotFoundIsLinkedWithItsHoldersData() {
        val shop = signedIn(ShopActivity.Section.MyTickets)
        settle { tappable(shop.window.decorView, "Climate ticket") != null }
        tappable(shop.window.decorView, "Climate ticket")!!.performClick()
        // its e-ticket is not found while it is not linked: the dialog leads to the link form
        settle { latestAlert()?.isShowing == true }
        latestAlert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // (after the sign-in's marketing agreement)
        var form: Intent? = null
        // Drains the shop's started activities in order until the queue is empty, keeping the
        // first one aimed at RalvaRaActivity. The other intents are consumed on the way, so each
        // round of settle only looks at activities started since the previous round.
        settle { form = generateSequence { shadowOf(shop).nextStartedActivity }.firstOrNull { it.component?.className == RalvaRaActivity::class.java.name }; form != null }
        assertNotNull("the link form was not opened", form)

        // Builds the link form from the exact intent the shop started.
        val link = Robolectric.buildActivity(RalvaRaActivity::class.java, form!!).setup().get()
        val viewModel = ViewModelProvider(link)[RalvaRaViewModel::class.java]
        viewModel.setTicketNumber("4001 2345")
        viewModel.setBirthDate(LocalDate.of(1958, 4, 2).startOfDayMillis())
        viewModel.setPostalCode("1010")
        viewModel.setCheckbox(true)
        // The button must be enabled once all four inputs are set, before the link request is
        // sent.
        assertTrue(viewModel.observeUiState().value.isLinkButtonEnabled)
        viewModel.ralvaRa()
        settle { link.isFinishing }
        // The link activity reports success through RESULT_OK when it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(link).resultCode)
    }

    @Test
    fun seniorExchangeOfTheAnnualTicketAsksForTheIban() {
        val shop = signedIn(ShopActivity.Section.MyTickets)
        val annual = { views(shop.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == "Annual pass by post" } }
        settle { annual() != null }
        // the row's menu button (k2), then the menu's senior exchange entry
        var row: View = annual()!!
        // Climbs from the text to the first ancestor whose subtree contains a view with id
        // R.id.k2. The cast throws if the root is reached without one.
        while (views(row).none { it.id == R.id.k2 }) row = row.parent as View
        views(row).first { it.id == R.id.k2 }.performClick()
        val senior = shop.getString(at.upstream.salsa.resources.R.string.s5)
        // Waits until some fragment has a view and the menu shows the entry with string s5.
        settle { shop.supportFragmentManager.fragments.any { f -> f.view != null && f.isAdded } && menuEntry(shop, senior) != null }
        menuEntry(shop, senior)!!.performClick()

        // the passenger's birth date proves the age; no IBAN is on record, so one is asked for
        settle { shownFragment(shop) is CalriNixFragment }
        val exchange = shownFragment(shop) as CalriNixFragment
        // The state must require an IBAN and, on the next line, must not require a proof of age.
        assertTrue(exchange.viewModel.observeState().value.isIbanRequired)
        assertTrue(!exchange.viewModel.observeState().value.isProofOfAgeRequired)
        exchange.viewModel.onIbanChange("AT61 1904 3002 3457 3201")
        exchange.viewModel.createTicketExchange()
        val finished = shop.getString(at.upstream.salsa.resources.R.string.annual_ticket_exchange_finished)
        // Waits for an AlertDialog that shows the finished message somewhere in its window.
        settle { latestAlert()?.isShowing == true && views(latestAlert()!!.window!!.decorView).any { (it as? TextView)?.text?.toString() == finished } }
        assertNotNull("the exchange was not confirmed", views(latestAlert()!!.window!!.decorView).firstOrNull { (it as? TextView)?.text?.toString() == finished })
    }

    /**
     * Searches only the dialog windows of DialogFragments that are children of the current
     * navigation screen. It returns the first view there that reacts to a tap on text.
     */
    private fun menuEntry(shop: ShopActivity, text: String): View? =
        shownFragment(shop)?.childFragmentManager?.fragments.orEmpty().firstNotNullOfOrNull { f ->
            (f as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView?.let { tappable(it, text) }
        }

    @Test
    fun employerCompanyIsLinkedAndListed() {
        val profile = signedIn(ShopActivity.Section.MyProfile)
        val companies = profile.getString(at.upstream.salsa.resources.R.string.E0)
        settle { tappable(profile.window.decorView, companies) != null }
        tappable(profile.window.decorView, companies)!!.performClick()
        // nextStartedActivity consumes the intent the profile screen just started.
        val started = shadowOf(profile).nextStartedActivity
        assertEquals(ZensaVikActivity::class.java.name, started.component!!.className)

        val linking = Robolectric.buildActivity(ZensaVikActivity::class.java, started).setup().get()
        // Navigates straight to the link screen instead of tapping through the company list.
        linking.findNavController(R.id.nav_host_fragment).navigate(LinkedCompaniesFragmentDirections.createAction())
        settle { shownFragment(linking) is LinkNewCompanyFragment }
        val form = (shownFragment(linking) as LinkNewCompanyFragment).viewModel
        form.onPersonnelNumberChanged("4711")
        form.onBirthDateChanged(LocalDate.of(1958, 4, 2).startOfDayMillis())
        form.linkCompany()
        // linked: the form closes and the list shows the company with the personnel number
        settle { shownFragment(linking) !is LinkNewCompanyFragment }
        // The model is scoped to the screen shown once the form has left.
        val list = ViewModelProvider(shownFragment(linking)!!)[LinkedCompaniesViewModel::class.java]
        settle { list.observeUiState().value.items.isNotEmpty() }
        // single requires the list to hold exactly one linked company.
        assertEquals("4711", list.observeUiState().value.items.single().employeeNumber)
    }
}

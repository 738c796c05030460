package at.upstream.salsa.features.tickets

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import at.upstream.salsa.AppAuthBrowser
import at.upstream.salsa.R
import at.upstream.salsa.StandInShop
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.custom.ProgressButton
import at.upstream.salsa.db.SalsaDatabase
import at.upstream.salsa.features.linkannualticket.LinkEvnoBexActivity
import at.upstream.salsa.features.linkannualticket.LinkEvnoBexViewModel
import at.upstream.salsa.features.login.AppAuthLoginActivity
import at.upstream.salsa.features.shop.ShopActivity
import at.upstream.salsa.features.tickets.annual.cancel.EvnoBexCancelViewModel
import at.upstream.salsa.features.tickets.annual.canceldigital.EvnoBexCancelDigitalViewModel
import at.upstream.salsa.features.tickets.annual.contract.ShowAnnualContractViewModel
import at.upstream.salsa.features.tickets.annual.photoedit.EditPhotoFragmentArgs
import at.upstream.salsa.features.tickets.annual.photoedit.PhotoEditViewModel
import at.upstream.salsa.repositories.SalsaTicketRepository
import app.db.dao.TicketsDb
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors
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
import org.robolectric.util.ReflectionHelpers
import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime

/**
 * A ticket's display and the annual ticket's screens after the sign-in, each opened through the shop's navigation
 * as its menu entry opens it, on the stand-in shop's tickets (data/shop-account.json, data/shop-tickets.json).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TicketsTest {

    @Before
    fun servers() {
        StandInShop.start()
    }

    @After
    fun stop() = StandInShop.stop()

    /**
     * Returns once done() holds, or after 15 s of wall time, without failing. Each round advances
     * the main looper by 100 ms and sleeps 20 ms.
     */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * Pre-order list of the view and every descendant, with the groups themselves included and no
     * visibility filter.
     */
    private fun views(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else listOf(view)

    /**
     * isShown checks the view and all of its ancestors, so text inside a hidden parent is skipped.
     * Any TextView subclass, such as an EditText, counts.
     */
    private fun texts(view: View) = views(view).filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Only the most recently created dialog is considered; it gives null once that dialog is
     * dismissed, even if an earlier dialog still shows.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Taps the row that shows [text] in the latest shown dialog that holds it. */
    private fun choose(text: String) {
        val shown = { ShadowDialog.getShownDialogs().filter { it.isShowing } }
        // The last showing dialog that holds the text wins, so a dialog opened over another one is
        // searched first.
        val holder = { shown().lastOrNull { d -> texts(d.window!!.decorView).contains(text) } }
        settle { holder() != null }
        assertNotNull("no \"$text\" in ${shown().map { texts(it.window!!.decorView) }}", holder())
        var row: View? = views(holder()!!.window!!.decorView).filterIsInstance<TextView>().first { it.text.toString() == text }
        // Climbs from the matched TextView to the first ancestor with a click listener, which is
        // the row that gets tapped. If no ancestor has one, the !! below throws.
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
    }

    /** Signs in and opens the shop's "My tickets", which loads the user's tickets. */
    private fun shop(): ShopActivity {
        val login = Robolectric.buildActivity(AppAuthLoginActivity::class.java).setup().get()
        // AppAuthLoginActivity first launches the browser for a result; AppAuthBrowser.signIn
        // answers it, and the login then finishes.
        settle { shadowOf(login).peekNextStartedActivityForResult() != null }
        AppAuthBrowser.signIn(login)
        settle { login.isFinishing }
        val shop = Robolectric.buildActivity(ShopActivity::class.java, ShopActivity.createIntent(login, ShopActivity.Section.MyTickets))
            .setup().get()
        // This ticket's title is the sign that the tickets have loaded.
        settle { texts(shop.window.decorView).any { it.contains("Annual pass by post") } }
        return shop
    }

    /** Opens [destination] of the shop's navigation with [args] and returns its fragment once it shows. */
    private fun open(shop: ShopActivity, destination: Int, args: Bundle): Fragment {
        val host = shop.supportFragmentManager.findFragmentById(R.id.shopNavHost) as NavHostFragment
        // Kept to detect the switch: the wait below needs a fragment that differs by identity and
        // whose view exists. Navigating to a new copy of the same destination therefore also
        // counts.
        val before = host.childFragmentManager.primaryNavigationFragment
        shop.navController.navigate(destination, args)
        settle { host.childFragmentManager.primaryNavigationFragment.let { it !== before && it?.view != null } }
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /** The fragment that the shop's navigation shows now. */
    private fun navigated(shop: ShopActivity): Fragment =
        (shop.supportFragmentManager.findFragmentById(R.id.shopNavHost) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    /** The ticket display of [id], once it has the ticket. */
    private fun display(shop: ShopActivity, id: String): Pair<TicketsFragment, ApiTicket> {
        val display = open(shop, R.id.ticketsFragment, bundleOf("ticketId" to id)) as TicketsFragment
        val model = ViewModelProvider(display)[TicketViewModel::class.java]
        // selectedTicket holds a wrapper whose inner value is the ticket; both levels must be
        // non-null before the pair is returned.
        settle { model.selectedTicket.value?.value != null }
        return display to model.selectedTicket.value!!.value!!
    }

    private fun linkAnnualTicket(shop: ShopActivity): LinkEvnoBexActivity {
        val link = Robolectric.buildActivity(LinkEvnoBexActivity::class.java, LinkEvnoBexActivity.createIntent(shop, false)).setup().get()
        // b1 gets a ten-digit string and the birth date goes through the view model. The test then
        // waits for F1 to turn enabled before clicking it.
        link.findViewById<EditText>(R.id.b1)!!.setText("1234567890")
        ViewModelProvider(link)[LinkEvnoBexViewModel::class.java].onBirthDateChanged(LocalDate.of(1958, 4, 2))
        settle { link.findViewById<View>(R.id.F1)!!.isEnabled }
        link.findViewById<View>(R.id.F1)!!.performClick()
        // The returned activity lets the caller check isFinishing, as the linking test does.
        settle { link.isFinishing }
        // back on "My tickets", which loads the tickets again
        open(shop, R.id.myTicketsFragment, Bundle())
        return link
    }

    @Test
    fun showsTheTicketsPage() {
        val (display, _) = display(shop(), "t-week")
        // Reads the HTML last handed to each WebView through loadDataWithBaseURL, as Robolectric's
        // shadow records it. A WebView loaded another way gives null and is dropped.
        val pages = { views(display.requireView()).filterIsInstance<WebView>().mapNotNull { shadowOf(it).lastLoadDataWithBaseURL?.data } }
        settle { pages().isNotEmpty() }
        assertTrue(pages().toString(), pages().any { it.contains("Weekly pass") && it.contains("Anna Berger") })
    }

    @Test
    fun listsTheValidClimateTicketOnceItsValidityWasCheckedToday() {
        val (display, _) = display(shop(), "t-week")
        val model = ViewModelProvider(display)[TicketViewModel::class.java]
        // Reaches the repository's private salsaTicketRepository and salsaDb fields by reflection,
        // to write into the same database that the view model reads.
        val db = ReflectionHelpers.getField<SalsaDatabase>(ReflectionHelpers.getField<SalsaTicketRepository>(model, "salsaTicketRepository"), "salsaDb")
        // the stored climate ticket (valid for a year from 30 days ago), its validity checked an hour ago
        Executors.newSingleThreadExecutor().submit {
            val climate = db.ticketDao().getApiTickets().blockingFirst().first { it.id == "t-climate" }
            // Only lastValidityCheck changes, set to an hour ago; copy keeps the rest of the
            // stored ticket.
            db.ticketDao().insertOrReplace(TicketsDb(climate.copy(lastValidityCheck = OffsetDateTime.now().minusHours(1))))
        }.get()
        // The ids of the tickets that the view model lists, or an empty list while nothing is
        // loaded.
        val listed = { model.tickets.value?.value.orEmpty().map { it.ticket.id } }
        settle { "t-climate" in listed() }
        assertTrue(listed().toString(), "t-climate" in listed())
    }

    @Test
    fun linksAnAnnualTicketWhichThenShowsAmongTheTickets() {
        val shop = shop()
        assertTrue("the link did not finish", linkAnnualTicket(shop).isFinishing)
        val (_, linked) = display(shop, "t-annual-linked")
        // The birth date entered in linkAnnualTicket reaches the linked ticket's passenger.
        assertEquals("1958-04-02", linked.passenger?.birthdate.toString())
    }

    @Test
    fun cancelsTheAnnualTicketForAReason() {
        val shop = shop()
        val (display, ticket) = display(shop, "t-annual")
        // onSendTicket on the annual ticket opens the cancellation form, whose reason field is
        // waited for below.
        display.onSendTicket(ticket)
        settle { shop.findViewById<View?>(R.id.form3_input_layout)?.isShown == true }
        assertTrue("the reason field did not open", shop.findViewById<View?>(R.id.form3_input_layout)?.isShown == true)
        // the form opens when its own call for the reasons answers; the field offers the list that a second call keeps
        val reasons = ViewModelProvider(navigated(shop))[EvnoBexCancelViewModel::class.java]
        settle { reasons.cancellationReasons != null }
        // Clicking the reason field opens a chooser dialog; choose() taps the row by its text.
        shop.findViewById<View>(R.id.form3_edit_text)!!.performClick()
        choose("Moving away")
        val submit = shop.findViewById<ProgressButton>(R.id.form3_progress_button)!!
        settle { submit.isEnabled }
        assertTrue("no reason was taken", submit.isEnabled)
        submit.performClick()
        // The confirmation is matched by the start of F3 formatted with an empty argument, plus
        // any digit in the same line, so the value filled into F3 is never compared.
        settle { dialog()?.let { texts(it.window!!.decorView) }?.any { it.startsWith(shop.getString(at.upstream.salsa.resources.R.string.F3, "")) && it.any(Char::isDigit) } == true }
        assertTrue(dialog()?.let { texts(it.window!!.decorView) }.toString(),
            dialog()?.let { texts(it.window!!.decorView) }?.any { it.startsWith(shop.getString(at.upstream.salsa.resources.R.string.F3, "")) && it.any(Char::isDigit) } == true)
        // "My tickets" loads the tickets again, and the shop now answers the ticket as cancelled
        open(shop, R.id.myTicketsFragment, Bundle())
        // A fresh display of the same ticket, with its own view model, reads the ticket anew.
        val model = ViewModelProvider(display(shop, "t-annual").first)[TicketViewModel::class.java]
        settle { model.selectedTicket.value?.value?.subscription?.canceled == true }
        assertTrue(model.selectedTicket.value?.value.toString(), model.selectedTicket.value?.value?.subscription?.canceled == true)
    }

    @Test
    fun cancelsTheDigitalAnnualTicketAtAMonthsEndWithARefund() {
        val shop = shop()
        linkAnnualTicket(shop)
        val (display, ticket) = display(shop, "t-annual-linked")
        display.onSendTicket(ticket)
        settle { shop.findViewById<View?>(R.id.d6)?.isShown == true }
        // After d6 shows, d1 is clicked. The test then waits for a dialog row holding a digit and
        // chooses the first such row.
        shop.findViewById<View>(R.id.d1)!!.performClick()
        // Kotlin's CharSequence.matches needs the whole text to match, so the pattern wraps the
        // digit in .* on both sides.
        val dateRow = { dialog()?.let { views(it.window!!.decorView).filterIsInstance<TextView>().firstOrNull { it.text.matches(Regex(".*\\d.*")) } } }
        settle { dateRow() != null }
        val firstDate = dateRow()!!.text.toString()
        choose(firstDate)
        settle { shop.findViewById<View>(R.id.k6)!!.isShown }
        val reasons = ViewModelProvider(navigated(shop))[EvnoBexCancelDigitalViewModel::class.java]
        settle { reasons.cancellationReasons != null }
        shop.findViewById<View>(R.id.l1)!!.performClick()
        choose("Moving away")
        // paid for the year (365.00) and cancelled at this month's end, ten days before it starts or in its first
        // month (33.00): the rest is refunded, to the account given here
        val today = java.time.LocalDate.now(java.time.ZoneId.of("Europe/Vienna"))
        // The first month is deducted only when today plus ten days still falls in this month. On
        // the 15th of a 30-day month, the 25th fits, so 36500 - 3300 = 33200 is expected. On the
        // 25th, ten days later lies in the next month, so 36500 is expected.
        val firstMonth = if (today.plusDays(10) <= today.withDayOfMonth(today.lengthOfMonth())) 3300 else 0
        settle { shop.findViewById<View>(R.id.q3)!!.isShown }
        // Only the digits of the amount are compared, so a text such as "€332.00" or "€332,00"
        // gives 33200.
        assertEquals("${36500 - firstMonth}", shop.findViewById<TextView>(R.id.l8)!!.text.filter { it.isDigit() }.toString())
        shop.findViewById<View>(R.id.U1)!!.performClick()
        shop.findViewById<EditText>(R.id.I5)!!.setText("AT611904300234573201")
        // Runs the main looper's pending tasks so that the entered text is handled before w4 is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle()
        shop.findViewById<View>(R.id.w4)!!.performClick()
        settle { dialog()?.let { texts(it.window!!.decorView) }?.any { it.startsWith(shop.getString(at.upstream.salsa.resources.R.string.F3, "")) && it.any(Char::isDigit) } == true }
        assertTrue(dialog()?.let { texts(it.window!!.decorView) }.toString(),
            dialog()?.let { texts(it.window!!.decorView) }?.any { it.startsWith(shop.getString(at.upstream.salsa.resources.R.string.F3, "")) && it.any(Char::isDigit) } == true)
    }

    @Test
    fun showsTheAnnualTicketsContract() {
        val shop = shop()
        val (display, ticket) = display(shop, "t-annual")
        // onReportTicket on the annual ticket leads to the contract screen; the wait below only
        // needs the navigation to have left TicketsFragment.
        display.onReportTicket(ticket)
        val host = shop.supportFragmentManager.findFragmentById(R.id.shopNavHost) as NavHostFragment
        settle { host.childFragmentManager.primaryNavigationFragment !is TicketsFragment }
        val model = ViewModelProvider(host.childFragmentManager.primaryNavigationFragment!!)[ShowAnnualContractViewModel::class.java]
        // The contract number turns non-empty once the contract has loaded, so it marks the UI
        // state as filled.
        settle { model.getUiState().contractNumber.isNotEmpty() }
        val contract = model.getUiState()
        assertEquals("JK-2023-004711", contract.contractNumber)
        assertEquals("Annual pass by post", contract.evnoBexType)
        // paid monthly: the monthly and the yearly price, paid by the month
        assertEquals(shop.getString(at.upstream.salsa.resources.R.string.S3, "€33.00", "€365.00"), contract.price)
        assertEquals(shop.getString(at.upstream.salsa.resources.R.string.P3), contract.paymentType)
    }

    @Test
    fun showsTheCardsPhotoAndUploadsANewOne() {
        val shop = shop()
        val (display, ticket) = display(shop, "t-annual")
        // onShareTicket on the annual ticket leads to the photo screen; the wait is for l2 to hold
        // a drawable.
        display.onShareTicket(ticket)
        settle { shop.findViewById<ImageView?>(R.id.l2)?.drawable != null }
        assertNotNull("the card's photo is not shown", shop.findViewById<ImageView>(R.id.l2)!!.drawable)

        val host = shop.supportFragmentManager.findFragmentById(R.id.shopNavHost) as NavHostFragment
        // A four-byte temporary file is passed as a file Uri to selectPendingImage. C is clicked
        // once it turns enabled.
        val photo = File.createTempFile("portrait", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        ViewModelProvider(host.childFragmentManager.primaryNavigationFragment!!)[PhotoEditViewModel::class.java]
            .selectPendingImage(Uri.fromFile(photo))
        settle { shop.findViewById<View>(R.id.C)!!.isEnabled }
        shop.findViewById<View>(R.id.C)!!.performClick()
        val title = shop.getString(at.upstream.salsa.resources.R.string.upload_photo_success_title)
        // Success is read from the title string in the latest shown dialog.
        settle { dialog()?.let { texts(it.window!!.decorView) }?.contains(title) == true }
        assertTrue(dialog()?.let { texts(it.window!!.decorView) }.toString(), dialog()?.let { texts(it.window!!.decorView) }?.contains(title) == true)
    }

    @Test
    fun opensTheSwitchToDigitalFromTheAnnualTicketsMenu() {
        val shop = shop()
        // the annual ticket's row in "My tickets", and its menu button
        var row: View = views(shop.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == "Annual pass by post" }
        // Climbs from the title to the direct child of rvActiveTickets, which is the ticket's row.
        // This way k2 is found inside this row and not in another ticket's.
        while ((row.parent as View).id != R.id.rvActiveTickets) row = row.parent as View
        row.findViewById<View>(R.id.k2)!!.performClick()
        choose(shop.getString(at.upstream.salsa.resources.R.string.H3))
        val host = shop.supportFragmentManager.findFragmentById(R.id.shopNavHost) as NavHostFragment
        // The fragment is identified by its simple class name rather than by type.
        settle { host.childFragmentManager.primaryNavigationFragment?.javaClass?.simpleName == "EvnoBexSwitchToDigitalFragment" }
        assertEquals("EvnoBexSwitchToDigitalFragment", host.childFragmentManager.primaryNavigationFragment?.javaClass?.simpleName)
    }
}

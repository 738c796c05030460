package at.upstream.salsa.features.orderdetail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.upstream.salsa.AppAuthBrowser
import at.upstream.salsa.R
import at.upstream.salsa.StandInShop
import at.upstream.salsa.features.login.AppAuthLoginActivity
import at.upstream.salsa.features.shop.ShopActivity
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** Orders: the profile's order list, an order's detail with its tickets and price, its invoice requested, polled and opened. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// a phone-sized screen: the detail's ticket list lies in a ScrollView, which lays out only the rows that fit its height
@Config(qualifiers = "h800dp")
class OrderInvoiceTest {

    @Before
    fun servers() {
        StandInShop.start()
    }

    @After
    fun stop() = StandInShop.stop()

    private fun settle(seconds: Long = 15, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun clickText(view: View, text: String): Boolean = when {
        view is TextView && view.text.toString() == text -> {
            var v: View? = view
            while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
            v!!.performClick()
        }
        view is ViewGroup -> (0 until view.childCount).any { clickText(view.getChildAt(it), text) }
        else -> false
    }

    @Test
    fun showsAnOrderAndOpensItsInvoiceOnceReady() {
        val login = Robolectric.buildActivity(AppAuthLoginActivity::class.java).setup().get()
        settle { shadowOf(login).peekNextStartedActivityForResult() != null }
        AppAuthBrowser.signIn(login)
        settle { login.isFinishing }

        val shop = Robolectric.buildActivity(ShopActivity::class.java, ShopActivity.createIntent(login, ShopActivity.Section.MyProfile))
            .setup().get()
        // the profile's orders entry
        val entry = shop.getString(at.upstream.salsa.resources.R.string.G5)
        val ordersEntry = { texts(shop.window.decorView).contains(entry) }
        settle { ordersEntry() }
        clickText(shop.window.decorView, entry)
        val orders = { shop.findViewById<RecyclerView>(R.id.rolesList) }
        settle { (orders()?.childCount ?: 0) > 1 }
        // the last six months: the order of two days ago under its month's header, not the one of 300 days ago
        assertEquals(2, orders()!!.adapter!!.itemCount)
        orders()!!.getChildAt(1).performClick()

        val screen = { texts(shop.window.decorView) }
        settle { screen().any { it.contains("Order number 2024-100234") } && screen().any { it.contains("Weekly pass") } && screen().any { it.contains("Single ticket adult") } }
        // its two tickets, and the price summed from them: 17.70 + 2.40
        assertTrue(screen().toString(), screen().any { it.contains("Weekly pass") })
        assertTrue(screen().toString(), screen().any { it.contains("Single ticket adult") })
        assertTrue(screen().toString(), screen().any { it.contains("20,10") || it.contains("20.10") })

        shop.findViewById<View>(R.id.tvDownloadInvoice)!!.performClick()
        // pending at the first poll, finished at the next (3 s later), then handed to a PDF viewer
        var opened: Intent? = null
        settle(20) { opened = shadowOf(shop).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }; opened != null }
        assertNotNull("the invoice was not opened", opened)
        assertTrue(opened!!.data.toString(), Regex(".*/salsa/invoices/inv-o-1-\\d+/pdf").matches(opened!!.data.toString()))
    }
}

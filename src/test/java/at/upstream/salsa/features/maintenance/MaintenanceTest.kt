package at.upstream.salsa.features.maintenance

import android.os.Looper
import android.widget.TextView
import at.upstream.salsa.R
import at.upstream.salsa.StandInShop
import at.upstream.salsa.features.shop.ShopActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** Maintenance: while the shop's server announces its maintenance mode, the shop shows the maintenance screen with the server's text. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MaintenanceTest {

    private val text = "The shop is closed for maintenance until 6:00."

    @Before
    fun servers() {
        System.setProperty("stubserver.shop.maintenance", text)
    }

    @After
    fun stop() {
        System.clearProperty("stubserver.shop.maintenance")
        StandInShop.stop()
    }

    @Test
    fun shopUnderMaintenanceShowsTheMaintenanceScreen() {
        val app = StandInShop.start()
        val shop = Robolectric.buildActivity(ShopActivity::class.java, ShopActivity.createIntent(app)).setup().get()
        val deadline = System.currentTimeMillis() + 15_000
        while (shadowOf(shop).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        val started = shadowOf(shop).nextStartedActivity
        assertNotNull("the maintenance screen was not opened", started)
        val screen = Robolectric.buildActivity(MaintenanceActivity::class.java, started).setup().get()
        assertEquals(text, screen.findViewById<TextView>(R.id.P5)!!.text /* its caption */.toString())
    }
}

/*
 * Checks the cart table of the salsa Room database, built through NetworkModule with Moshi type
 * converters: its order by creation time, the round trip of a recommendations list, and deletion
 * by a creation-time cutoff. The DAO calls run on a single-thread executor, and get() waits for
 * them and rethrows any failed assertion there, wrapped in an ExecutionException.
 */
package at.upstream.salsa.db

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.converters.MoshiTypeConverters
import app.db.dao.OrderProductDb
import com.squareup.moshi.Moshi
import di.NetworkModule
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CartDatabaseTest {

    @Test
    fun `the cart lists its oldest products first and drops the expired ones`() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val db = NetworkModule().provideSalsaDatabase(context, MoshiTypeConverters(Moshi.Builder().build()))
        val cart = db.cartProductDao()
        // recent times: the app's own start drops cart rows older than a week (SalsaTicketRepository.refreshCart)
        val now = System.currentTimeMillis()
        Executors.newSingleThreadExecutor().submit {
            cart.insertAll(
                listOf(
                    OrderProductDb(id = "new", title = "Week", createdAt = now - 1000, recommendations = listOf("r1")),
                    OrderProductDb(id = "old", title = "Single", createdAt = now - 3000)
                )
            )
            // The row with the smaller createdAt (now - 3000) comes first, even though it was
            // inserted second.
            assertEquals(listOf("old", "new"), cart.getOldestProducts().map { it.id })
            assertEquals(listOf("r1"), cart.getOldestProducts().last().recommendations)
            // The cutoff now - 2000 lies between the two rows, so only "old" (now - 3000) is
            // deleted and the count is 1.
            assertEquals(1, cart.deleteCreatedBefore(now - 2000))
            assertEquals(listOf("new"), cart.getOldestProducts().map { it.id })
        }.get()
        db.close()
    }
}

/*
 * Checks two storage paths against the real components: the Room database that DBModule builds,
 * used through the favourite and direction DAOs, and the shared Moshi instance's adapter for offer
 * validities. The first test inserts two favourites and one direction on a worker thread, reads
 * them back joined, then deletes a favourite by uuid and checks what is left. The second parses
 * two validity JSON bodies, and each is cast to the subtype that its "type" field names.
 */
package at.upstream.citymobil.db

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import at.upstream.citymobil.api.model.offer.Validity
import at.upstream.citymobil.api.model.offer.ValidityDuration
import at.upstream.citymobil.di.DBModule
import at.upstream.citymobil.di.MoshiFactory
import at.upstream.citymobil.feature.favorites.db.FavoriteDb
import at.upstream.citymobil.feature.favorites.db.FavoriteDirectionDb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class TransitDataTest {

    @Test
    fun `favourites are stored with their directions and deleted with them`() {
        val db = DBModule.createDatabase(ApplicationProvider.getApplicationContext<Application>())
        // the app reads and writes the database off the main thread, as Room demands
        Executors.newSingleThreadExecutor().submit {
        db.favoriteDao().insert(FavoriteDb().apply { uuid = "f1"; featureId = "stop-7"; subtitle = "Home"; timestamp = 2 })
        db.favoriteDao().insert(FavoriteDb().apply { uuid = "f0"; featureId = "stop-3"; timestamp = 1 })
        db.favoriteDirectionDao().insert(listOf(FavoriteDirectionDb().apply { uuid = "d1"; stopModelId = "f1"; destination = "Centre" }))

        val all = db.favoriteDao().getAllWithDirections()
        // f1 was inserted first, yet f0 comes first in the result, so the order being checked is
        // not the order of insertion.
        assertEquals(listOf("f0", "f1"), all.map { it.favorite.uuid })
        // d1 points at f1 through stopModelId, so it shows up under all[1]: the list holds one
        // destination, and f0 has none.
        assertEquals(listOf("Centre"), all[1].directions.map { it.destination })
        assertEquals("Home", db.favoriteDao().findByFeatureId("stop-7")?.subtitle)

        // deleteByUuid returns the number of rows it removed: 1 for the single favourite f1.
        assertEquals(1, db.favoriteDao().deleteByUuid("f1"))
        assertNull(db.favoriteDao().findByFeatureId("stop-7"))
        // single() also fails if more than one favourite survived the delete.
        assertTrue(db.favoriteDao().getAllWithDirections().single().directions.isEmpty())
        }.get()
        // get() waits for the block above and rethrows any assertion failure inside it, wrapped in
        // an ExecutionException, so the test fails on it before the database is closed.
        db.close()
    }

    @Test
    fun `offer validities parse by their type, unknown units fall back`() {
        val adapter = MoshiFactory.moshi.adapter(Validity::class.java)
        // The cast throws ClassCastException if "type" picked another subtype, so the cast itself
        // checks the dispatch.
        val now = adapter.fromJson("""{"type":"NOW","validityDuration":{"amount":90,"unit":"MINUTE"}}""") as Validity.Now
        assertEquals(ValidityDuration(90, ValidityDuration.Type.MINUTE), now.validityDuration)
        val list = adapter.fromJson(
            """{"type":"DATE_LIST","dates":["2024-05-01T10:00:00+02:00"],"validityDuration":{"amount":1,"unit":"FORTNIGHT"}}"""
        ) as Validity.DateList
        assertEquals(1, list.dates.size)
        // "FORTNIGHT" is no ValidityDuration.Type constant, yet the parse succeeds and only the
        // unit becomes UNKNOWN.
        assertEquals(ValidityDuration.Type.UNKNOWN, list.validityDuration.unit)
    }
}

/*
 * Checks under Robolectric that creating the application sets its process-wide instance, fills the
 * members the test reads, plants at least one Timber tree and registers a Firebase app.
 */
package at.upstream.citymobil

import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun `the app starts with its Hilt graph, Timber and Firebase`() {
        val app = ApplicationProvider.getApplicationContext<App>()
        // The static instance must be the very object Robolectric created, compared by identity.
        assertTrue(App.instance === app)
        assertNotNull(app.termsPreferences)
        assertNotNull(app.analytics)
        assertNotNull(app.lifecycleLogger)
        assertNotNull(app.workerFactory)
        assertNotNull(app.initialization)
        assertTrue(Timber.treeCount > 0)
        assertFalse(FirebaseApp.getApps(app).isEmpty())
    }
}

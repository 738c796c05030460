package at.upstream.citymobil.appwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Geometry
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.di.DBModule
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.citymobil.repository.FavoriteRepository
import at.wienerlinien.wienmobillab.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** The home-screen widget: a new favourite makes the widget worker draw the favourites with their departures. */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {

    private val app = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun backend() {
        val base = BackendServer.start(0)
        app.getSharedPreferences("debug", Context.MODE_PRIVATE).edit().putString("base.api", base).commit()
    }

    @After
    fun stop() = BackendServer.stop()

    @Test
    fun `the widget worker draws the favourites it reads`() {
        // WorkManager runs work only in the app's main process; Robolectric's ApplicationInfo names none (a device's names the package)
        app.applicationInfo.processName = app.packageName
        val manager = AppWidgetManager.getInstance(app)
        val widget = shadowOf(manager).createWidget(WidgetProvider::class.java, R.layout.appwidget_layout)
        val stop = Feature(
            Feature.FEATURE_TYPE_FEATURE, Geometry("Point", listOf(16.37208, 48.20849)),
            Properties(title = "Stephansplatz", externalId = "at:49:1000")
        )
        val u1 = FavoriteDirectionModel(Line("U1", "U1"), "outbound", "Leopoldau", true)
        // storing a favourite sends the widget update (WidgetProvider -> WidgetWorker over WorkManager)
        FavoriteRepository(DBModule.createDatabase(app as android.app.Application), app)
            .insertFavorite(FavoriteModel(feature = stop, title = "Stephansplatz", directionsWithLine = listOf(u1)))

        val list = { shadowOf(manager).getViewFor(widget).findViewById<View>(R.id.lv_appwidget)!! }
        val deadline = System.currentTimeMillis() + 20_000
        while (list().visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
        }
        val view = shadowOf(manager).getViewFor(widget)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.lv_appwidget)!!.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.vg_appwidget_error)!!.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.pb_appwidget)!!.visibility)
    }
}

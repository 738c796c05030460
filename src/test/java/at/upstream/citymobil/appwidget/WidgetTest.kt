package at.upstream.citymobil.appwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import stubs.server.BackendServer

/** The home-screen widget: placed with no favourites it asks for one; a new favourite makes the widget worker draw the favourites with their departures. */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {

    private val app = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun backend() {
        // WorkManager is made once per JVM: an earlier test's instance would run work for that test's application
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDelegatedInstance", null)
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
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
        // placing the widget sends its first update: with no favourites it asks to add one
        val widget = shadowOf(manager).createWidget(WidgetProvider::class.java, R.layout.appwidget_layout)
        val view = { id: Int -> shadowOf(manager).getViewFor(widget).findViewById<View>(id)!! }
        idleUntil { view(R.id.vg_appwidget_error).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.monitor_empty_favorites), (view(R.id.tv_appwidget_error1) as TextView).text.toString())
        val stop = Feature(
            Feature.FEATURE_TYPE_FEATURE, Geometry("Point", listOf(16.37208, 48.20849)),
            Properties(title = "Stephansplatz", externalId = "at:49:1000")
        )
        val u1 = FavoriteDirectionModel(Line("U1", "U1"), "H", "Leopoldau", true)
        // storing a favourite sends the widget update (WidgetProvider -> WidgetWorker over WorkManager)
        FavoriteRepository(DBModule.createDatabase(app as android.app.Application), app)
            .insertFavorite(FavoriteModel(feature = stop, title = "Stephansplatz", directionsWithLine = listOf(u1)))

        idleUntil { view(R.id.lv_appwidget).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, view(R.id.lv_appwidget).visibility)
        assertEquals(View.GONE, view(R.id.vg_appwidget_error).visibility)
        assertEquals(View.GONE, view(R.id.pb_appwidget).visibility)

        // the list's rows (WidgetRemoteViewsService) show the stop and the next departures the backend computed
        // (a launcher's host binds it through the adapter intent of the last views; Robolectric binds none)
        val info = ReflectionHelpers.getField<Map<Int, Any>>(shadowOf(manager), "widgetInfos")[widget]
        val actions = ReflectionHelpers.getField<List<Any>>(ReflectionHelpers.getField<RemoteViews>(info, "lastRemoteViews"), "mActions")
        val intent = ReflectionHelpers.getField<Intent>(actions.first { it.javaClass.simpleName == "SetRemoteViewsAdapterIntent" }, "mIntent")
        val rows = Robolectric.buildService(WidgetRemoteViewsService::class.java, intent).create().get().onGetViewFactory(intent)
        val texts = (0 until rows.count).flatMap { texts(rows.getViewAt(it)!!.apply(app, FrameLayout(app))) }
        assertEquals(listOf("Stephansplatz", "U1"), texts.take(2))
        // towards, then the minutes to its next departures
        assertTrue(texts.dropWhile { it != "Leopoldau" }.any { it.toIntOrNull() != null })
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

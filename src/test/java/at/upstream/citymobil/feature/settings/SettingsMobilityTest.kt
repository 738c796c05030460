/*
 * Drives SettingsActivity under Robolectric and checks what its choices write to shared
 * preferences and show on screen. settle draws the decor view onto a bitmap and idles the main
 * looper ten times, so the list lays out its rows. Every click goes through click, which climbs to
 * a clickable ancestor and then settles. The root field holds the decor view that find, click and
 * settle work on, so each test must set it before its first settle.
 */
package at.upstream.citymobil.feature.settings

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import at.upstream.citymobil.common.pref.PreferenceHelper
import at.wienerlinien.wienmobillab.R
import java.time.Duration
import android.widget.RadioButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The settings' mobility tab writes the route search's preferences (route.prefs.RoutePreferences, file "route");
 * the general tab's map row opens the map selection, whose choice the map reads ("map_layer").
 */
@RunWith(RobolectricTestRunner::class)
class SettingsMobilityTest {

    private val app = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Each test sets this field. settle reads it, so calling settle earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var root: View

    /** Lets the main looper run and draws the window, as the screen would (the list lays out its rows when drawn). */
    private fun settle() = repeat(10) {
        // Drawing on a 320 by 470 off-screen bitmap runs the draw pass, and ten rounds of 100 ms
        // of looper time let posted layout work finish.
        root.draw(Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * Returns the first view, depth first and starting with v itself, that match accepts, or null.
     */
    private fun find(v: View, match: (View) -> Boolean): View? = if (match(v)) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

    private fun click(v: View) {
        var c = v
        // When no ancestor has a listener the root view is clicked.
        while (!c.hasOnClickListeners() && c.parent is View) c = c.parent as View
        c.performClick()
        settle()
    }

    @Test
    fun `switching the bike group off in the settings disables its options for the route search`() {
        root = Robolectric.buildActivity(SettingsActivity::class.java).setup().get().window.decorView
        settle()
        click(root.findViewById<View>(R.id.tvCatMobility)!!)
        val bike = app.getString(R.string.settings_filter_category_bike)
        click(find(root) { it is TextView && it.text.toString() == bike }!!)
        // the rows below the bike header are under the screen's edge: show them
        (find(root) { it is RecyclerView } as RecyclerView).run { scrollToPosition(adapter!!.itemCount - 1) }
        settle()
        // Clicks the first view with id tvToggle found in the tree.
        click(root.findViewById<View>(R.id.tvToggle)!!)

        // The route preferences keep the disabled options as one comma-separated string; a missing
        // key falls back to empty, which the assertion rejects.
        val disabled = app.getSharedPreferences("route", Context.MODE_PRIVATE).getString("disabledBikeRouteOptions", "")!!
        assertTrue(disabled, disabled.isNotEmpty())
        val header = find(root) { it.id == R.id.tvTitle && (it as TextView).text.toString() == bike }!!.parent as View
        // Every option of the group is now off, so the header reads zero over the stored count;
        // for example, three stored ids give "0 / 3".
        assertEquals("0 / ${disabled.split(',').size}", header.findViewById<TextView>(R.id.tvCount)!!.text.toString())
    }

    @Test
    fun `the map row of the general tab opens the map selection, and the chosen map type is kept and shown`() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        root = activity.window.decorView
        settle()
        click(root.findViewById<View>(R.id.tvCatGeneral)!!)
        click(root.findViewById<View>(R.id.tvMapType)!!)
        // performClick is called directly, not through click, so the settle that click would do
        // follows by hand.
        root.findViewById<RadioButton>(R.id.rbGoogleSatellite)!!.performClick()
        settle()

        // the map reads the choice through PreferenceHelper (UpstreamMapFragment)
        assertEquals(MapSelectionFragment.MapType.GoogleSatellite.code, PreferenceHelper.preferences.getString("map_layer", null))
        // Going back leaves the map selection, and the general tab's map row must then show the
        // satellite label.
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        assertEquals(app.getString(R.string.settings_maptype_satellite), root.findViewById<TextView>(R.id.tvMapType)!!.text.toString())
    }
}

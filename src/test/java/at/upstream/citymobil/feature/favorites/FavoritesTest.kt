/*
 * Walks the favourites screens against the stub backend and starts each activity by hand. A click
 * records an intent, the test builds the target activity from it, and receiveResult hands the
 * target's result back to the favourites activity. The first test adds a stop with one line
 * direction, finds it in the stop list, and deletes it through the menu and a Compose confirmation
 * dialog. The second checks that the address field of a new location opens the search, and the
 * third saves and then deletes an address. Each save or delete is judged by the map in the
 * FavoriteRepository's favoritesSubject, which is waited on with settle.
 */
package at.upstream.citymobil.feature.favorites

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import at.upstream.citymobil.feature.favorites.location.AddFavoriteLocationActivity
import at.upstream.citymobil.feature.favorites.location.FavoriteLocationFragment
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.citymobil.feature.favorites.stop.FavoriteStopFragment
import at.upstream.citymobil.feature.search.SearchFavoriteActivity
import at.wienerlinien.wienmobillab.R
import java.time.Duration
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

/** Favourites: a stop found by the favourites' search is saved with one of the lines the backend names, listed as a stop, and removed. */
@RunWith(RobolectricTestRunner::class)
class FavoritesTest {

    private val app = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun backend() {
        // The returned base address is committed synchronously, before any activity is built, so
        // every screen in the test uses this stub.
        app.getSharedPreferences("debug", Context.MODE_PRIVATE).edit().putString("base.api", BackendServer.start(0)).commit()
    }

    @After
    fun stop() = BackendServer.stop()

    /**
     * Advances the looper 100 ms and sleeps 20 ms per pass, at least once. It stops when done
     * holds or after 10 s, and never fails on its own. With the default done, it always runs the
     * full 10 s.
     */
    private fun settle(done: () -> Boolean = { false }) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    /**
     * Depth-first search in child order. A match counts only if it is shown; a hidden match is
     * passed over, and its children are still searched.
     */
    private fun find(view: View, test: (View) -> Boolean): View? = when {
        test(view) && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), test) }
        else -> null
    }

    /** The Compose nodes of the views under [view] (the delete confirmation is Compose). */
    private fun nodes(view: View): List<SemanticsNode> {
        // Only a view that is a Compose root has a semantics tree. Its unmerged tree is taken, so
        // each node keeps its own Text and OnClick instead of values merged into a parent.
        val own = (view as? RootForTest)?.let { all(it.semanticsOwner.unmergedRootSemanticsNode).toList() }.orEmpty()
        // Child views are searched too, so Compose roots nested anywhere inside a window are
        // found.
        return own + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { nodes(g.getChildAt(it)) } }.orEmpty())
    }

    /**
     * Pre-order walk: a node first, then its children's subtrees, built lazily.
     */
    private fun all(node: SemanticsNode): Sequence<SemanticsNode> = sequenceOf(node) + node.children.asSequence().flatMap { all(it) }

    /**
     * The first shown TextView whose whole text equals [text], or null if there is none.
     */
    private fun text(view: View, text: String) = find(view) { it is TextView && it.text.toString() == text }

    /**
     * Climbs from the view through its parents to the first one with a click listener and clicks
     * that one, since a text is often inside a clickable row. If no ancestor has a listener,
     * first() throws.
     */
    private fun click(view: View) = generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    @Test
    fun `a stop is added with a line from the favourites' search, listed under stops and removed`() {
        val favorites = Robolectric.buildActivity(FavoritesActivity::class.java).setup().get()
        // With no condition, this runs the full 10 s, giving the screen time to load before the
        // add button is used.
        settle()
        favorites.findViewById<View>(R.id.tv_add_favorite)!!.performClick()
        // The add button starts the search for a result. nextStartedActivityForResult gives the
        // intent together with its request code, which the later receiveResult needs.
        val started = shadowOf(favorites).nextStartedActivityForResult
        assertEquals(SearchFavoriteActivity::class.java.name, started.intent.component!!.className)

        val search = Robolectric.buildActivity(SearchFavoriteActivity::class.java, started.intent).setup().get()
        // Only the text is set; no action key is sent before the results are awaited.
        search.findViewById<EditText>(R.id.etSearch)!!.setText("Schwedenplatz")
        val results = search.findViewById<View>(R.id.rvResults)!!
        settle { text(results, "Schwedenplatz") != null }
        click(text(results, "Schwedenplatz")!!)
        assertTrue(search.isFinishing)
        // Delivers the search's result code and intent to the favourites activity under the
        // original request, as onActivityResult would be called on a device.
        shadowOf(favorites).receiveResult(started.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)

        // the stop's screen offers its lines as the backend lists them; the first line's direction is ticked and saved
        val root = favorites.window.decorView
        // Waits for both the stop fragment in the container and a shown CheckBox; the line choices
        // come from the backend.
        settle { favorites.supportFragmentManager.findFragmentById(R.id.favorites_fragment_container) is FavoriteStopFragment && find(root) { it is CheckBox } != null }
        // Goes through click, which clicks the first of cbTowards1 and its ancestors that has a
        // listener.
        click(find(root) { it.id == R.id.cbTowards1 }!!)
        settle()
        favorites.findViewById<View>(R.id.tv_monitor_favorite_save)!!.performClick()
        val repository = (favorites.supportFragmentManager.findFragmentById(R.id.favorites_fragment_container) as FavoriteStopFragment).favoriteRepository
        // The save counts as done once the map is non-empty; the !! fails if the subject holds no
        // value.
        settle { repository.favoritesSubject.value!!.isNotEmpty() }
        // single() requires exactly one stored favourite.
        val saved = repository.favoritesSubject.value!!.values.single()
        assertEquals("Schwedenplatz", saved.title)
        assertEquals(FavoriteModel.FavoriteType.STOP, saved.type)
        // one of the lines the backend lists for the stop
        assertTrue(saved.directions.single().line.lineId in setOf("U1", "U4", "1", "2", "2A"))

        // listed under stops
        settle { favorites.supportFragmentManager.findFragmentById(R.id.favorites_fragment_container) is ShowFavoriteFragment }
        // Switches the list to its stops tab.
        favorites.findViewById<View>(R.id.tv_favorite_monitor)!!.performClick()
        settle { text(favorites.findViewById(R.id.rv_favorite_stops)!!, "Schwedenplatz") != null }
        // Tapping the row opens the stop's screen again; the next wait checks for it through its
        // first direction checkbox.
        click(text(favorites.findViewById(R.id.rv_favorite_stops)!!, "Schwedenplatz")!!)

        // removed from its screen: the delete entry of its menu, confirmed
        settle { favorites.supportFragmentManager.findFragmentById(R.id.favorites_fragment_container) is FavoriteStopFragment && find(root) { it.id == R.id.cbTowards1 } != null }
        // clickMenuItem sends the delete entry through the activity's options-item handling, as a
        // tap on it would.
        shadowOf(favorites).clickMenuItem(R.id.action_delete)
        settle()
        val yes = app.getString(R.string.global_button_yes)
        // the dialog has a window of its own
        val windows = ReflectionHelpers.getField<List<View>>(ReflectionHelpers.callStaticMethod<Any>(Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews")
        // Scans the Compose nodes of every window for the one whose joined Text equals the yes
        // label. first() throws if the dialog is not shown.
        val button = windows.flatMap { nodes(it) }.first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString("") == yes }
        // The text node may not carry the click action itself. Its semantic parents are climbed to
        // the first with OnClick, and that action is invoked as a tap would; the !! fails if the
        // action has no lambda.
        generateSequence(button) { it.parent }.firstNotNullOf { it.config.getOrNull(SemanticsActions.OnClick) }.action!!.invoke()
        // The delete is confirmed once the repository's map is empty.
        settle { repository.favoritesSubject.value!!.isEmpty() }
        assertTrue(repository.favoritesSubject.value!!.isEmpty())
    }

    @Test
    fun `the address field of a new location favourite opens the favourites' search`() {
        // The new-location screen is built on its own here, outside the favourites activity.
        val add = Robolectric.buildActivity(AddFavoriteLocationActivity::class.java).setup().get()
        // Waits up to 10 s for the address field to be present before clicking it.
        settle { add.findViewById<View>(R.id.et_favorite_address) != null }
        add.findViewById<View>(R.id.et_favorite_address)!!.performClick()
        // Only the recorded intent is checked; the search activity itself is not built.
        assertEquals(SearchFavoriteActivity::class.java.name, shadowOf(add).nextStartedActivity.component!!.className)
    }

    @Test
    fun `an address saved as a favourite and found again by the search is deleted`() {
        val favorites = Robolectric.buildActivity(FavoritesActivity::class.java).setup().get()
        settle()
        // Runs the whole add path through the search for "Graben 21" and returns the location
        // fragment that results. It is called twice, and each call consumes its own recorded
        // intent.
        fun open(): FavoriteLocationFragment {
            favorites.findViewById<View>(R.id.tv_add_favorite)!!.performClick()
            val started = shadowOf(favorites).nextStartedActivityForResult
            val search = Robolectric.buildActivity(SearchFavoriteActivity::class.java, started.intent).setup().get()
            search.findViewById<EditText>(R.id.etSearch)!!.setText("Graben 21")
            val results = search.findViewById<View>(R.id.rvResults)!!
            settle { text(results, "Graben 21") != null }
            click(text(results, "Graben 21")!!)
            shadowOf(favorites).receiveResult(started.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
            // The chosen address is a location, not a stop, so the container has to switch to
            // FavoriteLocationFragment.
            settle { favorites.supportFragmentManager.findFragmentById(R.id.favorites_fragment_container) is FavoriteLocationFragment }
            return favorites.supportFragmentManager.findFragmentById(R.id.favorites_fragment_container) as FavoriteLocationFragment
        }
        // The repository is taken from the first fragment; the same instance is watched after the
        // second open().
        val repository = open().favoriteRepository
        favorites.findViewById<EditText>(R.id.et_favorite_name)!!.setText("Work")
        // The name "Work" is entered before the save.
        favorites.findViewById<View>(R.id.tv_location_favorite_save)!!.performClick()
        settle { repository.favoritesSubject.value!!.isNotEmpty() }

        // the stored favourite's screen, opened through its address: the delete entry, confirmed
        open()
        // The menu now belongs to the fragment reopened through the stored address, so the delete
        // acts on that favourite.
        shadowOf(favorites).clickMenuItem(R.id.action_delete)
        settle()
        val yes = app.getString(R.string.global_button_yes)
        val windows = ReflectionHelpers.getField<List<View>>(ReflectionHelpers.callStaticMethod<Any>(Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews")
        val button = windows.flatMap { nodes(it) }.first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString("") == yes }
        generateSequence(button) { it.parent }.firstNotNullOf { it.config.getOrNull(SemanticsActions.OnClick) }.action!!.invoke()
        // The delete counts as done once the map the first fragment's repository holds is empty.
        settle { repository.favoritesSubject.value!!.isEmpty() }
        assertTrue(repository.favoritesSubject.value!!.isEmpty())
    }
}

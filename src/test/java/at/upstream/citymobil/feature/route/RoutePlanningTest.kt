package at.upstream.citymobil.feature.route

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.CalendarContract
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.common.IconUtil
import at.upstream.citymobil.feature.home.HomeActivity
import at.upstream.citymobil.feature.route.detail.RouteDetailFragment
import at.upstream.citymobil.feature.route.input.RouteInputFragment
import at.upstream.citymobil.feature.splash.SplashActivity
import at.upstream.citymobil.feature.terms.GeneralTermsDialog
import at.upstream.citymobil.repository.UiRepository
import at.upstream.core.common.Resource
import at.upstream.route.api.model.Leg
import at.wienerlinien.wienmobillab.R
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import kotlin.coroutines.ContinuationInterceptor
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
import org.robolectric.util.ReflectionHelpers.ClassParameter
import stubs.server.BackendServer

/** Route planning from Home: from and to through the route input's search, the backend's routes, a route's detail. */
@RunWith(RobolectricTestRunner::class)
class RoutePlanningTest {

    private val app = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun backend() {
        // Compose's AndroidUiDispatcher.Main is one object for all tests: an earlier test that ended with a dispatch or a
        // frame pending left it waiting for a callback that went with that test's looper, so nothing it holds (Compose's
        // frames and snapshot updates) would run again; its callback posted anew runs them
        val compose = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        compose.choreographer.postFrameCallback(ReflectionHelpers.getField(compose, "dispatchCallback"))
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        ReflectionHelpers.callStaticMethod<Unit>(ValueAnimator::class.java, "setDurationScale", ClassParameter.from(Float::class.javaPrimitiveType, 0f))
        // a weekday morning, when the timetable's lines run
        BackendServer.setClock(Clock.fixed(Instant.parse("2026-12-16T07:00:00Z"), ZoneOffset.UTC))
        val base = BackendServer.start(0)
        app.getSharedPreferences("debug", Context.MODE_PRIVATE).edit().putString("base.api", base).commit()
    }

    @After
    fun stop() {
        BackendServer.stop()
        BackendServer.setClock(Clock.systemUTC())
    }

    /** Lets the main looper run, in real time too (the backend answers on other threads): until [done], at most [millis]. */
    private fun settle(millis: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < deadline)
    }

    private fun home(): HomeActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        settle { splash.supportFragmentManager.fragments.any { it is GeneralTermsDialog } }
        (splash.supportFragmentManager.fragments.first { it is GeneralTermsDialog } as GeneralTermsDialog)
            .dialog!!.findViewById<View>(R.id.btnAcceptAll)!!.performClick()
        settle { shadowOf(splash).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(HomeActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Types [query] into [field] and picks the search result named [name]. */
    private fun choose(input: RouteInputFragment, field: Int, results: Int, query: String, name: String) {
        input.requireView().findViewById<TextView>(field)!!.apply { requestFocus(); text = query }
        val list = input.requireView().findViewById<RecyclerView>(results)!!
        settle { texts(list).any { it.text.toString() == name } }
        val row = texts(list).first { it.text.toString() == name }
        generateSequence(row as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        settle(1_000) { false }
    }

    @Test
    fun `routes between two stations come from the backend and a route's detail shows its offers`() {
        val home = home()
        home.openDrawer()
        home.binding.drawerView.ndRoute.performClick()
        settle { home.supportFragmentManager.findFragmentById(R.id.flSearchBar) is RouteInputFragment }
        val input = home.supportFragmentManager.findFragmentById(R.id.flSearchBar) as RouteInputFragment
        choose(input, R.id.etLocationFrom, R.id.rvResultsFrom, "Herreng", "Herrengasse")
        choose(input, R.id.etLocationTo, R.id.rvResultsTo, "Karlspl", "Karlsplatz")

        val viewModel = ViewModelProvider(home)[RouteViewModel::class.java]
        settle { viewModel.routes().blockingFirst().first is Resource.Success }
        val routes = viewModel.routes().blockingFirst().first.data!!.values.flatten()
        // from Herrengasse: U3 and a change to the U1, or a walk to Stephansplatz and the U1; all reach Karlsplatz
        assertTrue(routes.isNotEmpty())
        for (route in routes) {
            val rides = route.legs.filterIsInstance<Leg.TransitLeg>()
            assertEquals("U1", rides.last().line.name)
            assertEquals("Karlsplatz", rides.last().to.name)
            assertEquals(rides.size - 1, route.transfers)
        }

        // what a tap on a route of the list does
        viewModel.selectRoute(routes.first().uuid)
        input.uiRepository.navigateTo(UiRepository.UiScreen.RouteDetail)
        settle { home.findViewById<View>(R.id.rlFabDetailContainer)?.visibility == View.VISIBLE }
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.flMonitorContainer) is RouteDetailFragment)
        // the backend's three offers of the line's operator: the fab opens the list of them
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.rlFabDetailContainer)!!.visibility)

        // the detail's Share button hands the route with its link on (a calendar entry)
        val shares = {
            nodes(home.findViewById(R.id.flMonitorContainer)!!).filter {
                it.config.getOrNull(SemanticsProperties.Text)?.any { text -> text.text == home.getString(R.string.share_route_action_share_route) } == true
            }
        }
        settle { shares().isNotEmpty() }
        val share = shares().first()
        generateSequence(share) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        settle { shadowOf(home).peekNextStartedActivity() != null }
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, intent.action)
        val description = intent.getStringExtra(CalendarContract.Events.DESCRIPTION)!!
        assertTrue(description.contains("https://share.example"))
        assertTrue(description, description.startsWith(home.getString(R.string.share_route_export_title_from, "Herrengasse")))
        assertTrue(description.contains("Karlsplatz"))
    }

    /** Restarts the backend on a copy of its data with [edit] made to the timetable. */
    private fun timetable(edit: (String) -> String) {
        BackendServer.stop()
        val data = Files.createTempDirectory("backend")
        Files.list(Paths.get("stubs/server/data")).forEach { Files.copy(it, data.resolve(it.fileName)) }
        val file = data.resolve("timetable.json")
        Files.writeString(file, edit(Files.readString(file)))
        app.getSharedPreferences("debug", Context.MODE_PRIVATE).edit().putString("base.api", BackendServer.start(0, data)).commit()
    }

    /** Home's route input from one station to another, once the backend's routes are in. */
    private fun plan(from: String, to: String): Pair<HomeActivity, RouteViewModel> {
        val home = home()
        home.openDrawer()
        home.binding.drawerView.ndRoute.performClick()
        settle { home.supportFragmentManager.findFragmentById(R.id.flSearchBar) is RouteInputFragment }
        val input = home.supportFragmentManager.findFragmentById(R.id.flSearchBar) as RouteInputFragment
        choose(input, R.id.etLocationFrom, R.id.rvResultsFrom, from.dropLast(2), from)
        choose(input, R.id.etLocationTo, R.id.rvResultsTo, to.dropLast(2), to)
        val viewModel = ViewModelProvider(home)[RouteViewModel::class.java]
        settle { viewModel.routes().blockingFirst().first is Resource.Success }
        return home to viewModel
    }

    private fun shows(view: View, text: String) =
        nodes(view).any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }

    @Test
    fun `a ride that takes no whole minute shows in the route list`() {
        // the U1 reaches Karlsplatz in the minute it leaves Stephansplatz
        timetable { it.replace(""""bay": "2", "from": "05:03"""", """"bay": "2", "from": "05:02"""") }
        val (home, viewModel) = plan("Herrengasse", "Karlsplatz")
        val routes = viewModel.routes().blockingFirst().first.data!!.values.flatten()
        assertTrue(routes.isNotEmpty() && routes.all { r -> r.legs.any { it.duration.inSeconds == 0L && it.distance.inMeters > 0 } })
        // each route's bar draws the U1 as one of its segments
        settle { shows(home.window.decorView, "U1") }
        assertTrue(shows(home.window.decorView, "U1"))
    }

    @Test
    fun `a shared car's detail opens when its fill level is no whole number`() {
        timetable {
            it.replace(""""id": "sharenow-0815",""",
                """"id": "sharenow-0815", "detailPreview": {"title": "Share Now", "content": "Mini One", "additionalInformation": {"content": "75%"}},""")
        }
        val (home, viewModel) = plan("Stephansplatz", "Karlsplatz")
        viewModel.selectTab(RouteViewModel.RouteTab.Car)
        val shared = { viewModel.routes().blockingFirst().first.data?.values?.flatten()?.find { r -> r.legs.any { it is Leg.CarLeg && it.vehicle != null } } }
        settle { shared() != null }
        // a failed composition of the detail reaches the main thread's handler
        var crash: Throwable? = null
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crash = e }
        try {
            viewModel.selectRoute(shared()!!.uuid)
            (home.supportFragmentManager.findFragmentById(R.id.flSearchBar) as RouteInputFragment).uiRepository.navigateTo(UiRepository.UiScreen.RouteDetail)
            // the car's leg ends at Karlsplatz
            settle { crash != null || home.findViewById<View>(R.id.flMonitorContainer)?.let { shows(it, "Karlsplatz") } == true }
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = null
        }
        crash?.let { throw it }
        assertTrue(shows(home.findViewById(R.id.flMonitorContainer)!!, "Karlsplatz"))
    }

    @Test
    fun `a shared bicycle's or car's leg shows its operator's icon`() {
        assertEquals(R.drawable.ic_linesaservices_wienmobilrad, IconUtil.findSegmentIcon(Operator.citybike)?.iconRes)
        assertEquals(R.drawable.ic_linesaservices_car2go, IconUtil.findSegmentIcon(Operator.car2go)?.iconRes)
    }

    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> generateSequence(listOf(view.semanticsOwner.unmergedRootSemanticsNode)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten().toList()
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }
}

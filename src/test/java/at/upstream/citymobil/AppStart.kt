package at.upstream.citymobil

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import at.upstream.salsa.AppAuthBrowser
import at.upstream.salsa.StandInShop
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import java.time.Duration
import net.openid.appauth.AuthorizationManagementActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/**
 * The README's start command: a run of the app under Robolectric, its host here (not a test: it asserts nothing).
 * Opens the manifest's launcher activity, lets the main looper run and opens each activity it starts (accepting the
 * terms of a first start). Then it follows the steps of -Dsteps, separated by ';' (without it, "menu; tap Route"):
 * `menu X` opens the side menu and taps X, `tap X` taps what shows the text, content description or id name X,
 * `type ID=TEXT` types into that field, `back`, `scroll` (the list on screen; `scroll right` a row), `expand` (drags a bottom sheet up),
 * `refresh` (pull to refresh), `wait`
 * (lets the looper and the network settle). Steps act on what is on top: the newest activity, a dialog, sheet or popup.
 * After each it prints the screen (the activity's class, its fragments, the visible texts of views and Compose nodes,
 * the windows over it) and saves a PNG under start/ of the build dir.
 * The stand-in backend (stubs/server) runs in-process; the app's base-URL setting points at it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON) // the app is made after StandInShop stored its settings
class AppStart {

    // the build dir (target/ by default) holds test-classes/com/android/tools/test_config.properties
    private val out = File(System.getProperty("start.out") ?: javaClass.classLoader!!.getResource("com/android/tools/test_config.properties")
        ?.let { generateSequence(File(it.toURI())) { f -> f.parentFile }.elementAt(5).resolve("start").path } ?: "target/start")
        .apply { mkdirs() }
    private var shot = 0
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val activities = mutableListOf<ActivityController<out Activity>>()
    private val requests = mutableMapOf<Activity, ShadowActivity.IntentForResult>() // the activities started for a result
    private val top get() = activities.last().get()

    @Test
    fun start() {
        // the stand-in backend (the shop below base/salsa/) and sign-in service, in the app's settings before it starts
        StandInShop.start()
        println("Application: ${app.javaClass.name}")
        // animations off, as on a test device: Robolectric's frame clock never gets past an endless one (route list)
        android.provider.Settings.Global.putFloat(app.contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        ReflectionHelpers.callStaticMethod<Unit>(android.animation.ValueAnimator::class.java, "setDurationScale",
            ReflectionHelpers.ClassParameter.from(Float::class.javaPrimitiveType, 0f))
        // the user allows the location, as asked: the map and the nearby departures follow the position
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        try {
            launch()
            val steps = System.getProperty("steps")?.takeIf { it.isNotBlank() } ?: "menu; tap Route"
            steps.split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEachIndexed { i, step ->
                if (activities.isEmpty()) return
                println("== Step ${i + 1}: $step")
                try {
                    if (!step(step)) println("   (\"$step\" found nothing to act on)")
                    frames()
                    settle()
                    follow()
                    if (activities.isEmpty()) return
                    show()
                } catch (e: Throwable) {
                    println("   step failed: $e")
                    e.printStackTrace(System.out)
                }
            }
        } finally {
            StandInShop.stop()
        }
    }

    /** Opens the launcher activity and each one it starts; on a first start it accepts the terms dialog ("accept all"). */
    private fun launch() {
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, true)
        follow(true)
        if (activities.isNotEmpty() && windows().size > 1 && tap("btnAcceptAll")) {
            settle()
            show()
            follow(true)
        }
    }

    /**
     * Opens the activities started since, each over the one before, and closes the finished ones, as the system would:
     * the one that comes back gets the result of the one over it that it started for one.
     */
    private fun follow(print: Boolean = false) {
        // each start is logged twice, the second time with its request code (-1: no result asked)
        while (activities.size < 16) open(shadowOf(app).nextStartedActivity ?: break, print, activities.lastOrNull()?.let { shadowOf(it.get()).nextStartedActivityForResult })
        val resumed = activities.lastOrNull()
        val caller = activities.getOrNull(activities.size - 2)
        activities.filter { it.get().isFinishing }.forEach { // the ones below the resumed one are stopped already
            (if (it === resumed) it.pause().stop() else it).destroy()
            activities.remove(it)
        }
        if (activities.isEmpty()) return println("== The app has closed")
        if (activities.last() !== resumed) activities.last().restart().also { if (it === caller) result(resumed!!.get(), it.get()) }.resume().also { settle() }
    }

    /** Hands the result that [finished] set to [caller] (after its onStart, before its onResume) when it was started for one. */
    private fun result(finished: Activity, caller: Activity) {
        val request = requests.remove(finished) ?: return
        val shadow = shadowOf(finished)
        println("== Result ${shadow.resultCode} ${shadow.resultIntent?.extras?.keySet()?.toList().orEmpty()} to ${caller.javaClass.simpleName} (request ${request.requestCode})")
        shadowOf(caller).receiveResult(request.intent, shadow.resultCode, shadow.resultIntent)
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent, print: Boolean, request: ShadowActivity.IntentForResult? = null) {
        val name = intent.component?.className?.takeIf { intent.component!!.packageName == app.packageName }
        if (name == null) return println("== Intent for another app: $intent${intent.extras?.let { e -> e.keySet().joinToString(", ", " ") { "$it=${e.get(it)}" } }.orEmpty()}")
        // the shop's sign-in (AppAuth) goes through the device's browser: the stand-in one signs in at the stand-in service
        if (name == AuthorizationManagementActivity::class.java.name) return println("== Browser: ${AppAuthBrowser.signIn(top, intent)}")
        val below = activities.lastOrNull()
        try {
            below?.pause()
            // the new one's window has the focus, as on a device (a field's suggestions show only in a focused window)
            activities += Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().windowFocusChanged(true)
            // one that lets the one below show through (a translucent theme) leaves it started, only paused
            if (!top.theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent)).getBoolean(0, false)) below?.stop()
            if (request != null && request.requestCode >= 0) requests[top] = request
            settle()
            if (print) show()
        } catch (e: Throwable) {
            println("Could not open $name: $e")
            e.printStackTrace(System.out)
            below?.restart()?.resume()
        }
    }

    private fun step(step: String): Boolean {
        val arg = step.substringAfter(' ', "").trim()
        return when (step.substringBefore(' ')) {
            "menu" -> menu(arg)
            "tap" -> tap(arg)
            "type" -> type(arg.substringBefore('='), arg.substringAfter('=', ""))
            "back" -> back()
            "scroll" -> scroll(arg == "right")
            "expand" -> expand()
            "refresh" -> refresh()
            "wait" -> true.also { repeat(20) { Thread.sleep(150); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) } }
            else -> println("   unknown step; steps are menu X, tap X, type ID=TEXT, back, scroll, expand, refresh, wait").let { true }
        }
    }

    /** The side menu (BaseDrawerActivity.openDrawer), then its entry [entry] if one is named. */
    private fun menu(entry: String): Boolean {
        val open = top.javaClass.methods.firstOrNull { it.name == "openDrawer" && it.parameterCount == 0 }
            ?: return println("   ${top.javaClass.simpleName} has no side menu").let { false }
        open.invoke(top)
        frames()
        return entry.isEmpty() || tap(entry)
    }

    /** Taps the view or Compose node named [name], through its nearest clickable parent. */
    private fun tap(name: String): Boolean {
        val target = find(name) ?: return false
        println("   tapping \"${target.line ?: name}\"")
        target.view?.let { view ->
            val path = generateSequence(view) { it.parent as? View }
            val clickable = path.firstOrNull { it.hasOnClickListeners() || it.isClickable } ?: view
            // a row of a list (a field's suggestions) with no click of its own is an item click of its list
            path.takeWhile { it !== clickable }.firstOrNull { it.parent is AbsListView }?.let { row ->
                val list = row.parent as AbsListView
                val position = list.getPositionForView(row)
                return list.performItemClick(row, position, list.getItemIdAtPosition(position))
            }
            return clickable.performClick()
        }
        val node = target.node!!
        val click = generateSequence(node) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick) }
        // a text field takes a finger, not its click action: a read-only one (a birth date) opens its picker on the press
        val field = generateSequence(node) { it.parent }.any { it.config.getOrNull(SemanticsProperties.EditableText) != null }
        if (click?.action != null && !field) return click.action!!.invoke()
        val bounds = node.boundsInRoot
        return drag(target.root as View, bounds.center.x, bounds.center.y, 0f)
    }

    /** Types [text] into the EditText (or TextInputLayout) with id name [id], or the Compose field tagged or labelled so. */
    private fun type(id: String, text: String): Boolean {
        val target = find(id) ?: return false
        println("   typing into \"${target.line ?: id}\"")
        target.view?.let { view ->
            val field = view as? EditText ?: (view as? TextInputLayout)?.editText ?: return false
            field.requestFocus()
            field.setText(text)
            return true
        }
        val node = target.node!!
        val field = (generateSequence(node) { it.parent } + all(node)).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } ?: return false
        field.config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
        return field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text)) ?: false
    }

    /** Back on the window on top (a dialog or popup closes), else the activity's back (which may finish it). */
    private fun back(): Boolean {
        val window = windows().last()
        if (window == top.window.decorView) {
            top.onBackPressed()
        } else {
            window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        }
        return true
    }

    /** Scrolls the first list on top that can scroll further down (or [right], a row) by two thirds of its height (width). */
    private fun scroll(right: Boolean): Boolean {
        val axis = if (right) SemanticsProperties.HorizontalScrollAxisRange else SemanticsProperties.VerticalScrollAxisRange
        val target = targets().firstOrNull {
            it.view !is RootForTest && (if (right) it.view?.canScrollHorizontally(1) else it.view?.canScrollVertically(1)) == true ||
                it.node?.config?.getOrNull(axis)?.let { range -> range.value() < range.maxValue() } == true
        } ?: return !right && targets().firstNotNullOfOrNull { it.view as? RecyclerView }?.let { list ->
            // a list at its end still takes the finger (a paged one then loads its next page)
            println("   dragging ${list.javaClass.simpleName} at its end")
            drag(list, list.width / 2f, list.height * 5 / 6f, -list.height * 2 / 3f)
        } == true
        println("   scrolling ${target.view?.javaClass?.simpleName ?: "a Compose list"}")
        target.view?.let { view ->
            if (right) view.scrollBy(view.width * 2 / 3, 0) else if (view is AbsListView) view.scrollListBy(view.height * 2 / 3) else view.scrollBy(0, view.height * 2 / 3)
            return true
        }
        val node = target.node!!
        return node.config.getOrNull(SemanticsActions.ScrollBy)?.action
            ?.invoke(if (right) node.size.width * 2 / 3f else 0f, if (right) 0f else node.size.height * 2 / 3f) ?: false
    }

    /** Expands the first bottom sheet on top, not yet expanded, that a finger can drag (a BottomSheetBehavior's), as a drag up to its top ends. */
    private fun expand(): Boolean {
        val (sheet, behavior) = targets().firstNotNullOfOrNull { target ->
            ((target.view?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? BottomSheetBehavior<*>)
                ?.takeIf { it.isDraggable && it.state != BottomSheetBehavior.STATE_EXPANDED }?.let { target.view!! to it }
        } ?: return false
        println("   expanding ${sheet.javaClass.simpleName}${runCatching { " " + sheet.resources.getResourceEntryName(sheet.id) }.getOrDefault("")}")
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return true
    }

    /** Pull to refresh: a SwipeRefreshLayout's listener as its gesture calls it, or a drag down over a Compose screen. */
    private fun refresh(): Boolean {
        val target = targets().firstOrNull {
            it.view is SwipeRefreshLayout || it.node?.config?.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null
        } ?: return false
        println("   pulling down ${target.view?.javaClass?.simpleName ?: "a Compose list"}")
        (target.view as? SwipeRefreshLayout)?.let { layout ->
            layout.isRefreshing = true
            ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener?>(layout, "mListener")?.onRefresh() ?: return false
            return true
        }
        val list = target.node!!.boundsInRoot
        return drag(target.root as View, list.center.x, list.top + 10f, (target.root as View).height / 2f)
    }

    /** A finger on the view (a Compose one) at (x, y), moved down by [dy] (0: a tap), then lifted. */
    private fun drag(view: View, x: Float, y: Float, dy: Float): Boolean {
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, at: Float) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, at, 0)
            .also { view.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, y)
        for (i in 1..10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (dy != 0f) send(MotionEvent.ACTION_MOVE, y + dy * i / 10)
        }
        send(MotionEvent.ACTION_UP, y + dy)
        return true
    }

    /** Something a step can act on, with the line that the screen print shows for it and the names that find it. */
    private class Target(val line: String?, val names: List<String>, val view: View? = null, val node: SemanticsNode? = null, val root: RootForTest? = null)

    /** The target named [name] on the top window first: exactly (case aside), else the first whose name holds it. */
    private fun find(name: String): Target? {
        val all = targets()
        // "X#n": the n-th whose name is X, for rows that look alike
        name.substringAfterLast('#', "").toIntOrNull()?.let { n -> return all.filter { t -> t.names.any { it.equals(name.substringBeforeLast('#'), true) } }.getOrNull(n - 1) }
        return all.firstOrNull { t -> t.names.any { it.equals(name, true) } } ?: all.firstOrNull { t -> t.names.any { it.contains(name, true) } }
    }

    private fun targets() = windows().asReversed().flatMap { targets(it) }

    private fun targets(view: View): List<Target> {
        if (!view.isShown) return emptyList()
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val description = view.contentDescription?.toString()?.takeIf { it.isNotBlank() }
        val text = (view as? TextView)?.text?.toString()
        // an empty field shows its hint, or its TextInputLayout's
        val hint = ((view as? TextView)?.hint ?: generateSequence(view.parent) { it.parent }.filterIsInstance<TextInputLayout>().firstOrNull()?.hint)
            ?.toString()?.takeIf { view is TextView && text.isNullOrEmpty() }
        val line = when {
            view is EditText -> "$id=${text.orEmpty().ifEmpty { "(${hint.orEmpty()})" }}"
            !text.isNullOrBlank() -> text
            hint != null -> "($hint)"
            description != null -> "[$description]"
            view is ProgressBar && view.height > 0 -> "[progress]"
            else -> null
        }
        val own = Target(line, listOfNotNull(text, hint, description, id), view)
        val compose = (view as? RootForTest)?.let { root -> all(root.semanticsOwner.unmergedRootSemanticsNode).map { target(it, root) }.toList() }
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { targets(group.getChildAt(it)) } }
        return listOf(own) + compose.orEmpty() + children.orEmpty()
    }

    /** A Compose node and those under it, less the ones a lazy list keeps off screen for reuse. */
    private fun all(node: SemanticsNode): Sequence<SemanticsNode> =
        if (node.layoutInfo.isDeactivated || !node.layoutInfo.isPlaced) emptySequence() else sequenceOf(node) + node.children.asSequence().flatMap { all(it) }

    private fun target(node: SemanticsNode, root: RootForTest): Target {
        val config = node.config
        val text = config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")?.takeIf { it.isNotBlank() }
        val description = config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.takeIf { it.isNotBlank() }
        val tag = config.getOrNull(SemanticsProperties.TestTag)
        val edit = config.getOrNull(SemanticsProperties.EditableText)
        // a checkbox or switch without a name of its own goes by its role ("tap Checkbox")
        val toggle = config.getOrNull(SemanticsProperties.ToggleableState)?.let { "${config.getOrNull(SemanticsProperties.Role) ?: "Toggle"}" }
        val shown = !node.boundsInRoot.isEmpty && config.getOrNull(SemanticsProperties.InvisibleToUser) == null
        val line = when {
            !shown -> null
            edit != null -> "${tag ?: "field"}=${edit.text.ifEmpty { "(${text ?: ""})" }}"
            text != null -> text
            description != null -> "[$description]"
            toggle != null -> "[$toggle ${config[SemanticsProperties.ToggleableState]}]"
            config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) != null -> "[progress]"
            else -> null
        }
        return Target(line, if (shown) listOfNotNull(text, description, tag, edit?.text, toggle) else emptyList(), node = node, root = root)
    }

    /** The windows on top: the newest activity's, then the dialogs, sheets and popups over it. */
    private fun windows(): List<View> {
        val views = ReflectionHelpers.getField<List<View>>(ReflectionHelpers.callStaticMethod<Any>(
            Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews")
        val decor = top.window.decorView
        val i = views.indexOf(decor)
        return listOf(decor) + if (i < 0) emptyList() else views.drop(i + 1).filter { it.isShown }
    }

    /** Draws the windows a few times, as the screen would: the side menu (DrawerLayout) slides only while it is drawn. */
    private fun frames() {
        val canvas = Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888))
        repeat(20) {
            // a popup that closed in between (a menu after its choice) has nothing left to draw
            windows().forEach { runCatching { it.draw(canvas) } }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /**
     * Runs the main looper for five seconds of its clock, giving the network's threads time in between; it stops early
     * when a new snackbar shows, so that its message is printed and its action (an undo) can still be tapped.
     */
    private fun settle() {
        repeat(10) {
            Thread.sleep(30)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            if (!printed.containsAll(snackbars())) return
        }
    }

    private val printed = mutableSetOf<View>() // the snackbars that a screen print showed
    private fun snackbars() = targets().mapNotNull { it.view as? SnackbarContentLayout }

    private fun show() {
        val activity = top
        val windows = windows()
        printed += snackbars()
        println("== Activity: ${activity.javaClass.name}")
        println(lines(windows.first()))
        (activity as? FragmentActivity)?.let { println(fragments(it.supportFragmentManager, "   ").joinToString("\n")) }
        windows.drop(1).forEach { window ->
            val dialog = ShadowDialog.getShownDialogs().firstOrNull { it.window?.decorView == window }
            val owner = (activity as? FragmentActivity)?.let { all(it.supportFragmentManager) }?.firstOrNull { (it as? DialogFragment)?.dialog == dialog && dialog != null }
            println("== Over ${activity.javaClass.simpleName}: ${(owner ?: dialog ?: window).javaClass.name}")
            println(lines(window))
        }
        shot++
        if (windows.size > 1) save(windows.take(1), activity.javaClass.simpleName + "-under")
        save(windows, activity.javaClass.simpleName)
    }

    private fun lines(window: View) = targets(window).mapNotNull { it.line }.joinToString("\n") { "   $it" }

    private fun fragments(manager: FragmentManager, indent: String): List<String> = manager.fragments.filter { it.isAdded }.flatMap { fragment ->
        val container = if (fragment.id != 0) runCatching { " in " + fragment.resources.getResourceEntryName(fragment.id) }.getOrDefault("") else ""
        listOf("$indent[fragment$container] ${fragment.javaClass.simpleName}") + fragments(fragment.childFragmentManager, "$indent   ")
    }

    private fun all(manager: FragmentManager): List<androidx.fragment.app.Fragment> =
        manager.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /** A PNG of the screen as it shows: the activity, and each window over it (dimmed behind where it asks for that). */
    private fun save(windows: List<View>, name: String) {
        val screen = windows.first()
        val bitmap = Bitmap.createBitmap(screen.width.takeIf { it > 0 } ?: 320, screen.height.takeIf { it > 0 } ?: 470, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        windows.drop(1).forEach { window ->
            val params = window.layoutParams as? WindowManager.LayoutParams
            if (params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor((params.dimAmount * 255).toInt() shl 24)
            canvas.save()
            if (params != null && params.gravity == (android.view.Gravity.TOP or android.view.Gravity.START)) {
                canvas.translate(params.x.toFloat(), params.y.toFloat())
            } else {
                canvas.translate((bitmap.width - window.width) / 2f, (bitmap.height - window.height).coerceAtLeast(0) / 2f)
            }
            window.draw(canvas)
            canvas.restore()
        }
        val file = File(out, "%02d-%s.png".format(shot, name))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screen saved: ${file.path}")
    }
}

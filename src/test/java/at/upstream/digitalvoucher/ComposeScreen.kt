package at.upstream.digitalvoucher

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** The screen of [activity] (its window and the dialogs over it) as a user sees and touches its Compose content. */
class ComposeScreen(private val activity: Activity?) {

    private val canvas = Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888))

    /**
     * Lets the main looper run, in real time too (the servers answer on other threads), and draws the windows as the
     * screen would (Compose lays out while it draws), until [done] or 20 s; without [done], for half a second.
     */
    fun settle(done: (() -> Boolean)? = null) {
        val deadline = System.currentTimeMillis() + if (done == null) 500 else 20_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            windows().forEach { it.draw(canvas) }
            Thread.sleep(20)
        } while (done?.invoke() != true && System.currentTimeMillis() < deadline)
    }

    private fun windows(): List<View> {
        val decor = activity?.window?.decorView ?: return emptyList()
        val views = ReflectionHelpers.getField<List<View>>(ReflectionHelpers.callStaticMethod<Any>(
            Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews")
        return listOf(decor) + views.dropWhile { it != decor }.drop(1).filter { it.isShown }
    }

    /** The Compose nodes on the screen, each with the view that holds it. */
    private fun nodes(): List<Pair<SemanticsNode, RootForTest>> {
        fun roots(v: View): List<RootForTest> = listOfNotNull(v as? RootForTest) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return windows().flatMap { roots(it) }.flatMap { r -> all(r.semanticsOwner.unmergedRootSemanticsNode).map { it to r } }
    }

    fun texts() = nodes().mapNotNull { it.first.config.getOrNull(SemanticsProperties.Text)?.joinToString() }

    fun shows(text: String) = texts().any { it == text }

    /** Taps the middle of the node that shows [text] (or has it as test tag), as a finger would. */
    fun click(text: String) {
        val (node, root) = nodes().first { (n, _) ->
            n.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text || n.config.getOrNull(SemanticsProperties.TestTag) == text
        }
        val at = node.boundsInRoot.center
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.x, at.y, 0).also { (root as View).dispatchTouchEvent(it); it.recycle() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        settle()
    }

    /** Scrolls the innermost list on the screen by [px]. */
    fun scroll(px: Float) {
        nodes().map { it.first }.last { it.config.getOrNull(SemanticsActions.ScrollBy) != null && !it.boundsInRoot.isEmpty }
            .config[SemanticsActions.ScrollBy].action!!.invoke(0f, px)
        settle()
    }
}

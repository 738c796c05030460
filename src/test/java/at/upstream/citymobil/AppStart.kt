package at.upstream.citymobil

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start command: a run of the app under Robolectric, its host here (not a test: it asserts nothing).
 * Opens the manifest's launcher activity, lets the main looper run, and for each activity it reaches prints the
 * activity's class and its visible texts and saves a PNG of the screen under target/start/.
 * The stand-in backend (stubs/server) runs in-process; the app's base-URL setting points at it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    private val out = File(System.getProperty("start.out", "target/start")).apply { mkdirs() }
    private var shot = 0

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        println("Application: ${app.javaClass.name}")
        // animations off, as on a test device: Robolectric's frame clock never gets past an endless one (route list)
        android.provider.Settings.Global.putFloat(app.contentResolver, android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        org.robolectric.util.ReflectionHelpers.callStaticMethod<Unit>(android.animation.ValueAnimator::class.java, "setDurationScale",
            org.robolectric.util.ReflectionHelpers.ClassParameter.from(Float::class.javaPrimitiveType, 0f))
        val base = stubs.server.BackendServer.start(0)
        app.getSharedPreferences("debug", android.content.Context.MODE_PRIVATE).edit().putString("base.api", base).commit()
        try {
            follow(app)
        } finally {
            stubs.server.BackendServer.stop()
        }
    }

    private fun follow(app: android.app.Application) {
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val seen = mutableListOf<Activity>()
        while (intent != null && seen.size < 8) {
            val activity = try {
                Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            } catch (e: Throwable) {
                println("Could not open ${intent.component?.className}: $e")
                e.printStackTrace(System.out)
                break
            }
            seen += activity
            settle()
            show(activity)
            intent = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
            if (intent == null && accept(activity)) {
                settle()
                show(activity)
                intent = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
            }
        }
        seen.lastOrNull()?.let { openSideMenu(it) }
    }

    /** Where the run ends on a screen with the side menu (BaseDrawerActivity.openDrawer), it opens the menu and shows it. */
    private fun openSideMenu(activity: Activity) {
        val open = activity.javaClass.methods.firstOrNull { it.name == "openDrawer" && it.parameterCount == 0 } ?: return
        println("== Opening the side menu of ${activity.javaClass.simpleName}")
        try {
            open.invoke(activity)
        } catch (e: Throwable) {
            println("Could not open the side menu: ${e.cause ?: e}")
            return
        }
        frames(activity)
        println(texts(activity.window.decorView).joinToString("\n") { "   $it" })
        save(activity.window.decorView, activity.javaClass.simpleName + "-menu")
        openRoute(activity)
    }

    /** From the side menu, the route entry (nd_route) opens the route input on Home, as a user would. */
    private fun openRoute(activity: Activity) {
        val id = activity.resources.getIdentifier("nd_route", "id", activity.packageName)
        val entry = activity.findViewById<View>(id)?.takeIf { id != 0 && it.isShown } ?: return
        println("== Pressing the side menu's route entry")
        entry.performClick()
        frames(activity)
        settle()
        println(texts(activity.window.decorView).joinToString("\n") { "   $it" })
        save(activity.window.decorView, activity.javaClass.simpleName + "-route")
    }

    /**
     * On a first start the splash asks for the terms (GeneralTermsDialog); the run accepts them as a user would,
     * with the dialog's "accept all" button. Returns whether it pressed one.
     */
    private fun accept(activity: Activity): Boolean {
        val dialog: Dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return false
        val id = activity.resources.getIdentifier("btnAcceptAll", "id", activity.packageName)
        val button = dialog.window?.decorView?.findViewById<View>(id)?.takeIf { id != 0 && it.isShown } ?: return false
        println("== Pressing \"${(button as? TextView)?.text ?: "accept"}\" on ${dialog.javaClass.simpleName}")
        return button.performClick()
    }

    /** Draws the window a few times, as the screen would: the side menu (DrawerLayout) slides only while it is drawn. */
    private fun frames(activity: Activity) {
        val canvas = Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888))
        repeat(20) {
            activity.window.decorView.draw(canvas)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private fun settle() {
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }
    }

    private fun show(activity: Activity) {
        println("== Activity: ${activity.javaClass.name}")
        println(texts(activity.window.decorView).joinToString("\n") { "   $it" })
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.filter { it.id != 0 }?.forEach {
            println("   [fragment in ${activity.resources.getResourceEntryName(it.id)}] ${it.javaClass.simpleName}")
        }
        save(activity.window.decorView, activity.javaClass.simpleName)
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            println("== Dialog over ${activity.javaClass.simpleName}: ${dialog.javaClass.name}")
            println(texts(dialog.window!!.decorView).joinToString("\n") { "   $it" })
            save(dialog.window!!.decorView, activity.javaClass.simpleName + "-dialog")
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun save(view: View, name: String) {
        val width = view.width.takeIf { it > 0 } ?: 320
        val height = view.height.takeIf { it > 0 } ?: 470
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(out, "%02d-%s.png".format(++shot, name))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screen saved: ${file.path}")
    }
}

package at.upstream.salsa

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import at.upstream.salsa.features.addbirthdate.AddBirthdateActivity
import at.upstream.salsa.features.addbirthdate.AddBirthdateFragment
import at.upstream.salsa.features.addbirthdate.AddBirthdateViewModel
import at.upstream.salsa.features.configurator.youth.YouthTicketConfiguratorFragment
import at.upstream.salsa.features.login.AppAuthLoginActivity
import at.upstream.salsa.features.shop.ShopActivity
import at.upstream.salsa.features.shop.ShopViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.threeten.bp.LocalDate

/**
 * The shop's steps up to the order summary, as a user takes them: signs in, puts a single ticket and a youth pass
 * (with the passenger's birth date) into the cart, goes to the checkout and gives the birth date that the summary
 * asks for first.
 */
object CheckoutSteps {

    private val opened = mutableListOf<ActivityController<*>>()

    /** Opens [activity] with [intent] as the system would; [close] ends it with the test. */
    fun <T : Activity> open(activity: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(activity, intent).setup().also { opened += it }.get()

    /** Ends the activities the test opened (their subscriptions with them), so that none outlives its test. */
    fun close() {
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
    }

    fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    fun views(view: View): List<View> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) }
        else -> listOf(view)
    }

    fun shown(activity: Activity) = shown(activity.window)

    fun shown(dialog: Dialog) = shown(dialog.window!!)

    fun shown(window: Window) = views(window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    fun tap(activity: Activity, text: String) {
        var view: View? = views(activity.window.decorView).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }
            ?: throw AssertionError("no \"$text\" in ${shown(activity)}")
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
    }

    fun click(activity: Activity, id: Int) = activity.findViewById<View>(id)!!.performClick()

    /** The fragment of class [T] that [activity] shows, also inside another fragment. */
    inline fun <reified T : Fragment> fragment(activity: FragmentActivity): T? = activity.supportFragmentManager.fragments
        .flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<T>().firstOrNull()

    /** The next activity that [activity] started for a result, of class [started] (the ones before it are passed over). */
    fun started(activity: Activity, started: Class<*>): ShadowActivity.IntentForResult {
        var next: ShadowActivity.IntentForResult? = null
        settle {
            next = shadowOf(activity).nextStartedActivityForResult ?: next?.takeIf { it.intent.component?.className == started.name }
            next?.intent?.component?.className == started.name
        }
        assertEquals(started.name, next?.intent?.component?.className)
        return next!!
    }

    /** Returns the shop with the order summary open (it has asked for the payment method). */
    fun openSummary(): ShopActivity {
        // animations off, as on a test device: the loading views' endless ones would keep the looper busy
        val app = ApplicationProvider.getApplicationContext<Application>()
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        ReflectionHelpers.callStaticMethod<Unit>(ValueAnimator::class.java, "setDurationScale", ClassParameter.from(Float::class.javaPrimitiveType, 0f))
        val login = open(AppAuthLoginActivity::class.java)
        settle { shadowOf(login).peekNextStartedActivityForResult() != null }
        AppAuthBrowser.signIn(login)
        settle { login.isFinishing }
        val shop = open(ShopActivity::class.java, ShopActivity.createIntent(login))
        settle { shown(shop).contains("Single ticket") }
        tap(shop, "Single ticket")
        settle { shown(shop).contains("Z2") }
        tap(shop, "Z2")
        settle { shop.findViewById<View>(R.id.tvContinueShopping)?.isShown == true }
        click(shop, R.id.tvContinueShopping)
        settle { shown(shop).contains("Youth pass") }
        tap(shop, "Youth pass")
        settle { shown(shop).contains("Z2") }
        fragment<YouthTicketConfiguratorFragment>(shop)!!.onBirthDateSelected(ViewModelProvider(shop)[ShopViewModel::class.java].productData.first(), LocalDate.now().minusYears(15))
        tap(shop, "Z2")
        settle { shown(shop).any { it.contains("Youth pass") } && shown(shop).any { it.contains("Single ticket adult") } }
        click(shop, R.id.tvGoToCheckout)
        // the user has no birth date yet: the summary asks for it first
        val ask = started(shop, AddBirthdateActivity::class.java)
        val birthdate = open(AddBirthdateActivity::class.java, ask.intent)
        ViewModelProvider(fragment<AddBirthdateFragment>(birthdate)!!)[AddBirthdateViewModel::class.java].birthDateSubject.onNext(LocalDate.of(1990, 5, 17))
        settle { birthdate.findViewById<View>(R.id.submitButton)!!.isEnabled }
        click(birthdate, R.id.submitButton)
        settle { birthdate.isFinishing }
        shadowOf(shop).receiveResult(ask.intent, shadowOf(birthdate).resultCode, shadowOf(birthdate).resultIntent)
        return shop
    }
}

/*
 * Tests the student semester pass configurator under Robolectric against StandInShop. It signs in,
 * opens the form and first checks that an empty form only marks its required fields. It then fills
 * every field through the real widgets: the MaterialDatePicker in text mode, a
 * SuggestionSelectionDialog for the university and plain EditTexts. Finally it runs the enrollment
 * and availability checks, confirms the closing AlertDialog and expects the cart's total. The
 * dialog helper finds the form's dialogs by type, and tap and shown work under any root view, so
 * the same code also drives the dialog windows.
 */
package at.upstream.salsa.features.configurator.students

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import at.upstream.salsa.AppAuthBrowser
import at.upstream.salsa.StandInShop
import at.upstream.salsa.base.dialog.SuggestionSelectionDialog
import at.upstream.salsa.features.login.AppAuthLoginActivity
import at.upstream.salsa.features.shop.ShopActivity
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/**
 * The student configurator: a signed-in user opens the semester pass, is held back while the form is empty, has the
 * enrollment verified by the shop, confirms the birth date and finds the main-residence pass in the cart.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "h900dp")
class StudentConfiguratorTest {

    /**
     * Starts StandInShop before each test; stop shuts it down afterwards.
     */
    @Before
    fun servers() {
        StandInShop.start()
    }

    @After
    fun stop() = StandInShop.stop()

    /**
     * Advances the main looper 100 ms and sleeps 20 ms per round until done holds or 15 s pass. It
     * returns either way.
     */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * Depth-first list of the visible views; a view that is not VISIBLE takes its whole subtree
     * with it.
     */
    private fun views(view: View): List<View> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) }
        else -> listOf(view)
    }

    private fun shown(root: View) = views(root).filterIsInstance<TextView>().map { it.text.toString() }

    /** Clicks the view under [root] showing [text], or its nearest clickable parent. */
    private fun tap(root: View, text: String) {
        var view: View? = views(root).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }
            ?: throw AssertionError("no \"$text\" in ${shown(root)}")
        // Unlike the other tests' tap, this also stops at a view that is clickable without a
        // listener.
        while (view != null && !view.hasOnClickListeners() && !view.isClickable) view = view.parent as? View
        view!!.performClick()
    }

    /** The window of the form's shown dialog of type T, once it is there. */
    private inline fun <reified T : DialogFragment> dialog(form: StudentTicketConfiguratorFragment): View {
        // Looks among both the form's sibling fragments and its own children, since a
        // DialogFragment may be shown from either manager. It yields null until the dialog has a
        // window.
        val find = { (form.parentFragmentManager.fragments + form.childFragmentManager.fragments).filterIsInstance<T>().firstOrNull()?.dialog?.window?.decorView }
        settle { find() != null }
        // Throws if no such dialog appeared within the settle timeout.
        return find()!!
    }

    @Test
    fun verifiesTheEnrollmentAndPutsTheSemesterPassIntoTheCart() {
        val login = Robolectric.buildActivity(AppAuthLoginActivity::class.java).setup().get()
        settle { shadowOf(login).peekNextStartedActivityForResult() != null }
        AppAuthBrowser.signIn(login)
        settle { login.isFinishing }
        val shop = Robolectric.buildActivity(ShopActivity::class.java, ShopActivity.createIntent(login)).setup().get()
        val screen = shop.window.decorView
        settle { shown(screen).contains("Semester pass") }
        tap(screen, "Semester pass")
        settle { shown(screen).contains("Check enrollment") }

        // nothing given: every required field says so and no verification runs
        tap(screen, "Check enrollment")
        // Four "Field required" errors is the exact count expected from the empty form.
        settle { shown(screen).count { it == "Field required" } == 4 }
        assertTrue(shown(screen).toString(), shown(screen).count { it == "Field required" } == 4)

        val form = shop.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<StudentTicketConfiguratorFragment>().first()
        val passenger = form.requireView().findViewById<View>(at.upstream.salsa.R.id.layoutPassengerData)!!
        // the birth date through its picker, typed in
        passenger.findViewById<View>(at.upstream.salsa.R.id.layoutBirthdate)!!.findViewById<EditText>(at.upstream.salsa.R.id.c1)!!.performClick()
        val picker = dialog<MaterialDatePicker<*>>(form)
        // Switches the picker from the calendar to text input. The input field only exists after
        // this switch, hence the wait.
        picker.findViewById<View>(com.google.android.material.R.id.mtrl_picker_header_toggle)!!.performClick()
        settle { picker.findViewById<View>(com.google.android.material.R.id.mtrl_picker_text_input_date) != null }
        // The date is typed in month/day/year order.
        picker.findViewById<TextInputLayout>(com.google.android.material.R.id.mtrl_picker_text_input_date)!!.editText!!.setText("12/17/1996")
        picker.findViewById<View>(com.google.android.material.R.id.confirm_button)!!.performClick()
        passenger.findViewById<EditText>(at.upstream.salsa.R.id.etMatriculationNumber)!!.setText("12345678")
        passenger.findViewById<EditText>(at.upstream.salsa.R.id.etTicketUniversity)!!.performClick()
        val universities = dialog<SuggestionSelectionDialog>(form)
        // The university suggestions load asynchronously, so this waits for the entry before
        // tapping it.
        settle { shown(universities).contains("University of the City") }
        tap(universities, "University of the City")
        passenger.findViewById<EditText>(at.upstream.salsa.R.id.etPassengerPostCode)!!.setText("1010")
        tap(screen, "Main residence in Vienna")
        // This second "Check enrollment" runs with every field filled. "Check configuration
        // availability" appears only after it succeeds.
        tap(screen, "Check enrollment")
        settle { shown(screen).contains("Check configuration availability") }
        tap(screen, "Check configuration availability")
        // Waits for whatever dialog is showing last. The cast below throws if it is not an
        // AlertDialog.
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // the cart holds the main-residence pass at the shop's price
        settle { shown(screen).contains("Total") }
        // All three texts must be visible at once, including the price.
        assertTrue(shown(screen).toString(), shown(screen).containsAll(listOf("Semester pass", "€75.00", "Total")))
    }
}

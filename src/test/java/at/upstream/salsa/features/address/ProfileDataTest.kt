/*
 * Robolectric tests of the shop's profile screens after a sign-in. The application loads lazily,
 * so that StandInShop.start can store the debug settings and the browser before the app is
 * created. @Before clears the shared snackbar manager, starts the servers, and signs in through
 * AppAuthLoginActivity and AppAuthBrowser. Each test then opens ShopActivity on its profile
 * section or opens AddBirthdateActivity, and drives the fragments by their visible texts. settle
 * polls the main looper until a condition holds, views and texts walk the visible view tree, and
 * shopString looks up strings by resource name.
 */
package at.upstream.salsa.features.address

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ui.binding.FormBinding4
import at.upstream.salsa.AppAuthBrowser
import at.upstream.salsa.StandInShop
import at.upstream.salsa.features.addbirthdate.AddBirthdateActivity
import at.upstream.salsa.features.addbirthdate.AddBirthdateFragment
import at.upstream.salsa.features.address.edit.EditAddressFragment
import at.upstream.salsa.features.login.AppAuthLoginActivity
import at.upstream.salsa.features.personaldata.PersonalDataFragment
import at.upstream.salsa.features.shop.ShopActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.util.ReflectionHelpers
import org.threeten.bp.LocalDate

/**
 * The profile's data after the sign-in: the main address edited in manage addresses, the annual ticket's address added,
 * deleted and restored, personal data saved, the birth date given.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProfileDataTest {

    @Before
    fun servers() {
        // Material's SnackbarManager is one object for all tests: a snackbar still showing when an earlier test ended
        // stays its current one (its timeout was dropped with that test's looper queue), and new ones would wait behind it
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null)
        // Has to come before anything creates the application, which is why the SnackbarManager
        // reset above touches only a static field.
        StandInShop.start()
        val login = Robolectric.buildActivity(AppAuthLoginActivity::class.java).setup().get()
        // Waits until the login screen has started the authorization activity for its result,
        // which signIn then takes and follows.
        settle { shadowOf(login).peekNextStartedActivityForResult() != null }
        AppAuthBrowser.signIn(login)
        // The login activity finishes once the result of the sign-in has been handled.
        settle { login.isFinishing }
    }

    @After
    fun stop() = StandInShop.stop()

    /**
     * Runs the main looper in 100 ms steps for up to 15 s and returns at the deadline without
     * failing, so a timeout surfaces as the assertion that follows.
     */
    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /**
     * A view that is not VISIBLE is left out together with all its children, and each parent comes
     * before its children, depth first.
     */
    private fun views(view: View): List<View> =
        if (view.visibility != View.VISIBLE) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun texts(activity: Activity) = views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    private fun tap(activity: Activity, text: String) {
        settle { text in texts(activity) }
        // Throws NoSuchElementException when the text never appeared within the wait in tap.
        val view = views(activity.window.decorView).first { it is TextView && it.text.toString() == text }
        // Climbs from the text to the first view, itself included, that has a click listener,
        // because list rows listen on a parent rather than on the text.
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    /**
     * Returns only the children of the top-level fragments, and the top-level fragments themselves
     * are left out.
     */
    private fun fragments(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }

    private fun profile(item: String): FragmentActivity {
        val shop = Robolectric.buildActivity(ShopActivity::class.java, ShopActivity.createIntent(
            ApplicationProvider.getApplicationContext<Application>(), ShopActivity.Section.MyProfile)).setup().get()
        tap(shop, item)
        return shop
    }

    @Test
    fun savesTheMainAddressAfterAnEmptyFieldIsShown() {
        val shop = profile(shopString("F5"))
        tap(shop, "Ringstrasse 12")
        // single() below fails if more than one form is present, so this waits for the edit form
        // to be resumed first.
        settle { fragments(shop).any { it is EditAddressFragment && it.isResumed } }
        val form = fragments(shop).filterIsInstance<EditAddressFragment>().single()
        val fields: FormBinding4 = form.formBinding
        // The country field is filled once the address has loaded, and only then are the fields
        // compared.
        settle { fields.roleInput.text.isNotEmpty() }
        assertEquals("Anna", fields.input4.text.toString())
        assertEquals("Austria", fields.roleInput.text.toString())

        // the street taken away: the field shows that it is required and the form is not valid
        fields.input7.setText("")
        settle { fields.layout7.error != null }
        assertEquals(shopString("validation_field_required"), fields.layout7.error)
        assertFalse(form.isFormValid())

        fields.input7.setText("Hauptstrasse")
        fields.input8.setText("5")
        // Waits for the form to become valid again and for the required error to clear.
        settle { form.isFormValid() && fields.layout7.error == null }
        assertNull(fields.layout7.error)
        form.binding.scrollProgressButton.performClick()

        // saved on the stand-in shop and listed again
        settle { texts(shop).any { it.contains("Hauptstrasse 5") } }
        assertTrue(texts(shop).toString(), texts(shop).any { it.contains("Hauptstrasse 5") })
    }

    @Test
    fun addsTheAnnualTicketAddressThenDeletesAndRestoresIt() {
        // the annual ticket asks for its own address: the list offers to add it below the main one
        val shop = profile(shopString("F5"))
        tap(shop, shopString("K"))
        settle { fragments(shop).any { it is EditAddressFragment && it.isResumed } }
        val form = fragments(shop).filterIsInstance<EditAddressFragment>().single()
        val fields: FormBinding4 = form.formBinding
        fields.input7.setText("Praterstrasse")
        fields.input8.setText("20")
        fields.input9.setText("1020")
        fields.input2.setText("Wien")
        // the country is one of the field's suggestions: picked as its list would pick it
        settle { fields.roleInput.adapter != null }
        fields.roleInput.setText("Aust")
        // "Aust" filters the suggestions down to a single entry.
        settle { fields.roleInput.adapter.count == 1 }
        // A ListView wrapping the field's adapter gives onItemClick an AdapterView, as the
        // dropdown's own list would.
        val suggestions = ListView(shop).apply { adapter = fields.roleInput.adapter }
        fields.roleInput.setText(suggestions.getItemAtPosition(0).toString())
        fields.roleInput.onItemClickListener.onItemClick(suggestions, null, 0, 0)
        settle { form.isFormValid() }
        form.binding.scrollProgressButton.performClick()
        settle { texts(shop).contains("Praterstrasse 20") }
        assertTrue(texts(shop).toString(), texts(shop).contains("Praterstrasse 20"))

        // deleted on the stand-in shop, then brought back by the snackbar's undo
        views(shop.window.decorView).first { it.contentDescription == shopString("address_delete") }.performClick()
        // After the deletion, the list offers the K item again and the snackbar shows its undo
        // action.
        settle { texts(shop).contains(shopString("K")) && texts(shop).contains(shopString("snackbar_undo")) }
        assertFalse(texts(shop).contains("Praterstrasse 20"))
        tap(shop, shopString("snackbar_undo"))
        settle { texts(shop).contains("Praterstrasse 20") }
        assertTrue(texts(shop).toString(), texts(shop).contains("Praterstrasse 20"))
    }

    @Test
    fun savesPersonalDataAfterAPhoneCheckFails() {
        val shop = profile(shopString("H5"))
        // The name appears once the personal data has loaded, and only then is the form edited.
        settle { texts(shop).contains("Anna") }
        val screen = fragments(shop).filterIsInstance<PersonalDataFragment>().single()
        val phone = screen.binding.phoneInput
        phone.setText("not a number")
        settle { texts(shop).contains(shopString("error_invalid_input")) }
        assertTrue(texts(shop).toString(), texts(shop).contains(shopString("error_invalid_input")))

        phone.setText("+43 660 1234567")
        // The save button is enabled again only after a valid phone number.
        settle { screen.binding.actionButton.isEnabled }
        screen.binding.actionButton.performClick()
        settle { texts(shop).contains(shopString("c")) }
        assertTrue(texts(shop).toString(), texts(shop).contains(shopString("c")))
    }

    @Test
    fun savesTheBirthDate() {
        // Built without an intent, so the birth date screen runs on its own, as the summary would
        // start it.
        val activity = Robolectric.buildActivity(AddBirthdateActivity::class.java).setup().get()
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<AddBirthdateFragment>().single()
        // under fourteen: the screen says so and cannot be sent
        screen.viewModel.birthDateSubject.onNext(LocalDate.now().minusYears(10))
        settle { screen.binding.tvAddBirthdateUnderAge.visibility == View.VISIBLE }
        // A birth date ten years back counts as under age, and the submit button stays disabled.
        assertFalse(screen.binding.submitButton.isEnabled)

        screen.viewModel.birthDateSubject.onNext(LocalDate.of(1990, 5, 17))
        settle { screen.binding.submitButton.isEnabled }
        screen.binding.submitButton.performClick()
        settle { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The saved date also appears in the view model's current user, not only in the activity
        // result.
        assertEquals(LocalDate.of(1990, 5, 17), screen.viewModel.currentUser?.birthdate)
    }

    /**
     * getIdentifier returns 0 for an unknown name, and getString then throws
     * Resources.NotFoundException, so a wrong name fails the test.
     */
    private fun shopString(name: String): String {
        val app = ApplicationProvider.getApplicationContext<Application>()
        return app.getString(app.resources.getIdentifier(name, "string", app.packageName))
    }
}

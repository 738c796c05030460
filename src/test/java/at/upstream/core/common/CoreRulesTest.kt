/*
 * Robolectric checks for shared core helpers: the Resource factories, the view visibility
 * extensions, a generated view binding and three dialogs. The dialog checks share
 * outlivesRecreation. It shows a dialog in a plain FragmentActivity, recreates the activity and
 * reports whether a fragment tagged "menu" is still registered. Each dialog is built with a null
 * listener and must not survive.
 */
package at.upstream.core.common

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import at.upstream.citymobil.api.model.journey.response.Offer
import at.upstream.citymobil.common.Text
import at.upstream.citymobil.common.ui.dialog.ContextMenuDialog
import at.upstream.citymobil.common.ui.dialog.OfferSelectionDialog
import at.upstream.util.contextMenu.ContextOptionDialogFragment
import at.upstream.util.databinding.FragmentContextOptionsBinding
import android.view.LayoutInflater
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoreRulesTest {

    @Test
    fun `resource factories pick the state from what they get`() {
        // success with null gives Empty rather than a Success that holds null.
        assertTrue(Resource.success<String>(null) is Resource.Empty)
        assertEquals("a", (Resource.success("a") as Resource.Success).data)
        // error without a throwable still keeps its data and holds an IllegalStateException.
        val error = Resource.error<Int>(null, 3) as Resource.ErrorResource
        assertTrue(error.throwable is IllegalStateException)
        assertEquals(3, error.data)
        assertEquals(5, Resource.loading(5).data)
        assertTrue(Resource.loadingResource<Int>() is Resource.LoadingResource)
    }

    @Test
    fun `visibility helpers hide, show and keep an invisible view`() {
        val text = TextView(ApplicationProvider.getApplicationContext())
        ViewUtils.hide(text)
        assertEquals(View.GONE, text.visibility)
        text.setVisible(true)
        assertEquals(View.VISIBLE, text.visibility)
        text.visibility = View.INVISIBLE
        // Starting from INVISIBLE, goneUnlessInvisible must leave the view unchanged.
        text.goneUnlessInvisible()
        assertEquals(View.INVISIBLE, text.visibility)
        text.text = ""
        // An empty text then takes the view from INVISIBLE to GONE.
        text.hideIfEmpty()
        assertEquals(View.GONE, text.visibility)
    }

    @Test
    fun `the context option layout inflates into its binding`() {
        // Inflates with no parent; the options container must exist and start with no children.
        val binding = FragmentContextOptionsBinding.inflate(
            LayoutInflater.from(ApplicationProvider.getApplicationContext())
        )
        assertNotNull(binding.optionsContainer)
        assertEquals(0, binding.optionsContainer.childCount)
        // The fragment only has to be constructible with no arguments.
        assertNotNull(ContextOptionDialogFragment())
    }

    /** Shows the dialog, turns the screen and tells whether a dialog under its tag is still there. */
    private fun outlivesRecreation(dialog: DialogFragment): Boolean {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        dialog.show(screen.get().supportFragmentManager, "menu")
        // show commits the fragment transaction asynchronously, so idling the main looper is what
        // adds the fragment and shows its dialog.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.requireDialog().isShowing)
        // recreate destroys and rebuilds the activity. The fragment manager restores its
        // fragments, so a dialog that does not dismiss itself would be found again under its tag.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // Asks the fragment manager of the recreated activity, not the one the dialog was first
        // shown in.
        return screen.get().supportFragmentManager.findFragmentByTag("menu") != null
    }

    @Test
    fun `a context menu recreated without its items and listener closes`() {
        // Built with a title, one item and a null listener.
        assertFalse(outlivesRecreation(ContextMenuDialog.newInstance(
            Text.Raw("Institution"), listOf(ContextMenuDialog.ContextMenuItem("1", "University")), null)))
    }

    @Test
    fun `an offer selection recreated without its offers and listener closes`() {
        // Built with one offer and a null listener.
        assertFalse(outlivesRecreation(OfferSelectionDialog.newInstance(
            "Via", listOf(Offer(offerId = "1", viaPrintText = "via Stephansplatz")), null)))
    }

    @Test
    fun `a shop context menu recreated without its items and listener closes`() {
        // Built with one item and a null listener.
        assertFalse(outlivesRecreation(at.upstream.salsa.base.dialog.ContextMenuDialog.newInstance(
            setOf(at.upstream.salsa.base.dialog.ContextMenuDialog.ContextMenuItem("Remove")), null)))
    }
}

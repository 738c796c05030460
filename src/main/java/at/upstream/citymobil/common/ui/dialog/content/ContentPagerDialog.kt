/*
 * Full-screen dialog that pages horizontally through content items, one card per page. Subclasses
 * supply the items and the new-card flag. onViewCreated creates the Epoxy controller, hands it the
 * items, snaps the list to whole pages, ties the page indicator to that snapping and wires the
 * close button to dismiss.
 */
package at.upstream.citymobil.common.ui.dialog.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SnapHelper
import at.upstream.core.common.showIf
import at.upstream.core.common.visibleIf
import at.wienerlinien.wienmobillab.R
import app.binding.ContentPagerBinding
import app.content.Content

open class ContentPagerDialog : CancelableDialogFragment<ContentPagerBinding>() {
    lateinit var releaseNoteController: ContentPagerController

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ContentPagerBinding {
        return ContentPagerBinding::inflate
    }

    /**
     * The default list is empty, and onViewCreated dismisses the dialog on an empty list.
     * Subclasses override this to supply pages.
     */
    open val releaseNotes: List<Content>
        get() = listOf()

    open fun isCardNew(): Boolean = false

    private fun updateNewCardVisibility() {
        binding.newCard.showIf(isCardNew())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built, for it to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The open property is read once, so a subclass getter that builds a new list is not
        // evaluated again below.
        val releaseNotes = releaseNotes
        if (releaseNotes.isEmpty()) {
            dismiss()
        }

        binding.apply {
            releaseNoteController = ContentPagerController()
            contentList.setAdapter(releaseNoteController.adapter)
            releaseNoteController.setItems(releaseNotes)
            // PagerSnapHelper stops scrolling on one item at a time, and the indicator uses the
            // same helper to know the current page.
            val snapHelper: SnapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(contentList)
            indicator.attachToRecyclerView(contentList, snapHelper)
            // The indicator's visibility depends on there being more than one page.
            indicator.visibleIf(releaseNotes.size > 1)

            updateNewCardVisibility()

            closeImage.setOnClickListener {dismiss()}
        }
    }
}

/*
 * Builds the Epoxy models for the tutorial video list. setItems stores the list and requests a
 * rebuild. buildModels then emits a single empty-state model when the list is empty, or one video
 * model per playlist item otherwise.
 */
package at.upstream.citymobil.feature.service.sub.tutorial.epoxy

import android.content.Context
import at.upstream.citymobil.api.model.google.youtube.PlaylistItem
import at.upstream.citymobil.feature.tickets.list.epoxy.common.EmptyModel_
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyController
import app.shared.core.feature.service.tutorial.epoxy.model.TutorialVideoModel

/**
 * The [TutorialVideoController] creates entries for [PlaylistItem]s
 */
class TutorialVideoController(private val context: Context) : EpoxyController() {

    /**
     * This must be assigned through setItems before the first model build, or reading it in
     * buildModels throws.
     */
    private lateinit var items: List<PlaylistItem>

    override fun buildModels() {
        if (items.isEmpty()) {
            EmptyModel_()
                .id("empty")
                .emptyText(context.getString(R.string.error_no_tutorial_videos))
                .imageId(R.drawable.bg_home)
                .addTo(this)
        } else {
            val itemCount = items.size
            // Ids come from the list index, and every item except the last gets a divider: with
            // three items, indexes 0 and 1 show one and index 2 does not.
            items.forEachIndexed { index, item ->
                TutorialVideoModel()
                    .id("TutorialVideoModel_$index")
                    .title(item.snippet.title)
                    .description(item.snippet.description)
                    .thumbnailUrl(item.snippet.thumbnails.maxres.url)
                    .videoId(item.snippet.resourceId.videoId)
                    .showDivider((index != (itemCount - 1)))
                    .addTo(this)
            }
        }
    }

    fun setItems(items: List<PlaylistItem>){
        this.items = items
        requestModelBuild()
    }

}

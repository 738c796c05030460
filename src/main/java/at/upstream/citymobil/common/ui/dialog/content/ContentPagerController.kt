/*
 * Turns a list of content items into one Epoxy model per item, rebuilding the models whenever a
 * new list is set.
 */
package at.upstream.citymobil.common.ui.dialog.content

import com.airbnb.epoxy.EpoxyController
import app.content.Content
import app.content.ContentModel2
import java.util.UUID

class ContentPagerController : EpoxyController() {
    private var content: List<Content> = listOf()

    override fun buildModels() {
        this.content.forEach {content ->
            val id = "releaseNote-${UUID.randomUUID()}"
            ContentModel2()
                    .id(id)
                    .content(content)
                    .addTo(this)
        }
    }

    fun setItems(content: List<Content>) {
        this.content = content
        requestModelBuild()
    }
}

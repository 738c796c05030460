/*
 * Builds the inner horizontal list of a category row from one regular category, one external
 * category, or both. Each setter stores its category and asks for a rebuild. For each stored
 * category, buildModels then emits a start spacer, one TicketGroupModel2 per group and an end
 * spacer. A stored category stays until it is replaced, since neither setter accepts null.
 */
package at.upstream.salsa.features.shop.shop.epoxy

import at.upstream.salsa.api.services.entities.offer.ApiExternalTicketCategory
import at.upstream.salsa.api.services.entities.offer.ApiTicketCategory
import com.airbnb.epoxy.EpoxyController

/**
 * Controller for ticket group rendering
 */
class TicketGroupController(
    private val ticketGroupOnClickListener: TicketGroupClickListener
) : EpoxyController() {
    private var ticketCategory: ApiTicketCategory? = null
    private var externalTicketCategory: ApiExternalTicketCategory? = null

    override fun buildModels() {
        // Spacer ids embed the categoryId plus a start or end marker and a regular or external
        // marker, so the four spacers stay distinct when both categories are set. For example,
        // categoryId 7 gives empty_category_start_7 and empty_external_category_start_7.
        ticketCategory?.let { category ->
            EmptyTicketGroupModel()
                .id("empty_category_start_${category.categoryId}")
                .addTo(this)

            category.configurators.forEach { group ->
                TicketGroupModel2()
                    .id(group.configuratorId)
                    .ticketGroup(group)
                    .setOnClick(ticketGroupOnClickListener)
                    .addTo(this)
            }

            EmptyTicketGroupModel()
                .id("empty_category_end_${category.categoryId}")
                .addTo(this)
        }

        // When both categories are set, the external groups follow the regular ones in the same
        // list.
        externalTicketCategory?.let { externalCategory ->
            EmptyTicketGroupModel()
                .id("empty_external_category_start_${externalCategory.categoryId}")
                .addTo(this)

            externalCategory.anchors.forEach { group ->
                TicketGroupModel2()
                    .id(group.anchorId)
                    .externalTicketGroup(group)
                    .setOnClick(ticketGroupOnClickListener)
                    .addTo(this)
            }

            EmptyTicketGroupModel()
                .id("empty_external_category_end_${externalCategory.categoryId}")
                .addTo(this)
        }
    }

    fun setTicketCategory(ticketCategory: ApiTicketCategory) {
        this.ticketCategory = ticketCategory
        requestModelBuild()
    }

    fun setExternalTicketCategory(externalTicketCategory: ApiExternalTicketCategory) {
        this.externalTicketCategory = externalTicketCategory
        requestModelBuild()
    }
}

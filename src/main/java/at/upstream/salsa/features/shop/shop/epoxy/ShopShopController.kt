/*
 * Turns two category lists, regular ticket categories and external ones, each wrapped in a
 * Resource, into the rows of the shop page. buildModels first checks for the case where both are
 * loaded but empty. Otherwise it uses showAsList to pick one of two layouts: titled sections with
 * one list row per ticket group, or one category row per category. In both layouts regular
 * categories come before external ones, and every row forwards clicks to the listener passed in at
 * construction.
 */
package at.upstream.salsa.features.shop.shop.epoxy

import at.upstream.salsa.R
import at.upstream.salsa.api.services.entities.offer.ApiExternalTicketCategory
import at.upstream.salsa.api.services.entities.offer.ApiTicketCategory
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.util.RebuildingProperty
import at.upstream.salsa.util.epoxyField
import com.airbnb.epoxy.EpoxyController
import app.ui.models.TitleModel

/**
 * Controller for the shop page, showing the ticket categories either as titled lists of
 * ticket groups or as category rows.
 */
class ShopShopController(
    private val ticketGroupOnClickListener: TicketGroupClickListener,
    private val onReloadClicked: () -> Unit,
) : EpoxyController() {

    /**
     * A Resource's value may be null, and buildModels treats a null value and an empty list alike
     * through isNullOrEmpty.
     */
    var categories: Resource<List<ApiTicketCategory>> by epoxyField()
    var externalCategories: Resource<List<ApiExternalTicketCategory>> by epoxyField()
    var showAsList: Boolean by RebuildingProperty(true)

    override fun buildModels() {
        // both loaded but empty: offer a reload
        if (categories is Resource.SuccessResource && categories.value.isNullOrEmpty() && externalCategories is Resource.SuccessResource && externalCategories.value.isNullOrEmpty()) {
            // The reload row appears only when both resources are SuccessResource. If one of them
            // is in another state with a null or empty value, the next check returns without
            // adding any row. For example, regular categories loaded empty while the external ones
            // are not yet a success give a blank page rather than a reload offer.
            EmptyShopModel()
                .id("empty")
                .iconRes(R.drawable.ic_shop_empty)
                .onClick { onReloadClicked() }
                .addTo(this)
            return
        }

        val categoryList = categories.value
        val externalCategoryList = externalCategories.value

        // nothing to show
        if (categoryList.isNullOrEmpty() && externalCategoryList.isNullOrEmpty()) return

        // The list layout adds a title per category, then one TicketGroupListModel per ticket
        // group, taken from configurators for regular categories and from anchors for external
        // ones.
        if (showAsList) {
            categoryList?.forEach { category ->
                TitleModel()
                    .showTopSpacer(false)
                    .title(category.name)
                    .id("title_category_${category.categoryId}")
                    .addTo(this)

                category.configurators.forEach { ticketGroup ->
                    TicketGroupListModel()
                        .id("group_list_model_${ticketGroup.configuratorId}")
                        .ticketGroup(ticketGroup)
                        .clickListener(ticketGroupOnClickListener)
                        .addTo(this)
                }
            }

            // External titles get a top spacer only when regular categories were shown above them,
            // and regular titles never do. For example, with two regular categories and one
            // external category, only the external title gets the spacer.
            externalCategoryList?.forEach { category ->
                TitleModel()
                    .showTopSpacer(!categoryList.isNullOrEmpty())
                    .title(category.name)
                    .id("title_external_category_${category.categoryId}")
                    .addTo(this)

                category.anchors.forEach { ticketGroup ->
                    TicketGroupListModel()
                        .id("group_list_model_${ticketGroup.anchorId}")
                        .externalTicketGroup(ticketGroup)
                        .clickListener(ticketGroupOnClickListener)
                        .addTo(this)
                }
            }
        } else {
            // The compact layout adds one TicketCategoryModel2 per category, with no titles. The
            // id prefixes keep a regular and an external category that share a categoryId from
            // getting the same id.
            categoryList?.forEach { category ->
                TicketCategoryModel2()
                    .id("category_model_${category.categoryId}")
                    .setCategory(category)
                    .setOnClick(ticketGroupOnClickListener)
                    .addTo(this)
            }

            externalCategoryList?.forEach { category ->
                TicketCategoryModel2()
                    .id("external_category_model_${category.categoryId}")
                    .setExternalCategory(category)
                    .setOnClick(ticketGroupOnClickListener)
                    .addTo(this)
            }
        }
    }
}

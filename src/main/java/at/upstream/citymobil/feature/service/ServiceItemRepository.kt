/*
 * Builds the list of service menu entries from the resource array supported_services, pairing each
 * listed id with a title and a content description string. The map servicesById supplies the
 * string resources for each id. getServiceItems resolves the array once, stores the result in
 * cachedItems and returns that stored list on later calls. The strings therefore stay in the
 * language of the context passed on the first call.
 */
package at.upstream.citymobil.feature.service

import android.content.Context
import androidx.annotation.StringRes
import at.wienerlinien.wienmobillab.R
import app.services.ServiceItem

object ServiceItemRepository {

    /**
     * Null until the first getServiceItems call fills it; nothing here clears it again.
     */
    private var cachedItems: List<ServiceItem>? = null

    /**
     * When contentDescription is null, getServiceItems reuses the title string as the content
     * description.
     */
    private class ServiceEntry(
        val serviceId: Int,
        @StringRes val nameResId: Int,
        @StringRes val contentDescription: Int? = null
    )

    private val servicesById = listOf(
        ServiceEntry(R.id.service_contact, R.string.service_contact_title),
        ServiceEntry(R.id.service_plans, R.string.service_network_title),
        ServiceEntry(R.id.service_terms, R.string.service_agb_title),
        ServiceEntry(R.id.service_faq, R.string.service_faq_title),
        ServiceEntry(R.id.service_privacy, R.string.service_data_title),
        ServiceEntry(R.id.service_ticket_via_mobile, R.string.service_purchase_title),
        ServiceEntry(R.id.service_payment_options, R.string.service_payment_title),
        ServiceEntry(R.id.service_airport, R.string.service_airport_title),
        ServiceEntry(R.id.service_student_tickets, R.string.service_student_tickets_title),
        ServiceEntry(R.id.service_imprint, R.string.service_copyright_title),
        ServiceEntry(R.id.service_license, R.string.service_license_title),
        ServiceEntry(R.id.service_tariffs, R.string.service_tariffs_title),
        ServiceEntry(R.id.service_cookie_policy, R.string.service_cookie_policy),
        ServiceEntry(R.id.service_house_rules, R.string.service_house_rules_title),
        ServiceEntry(
            R.id.service_conditions_of_transport,
            R.string.service_conditions_of_transport_title
        ),
        ServiceEntry(R.id.service_whats_new, R.string.service_whatsnew_title),
        ServiceEntry(R.id.service_signs_and_symbols, R.string.legend_overview_title),
        ServiceEntry(
            R.id.service_accessibility_statement,
            R.string.service_accessibility_statement_title,
        ),
    ).associateBy { it.serviceId }

    fun getServiceItems(context: Context): List<ServiceItem> {
        if (cachedItems == null) {
            val array = context.resources.obtainTypedArray(R.array.supported_services)
            // Entries that are not resources fall back to 0, which matches no key in servicesById
            // and is dropped below.
            val ids = IntArray(array.length()) { array.getResourceId(it, 0) }
            array.recycle()
            // Order follows the resource array, not servicesById. Array ids with no map entry are
            // skipped, so an array of three ids with one unknown id yields two items.
            cachedItems = ids.asSequence()
                .mapNotNull { servicesById[it] }
                .map { entry ->
                    ServiceItem(
                        key = entry.serviceId,
                        name = context.getString(entry.nameResId),
                        contentDescription = context.getString(entry.contentDescription ?: entry.nameResId)
                    )
                }.toList()
        }
        // The branch above has assigned cachedItems by this point, so the assertion holds.
        return cachedItems!!
    }
}

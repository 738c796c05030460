/*
 * Holds one ticket with all properties optional: nine nullable or zero-defaulted fields, so a JSON
 * object with any subset of keys can be read.
 */
package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class EosTicket(
    var metaId: String? = null,
    var purchaseId: String? = null,
    var title: String? = null,
    var purchaseDatetime: Date? = null,
    var validityBegin: Date? = null,
    var validityEnd: Date? = null,
    var price: Double = 0.0,
    var vat: Double = 0.0,
    var currency: String? = null
)

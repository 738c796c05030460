/*
 * Holds a voucher's full details, read by Moshi from JSON and nested as the voucher field of
 * RedemptionWithVoucher. partnerLogoUrl and storeFinderUrl may be null, and all other fields are
 * required.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime
import model.RedemptionInterval
import model.RedemptionType

/**
 * Unlike Voucher this is not a data class, so two instances compare equal only when they are the
 * same object.
 */
@JsonClass(generateAdapter = true)
class VoucherDetails(
    val id: String,
    val title: String,
    val discount: String,
    val partner: String,
    val imageUrl: String,
    val partnerUrl: String,
    val partnerLogoUrl: String?,
    val storeFinderUrl: String?,
    val validFrom: OffsetDateTime,
    val validTo: OffsetDateTime,
    val description: String,
    val categories: List<Category>,
    val locations: List<Location>,
    val wheelchairAccessible: Boolean,
    val redemptionInterval: RedemptionInterval,
    val redemptionType: RedemptionType,
)

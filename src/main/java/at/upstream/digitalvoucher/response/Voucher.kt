/*
 * Data holder for a voucher that Moshi reads from JSON; every field except tags is required, and a
 * null tags list is allowed.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime
import model.Tag

@JsonClass(generateAdapter = true)
data class Voucher(
    val id: String,
    val title: String,
    val discount: String,
    val partner: String,
    val imageUrl: String,
    val validFrom: OffsetDateTime,
    val validTo: OffsetDateTime,
    val categories: List<Category>,
    val tags: List<Tag>?,
)

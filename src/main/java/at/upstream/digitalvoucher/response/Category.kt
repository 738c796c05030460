/*
 * A voucher category with its id, display name and icon.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonClass
import icons.Icon

@JsonClass(generateAdapter = true)
data class Category(
    val id: String,
    val name: String,
    val icon: Icon,
)

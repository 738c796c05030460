package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonClass

/** The FAQ banner above the voucher list: its image, the image's spoken text and the page it opens. */
@JsonClass(generateAdapter = true)
class FaqConfiguration(
    val imageUrl: String,
    val imageContentDescription: String,
    val faqUrl: String,
)

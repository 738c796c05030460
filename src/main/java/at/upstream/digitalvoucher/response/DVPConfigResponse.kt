/*
 * The voucher configuration response, holding the FAQ banner settings.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DVPConfigResponse(val faqConfiguration: FaqConfiguration)

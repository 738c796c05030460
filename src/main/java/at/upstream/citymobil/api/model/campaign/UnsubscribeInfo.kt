/*
 * Holds three required, non-null strings that are read from and written to JSON.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UnsubscribeInfo(
    val unsubscribeText: String,
    val cancelText: String,
    val unsubscribeDialogText: String
)

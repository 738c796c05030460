/*
 * JSON model whose three fields all have defaults, so any may be absent.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class CustomerStatus(
    val id: Long = 0,
    val validFrom: String? = null,
    val abstractUserState: AbstractUserState? = null
)

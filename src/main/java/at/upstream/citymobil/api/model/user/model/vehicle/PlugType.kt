package at.upstream.citymobil.api.model.user.model.vehicle

import com.squareup.moshi.JsonClass

/**
 * The charging plug of an electric vehicle; the names are the JSON values.
 */
@JsonClass(generateAdapter = false)
enum class PlugType {
    TYPE1,
    TYPE2,
    CCS,
    CHADEMO,
    SCHUKO
}

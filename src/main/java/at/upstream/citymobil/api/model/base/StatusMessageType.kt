/*
 * Kinds of status message, read and written by constant name.
 */
package at.upstream.citymobil.api.model.base

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class StatusMessageType { ERROR, WARNING, DEBUG, OK }

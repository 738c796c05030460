/*
 * One row of the license list. Every field has a default, so JSON entries may omit any key, and
 * displayCopyrightSymbol defaults to true.
 */
package at.upstream.citymobil.feature.license.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LicenseNoteModel(
    val dependency: String? = null,
    val description: String? = null,
    val developers: List<String>? = null,
    val licenses: List<License>? = null,
    val project: String? = null,
    val url: String? = null,
    val version: String? = null,
    val year: String? = null,
    val displayCopyrightSymbol: Boolean = true,
    val titleUrl: String? = null,
)

/*
 * Holds a zip code's name and value as strings, read and written through a generated Moshi
 * adapter.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ZipCode(
  val name: String,
  val value: String
)

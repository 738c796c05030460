/*
 * Holds one page of orders; paging stays null unless the response carries it.
 */
package at.upstream.salsa.api.services.entities.order

import at.upstream.salsa.api.services.entities.paging.ApiPaging
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiOrdersResponse(
  val orders: List<ApiOrder>,
  val paging: ApiPaging? = null
)

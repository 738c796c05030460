/*
 * Groups a name, two nullable addresses and a Resource-wrapped flag into one state value for the
 * address list.
 */
package at.upstream.salsa.features.manageaddresses

import at.upstream.salsa.api.services.entities.user.ApiAddress
import at.upstream.salsa.models.common.Resource

data class AddressData (
    val name: String,
    val userAddress: ApiAddress?,
    val evnoBexAddress: ApiAddress?,
    val hasNeedForEvnoBexAddress: Resource<Boolean>)

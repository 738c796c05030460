/*
 * Location group kinds, decoded from JSON by constant name. The companion adds a null-tolerant
 * check for the address and poi kinds.
 */
package at.upstream.citymobil.api.model.enums

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = false)
enum class LocationGroupType : Serializable {
  stop,
  station,
  metastation,
  address,
  poi,
  waypoint,
  indoor,
  elevator,
  line,
  domain,
  tenantUserFavorit,
  customerAddress,
  ticket,
  vehiclePool,
  search,
  tenantUserHome,
  tenantUserWork,
  subPoi;

  companion object {

    /**
     * Returns false for null and for every kind other than address or poi. Identity comparison is
     * enough because each enum constant is a single instance.
     */
    fun isAddressOrPoi(type: LocationGroupType?): Boolean {
      return type === address || type === poi
    }
  }
}

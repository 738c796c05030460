/*
 * Translates each domain LocationGroup constant into its ApiGroupType counterpart, in one
 * direction only.
 */
package at.upstream.salsa.api.services.mappers.location

import apienums.ApiGroupType
import location.LocationGroup

object ApiLocationGroupMapper {
    /**
     * The when is an expression with no else branch, so it must name every LocationGroup constant.
     * Adding a constant stops compilation until a branch is added here. Eighteen constants each
     * map to a distinct API value.
     */
    fun LocationGroup.toApiGroupType(): ApiGroupType =
        when (this) {
            LocationGroup.STOP -> ApiGroupType.stop
            LocationGroup.STATION -> ApiGroupType.station
            LocationGroup.META_STATION -> ApiGroupType.metastation
            LocationGroup.ADDRESS -> ApiGroupType.address
            LocationGroup.POI -> ApiGroupType.poi
            LocationGroup.WAYPOINT -> ApiGroupType.waypoint
            LocationGroup.INDOOR -> ApiGroupType.indoor
            LocationGroup.ELEVATOR -> ApiGroupType.elevator
            LocationGroup.LINE -> ApiGroupType.line
            LocationGroup.DOMAIN -> ApiGroupType.domain
            LocationGroup.TENANT_USER_FAVORITE -> ApiGroupType.tenantUserFavorit
            LocationGroup.CUSTOMER_ADDRESS -> ApiGroupType.customerAddress
            LocationGroup.TICKET -> ApiGroupType.ticket
            LocationGroup.VEHICLE_POOL -> ApiGroupType.vehiclePool
            LocationGroup.SEARCH -> ApiGroupType.search
            LocationGroup.TENANT_USER_HOME -> ApiGroupType.tenantUserHome
            LocationGroup.TENANT_USER_WORK -> ApiGroupType.tenantUserWork
            LocationGroup.SUB_POI -> ApiGroupType.subPoi
        }
}

/*
 * Maps transit lines between the domain LocationLine and ApiLine. Both functions copy the same
 * twelve fields by name. Only the vehicle type goes through ApiVehicleTypeMapper, and every other
 * value, lineType included, is passed on unchanged.
 */
package at.upstream.salsa.api.services.mappers.location

import at.upstream.salsa.api.services.entities.location.ApiLine
import location.LocationLine

/**
 * Both functions are member extensions of this object, so callers such as ApiFeatureMapper reach
 * them inside with(ApiLineMapper).
 */
object ApiLineMapper {

    /**
     * Field-for-field copy. Only type is converted. A null
     * type stays null.
     */
    fun LocationLine.toApiLine(): ApiLine = ApiLine(
        lineId = this.lineId,
        title = this.title,
        type = this.type?.let { with(ApiVehicleTypeMapper) { it.toApiVehicleType() } },
        operatorCode = this.operatorCode,
        operatorText = this.operatorText,
        operatorId = this.operatorId,
        disruption = this.disruption,
        lineType = this.lineType,
        towards = this.towards,
        barrierFree = this.barrierFree,
        direction = this.direction,
        isMetaLine = this.isMetaLine,
    )

    /**
     * Reverse of toApiLine, using toVehicleType for the type.
     */
    fun ApiLine.toLocationLine(): LocationLine = LocationLine(
        lineId = this.lineId,
        title = this.title,
        type = this.type?.let { with(ApiVehicleTypeMapper) { it.toVehicleType() } },
        operatorCode = this.operatorCode,
        operatorText = this.operatorText,
        operatorId = this.operatorId,
        disruption = this.disruption,
        lineType = this.lineType,
        towards = this.towards,
        barrierFree = this.barrierFree,
        direction = this.direction,
        isMetaLine = this.isMetaLine,
    )
}

package location

import at.upstream.salsa.models.location.VehicleType

/**
 * class containing line data
 * @param title             title of the line
 * @param type              type of vehicle line
 * @param disruption        Disruption on this line
 */
data class LocationLine(val lineId: String?,
                        val title: String?,
                        val type: VehicleType?,
                        val operatorCode: String?,
                        val operatorText: String?,
                        val operatorId: String?,
                        val disruption: Boolean,
                        val lineType: String?,
                        val towards: String?,
                        val barrierFree: Boolean?,
                        val direction: String?,
                        val isMetaLine: Boolean)

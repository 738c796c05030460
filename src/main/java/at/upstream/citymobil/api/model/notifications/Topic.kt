/*
 * A notification topic with a name, a title and a transport category, which it maps onto
 * VehicleType values.
 */
package at.upstream.citymobil.api.model.notifications

import at.upstream.citymobil.api.model.enums.VehicleType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Topic(
    val name: String,
    val title: String,
    val type: TopicType,
) {
    enum class TopicType {
        METRO,
        TRAM,
        BUS,
        NIGHT_BUS,
    }

    /**
     * The when is exhaustive over TopicType, so adding a constant will not compile until it gets a
     * branch here.
     */
    fun mapVehicleType(): VehicleType {
        return when (type) {
            TopicType.METRO -> VehicleType.metro
            TopicType.TRAM -> VehicleType.tram
            TopicType.BUS -> VehicleType.busCity
            TopicType.NIGHT_BUS -> VehicleType.busNight
        }
    }
}

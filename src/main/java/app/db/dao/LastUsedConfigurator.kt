/*
 * Room entity remembering a configurator id with its passengers and recommendations, which can be
 * built from order products.
 */
package app.db.dao

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.api.services.entities.user.ApiPassenger
import java.util.UUID

@Entity(tableName = "LastUsedConfigurators")
class LastUsedConfigurator(
    @PrimaryKey var id: String = UUID.randomUUID().toString(),
    var configuratorId: String,
    var passengers: List<ApiPassenger>,
    var recommendations: List<String>
) {
    /**
     * Hidden from Room; takes the configurator id and recommendations from the first item, or
     * empty values for an empty list, and gathers every non-null passenger.
     */
    @Ignore
    constructor(items: List<ApiOrderProduct>) : this (
        configuratorId = items.firstOrNull()?.configuratorId ?: "",
        passengers = items.mapNotNull { it.passenger },
        recommendations = items.firstOrNull()?.recommendations ?: listOf()
    )
}

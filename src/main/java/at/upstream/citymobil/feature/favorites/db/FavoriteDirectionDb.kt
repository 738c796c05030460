/*
 * Room entity for a direction saved under a favorite, built from a FavoriteDirectionModel; its
 * rows are deleted together with their parent FavoriteDb through the foreign key cascade.
 */
package at.upstream.citymobil.feature.favorites.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel

@Entity(
    tableName = "favoriteDirection",
    foreignKeys = [ForeignKey(
        entity = FavoriteDb::class,
        parentColumns = ["uuid"],
        childColumns = ["stopModelId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("stopModelId")]
)
class FavoriteDirectionDb() {

    @PrimaryKey
    var uuid: String = ""
    var direction: String? = ""
    var destination: String? = ""
    var stopModelId: String = ""
    var line: Line? = null

    /**
     * uid becomes stopModelId, so it must be the uuid of an existing favorite or the foreign key
     * rejects the insert; towards is stored as destination.
     */
    @Ignore
    constructor(uid: String, directionModel: FavoriteDirectionModel) : this() {
        this.uuid = directionModel.uuid
        this.line = directionModel.line
        this.direction = directionModel.direction
        this.destination = directionModel.towards
        this.stopModelId = uid
    }

    companion object
}

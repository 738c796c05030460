/*
 * Room entity for a saved favorite; the secondary constructor copies a FavoriteModel, and the
 * empty one lets Room fill rows.
 */
package at.upstream.citymobil.feature.favorites.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.feature.favorites.model.FavoriteModel

/**
 * The unique index on type and featureId allows only one row per feature and type.
 */
@Entity(
    tableName = "favorite",
    indices = [Index(value = ["type", "featureId"], unique = true)]
)
class FavoriteDb() {

    @PrimaryKey
    var uuid: String = ""
    var featureId: String = ""
    var type: FavoriteModel.FavoriteType = FavoriteModel.FavoriteType.LOCATION
    /**
     * Column names follow the model: subtitle is stored as title, timestamp as createdAt, position
     * as icon, selected as favorite.
     */
    @ColumnInfo(name = "title")
    var subtitle: String = ""
    var feature: Feature? = null
    @ColumnInfo(name = "createdAt")
    var timestamp: Long? = null
    @ColumnInfo(name = "icon")
    var position: Int? = null
    @ColumnInfo(name = "favorite")
    var selected: Boolean = false

    @Ignore
    constructor(itemModel: FavoriteModel) : this() {
        this.uuid = itemModel.uuid
        this.type = itemModel.type
        this.featureId = itemModel.featureId
        this.feature = itemModel.feature
        this.timestamp = itemModel.createdAt
        this.subtitle = itemModel.title
        this.position = itemModel.icon
        this.selected = itemModel.favorite
    }

    companion object
}

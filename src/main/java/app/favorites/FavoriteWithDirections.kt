/*
 * Pairs one favorite with the direction rows that point back to it.
 */
package app.favorites

import androidx.room.Embedded
import androidx.room.Relation

import at.upstream.citymobil.feature.favorites.db.FavoriteDb
import at.upstream.citymobil.feature.favorites.db.FavoriteDirectionDb

class FavoriteWithDirections {

    @Embedded
    lateinit var favorite: FavoriteDb

    /**
     * Room fills this with every direction whose stopModelId equals the favorite's uuid.
     */
    @Relation(
            entityColumn = "stopModelId",
            parentColumn = "uuid"
    )
    var directions: List<FavoriteDirectionDb> = mutableListOf()

}

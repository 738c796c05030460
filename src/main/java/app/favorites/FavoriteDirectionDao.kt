/*
 * Saves direction rows in bulk; REPLACE overwrites any row whose key already exists rather than
 * failing.
 */
package app.favorites

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

import at.upstream.citymobil.feature.favorites.db.FavoriteDirectionDb

@Dao
interface FavoriteDirectionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(items: List<FavoriteDirectionDb>)

}

/*
 * Room access to favorite rows: loads all of them with their directions, oldest first, finds one
 * by feature id, and inserts, updates or deletes rows.
 */
package app.favorites

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import at.upstream.citymobil.feature.favorites.db.FavoriteDb

@Dao
interface FavoriteDao {

    @Query("SELECT * from favorite ORDER BY createdAt ASC")
    @Transaction
    fun getAllWithDirections(): List<FavoriteWithDirections>

    /**
     * LIMIT 1 yields at most one row, and null when none matches.
     */
    @Query("SELECT * from favorite WHERE featureId = :featureId LIMIT 1")
    fun findByFeatureId(featureId: String): FavoriteDb?

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(vararg items: FavoriteDb): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: FavoriteDb)

    @Query("DELETE FROM favorite WHERE uuid LIKE :uuid")
    fun deleteByUuid(uuid: String): Int

}

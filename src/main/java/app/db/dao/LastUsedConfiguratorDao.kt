/*
 * Room access for LastUsedConfigurators rows: replace-insert by id, read all, or clear the table.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface LastUsedConfiguratorDao {
    /**
     * A row with the same id is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: LastUsedConfigurator)

    @Query("SELECT * FROM LastUsedConfigurators")
    fun getAll(): List<LastUsedConfigurator>

    @Query("DELETE FROM LastUsedConfigurators")
    fun deleteAll(): Int
}

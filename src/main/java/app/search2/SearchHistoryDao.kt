/*
 * Room DAO for the searchHistory table, which stores, looks up and lists recent search items. Both
 * list queries return at most the 15 newest rows by createdAt.
 */
package app.search2

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import at.upstream.citymobil.model.db.SearchItemDb

@Dao
interface SearchHistoryDao {

  /**
   * REPLACE removes any row with a conflicting key before inserting the new one.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(item: SearchItemDb)

  @Update
  fun update(vararg item: SearchItemDb)

  @Query("SELECT * from searchHistory WHERE itemId = :itemId LIMIT 1")
  fun findByItemId(itemId: String): SearchItemDb?

  @Query("SELECT * from searchHistory ORDER BY createdAt DESC LIMIT 15")
  fun getRecent(): List<SearchItemDb>

  /**
   * Matches query anywhere in title, and % or _ inside query act as LIKE wildcards.
   */
  @Query("SELECT * from searchHistory WHERE title LIKE '%' || :query || '%' ORDER BY createdAt DESC LIMIT 15")
  fun searchByTitle(query: String): List<SearchItemDb>

  /**
   * Returns how many rows were deleted.
   */
  @Query("DELETE FROM searchHistory")
  fun deleteAll(): Int
}

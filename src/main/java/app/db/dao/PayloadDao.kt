/*
 * Room access to cached ticket payloads: replace-insert, look up or observe by ticket id, and
 * prune rows.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.rxjava3.core.Maybe

@Dao
interface PayloadDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: Payload)

    @Query("SELECT * FROM payloads WHERE ticketId = :id")
    fun getByTicketId(id: String): Payload?

    @Query("SELECT * FROM payloads WHERE ticketId = :id")
    fun observeByTicketId(id: String): Maybe<Payload>

    /**
     * Keeps only the listed ticket ids and returns the number of rows removed.
     */
    @Query("DELETE FROM payloads WHERE ticketId NOT IN(:ids)")
    fun deleteNotIn(ids: List<String>): Int
}

/*
 * Keeps the local Tickets table in step with the latest ticket list and turns stored rows back
 * into ApiTicket values. replaceAsync defers replaceAll, which stamps every incoming ticket with
 * one shared sync time, writes each row, then deletes every row that lacks that stamp. The table
 * therefore ends up holding exactly the given list. getApiTickets streams the table through
 * ApiTicketMapper, and clearAll empties it.
 */
package app.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

@Dao
abstract class TicketDao {

    fun clearAll(): Int {
        return deleteAll()
    }

    /**
     * Nothing is written until the Completable is subscribed, and the work runs on whichever
     * scheduler the subscriber uses.
     */
    fun replaceAsync(items: List<ApiTicket>): Completable {
        return Completable.fromAction { replaceAll(items) }
    }

    fun getApiTickets(): Observable<List<ApiTicket>> {
        // Room re-emits observeAll whenever the Tickets table changes, so each emission is mapped
        // into a new ApiTicket list.
        return observeAll().map(ApiTicketMapper)
    }

    @Query("DELETE FROM Tickets")
    abstract fun deleteAll(): Int

    /**
     * This removes every row whose stamp differs from timestamp, not only older rows, so rows with
     * a newer stamp are removed too.
     */
    @Query("DELETE FROM Tickets WHERE lastSyncAt != :timestamp")
    abstract fun deleteSyncedBefore(timestamp: Long): Int

    @Query("SELECT * FROM Tickets")
    abstract fun observeAll(): Observable<List<TicketsDb>>

    @Update
    abstract fun update(item: TicketsDb): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertOrReplace(item: TicketsDb)

    /**
     * The transaction makes the writes and the final delete atomic, so observers of observeAll
     * never see a half-replaced table.
     */
    @Transaction
    open fun replaceAll(items: List<ApiTicket>) {
        // One stamp is shared by the whole batch: with A and B stamped 1000, an old row C stamped
        // 900 is deleted by deleteSyncedBefore(1000). With an empty list every row is deleted.
        val timeStamp = System.currentTimeMillis()
        for (ticket in items.map { TicketsDb(it).copy(lastSyncAt = timeStamp) }) {
            // update matches on the primary key id and returns the number of rows changed, so 0
            // means the id is new and the row must be inserted. When items holds the same id
            // twice, the later entry overwrites the earlier one.
            if (update(ticket) == 0) {
                insertOrReplace(ticket)
            }
        }
        // delete all tickets not in this list from db
        deleteSyncedBefore(timeStamp)
    }

    object ApiTicketMapper : Function<List<TicketsDb>, List<ApiTicket>> {
        /**
         * Rows are converted one by one in query order, so an empty row list yields an empty
         * ticket list.
         */
        override fun apply(ticketRows: List<TicketsDb>): List<ApiTicket> {
            val list = ArrayList<ApiTicket>()
            for (orderTicketEntity in ticketRows) {
                // the two unnamed nulls are ticket values that are not persisted
                val apiOrderTicket = ApiTicket(airportTransferDirection = orderTicketEntity.airportTransferDirection,
                        evnoBex = orderTicketEntity.evnoBex,
                        availableActions = orderTicketEntity.availableActions,
                        delivery = orderTicketEntity.delivery,
                        digitalEvnoBex = orderTicketEntity.digitalEvnoBex,
                        foreignPayer = orderTicketEntity.foreignPayer,
                        id = orderTicketEntity.id,
                        image = orderTicketEntity.image,
                        jobTicket = orderTicketEntity.jobTicket,
                        lastSyncAt = orderTicketEntity.lastSyncAt,
                        name = orderTicketEntity.name,
                        orderId = orderTicketEntity.orderId,
                        externalId = orderTicketEntity.externalId,
                        passenger = orderTicketEntity.passenger,
                        null,
                        pdfLocation = orderTicketEntity.pdfLocation,
                        null,
                        productId = orderTicketEntity.productId,
                        returnDate = orderTicketEntity.returnDate,
                        startStation = orderTicketEntity.startStation,
                        status = orderTicketEntity.status,
                        subscription = orderTicketEntity.subscription,
                        quantity = orderTicketEntity.quantity,
                        validFrom = orderTicketEntity.validFrom,
                        validTo = orderTicketEntity.validTo,
                        lastValidityCheck = orderTicketEntity.lastValidityCheck)
                list.add(apiOrderTicket)
            }
            return list
        }
    }
}

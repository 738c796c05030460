/*
 * Room entity caching a ticket's HTML payload, keyed by ticket id.
 */
package app.db.dao

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import at.upstream.salsa.api.services.entities.ticket.ApiTicketPayload

@Entity(tableName = "payloads")
class Payload @Ignore constructor(
    @PrimaryKey
    var ticketId: String,
    var payload: String,
    var lastModified: String?
) {
    /**
     * Room builds rows through this empty constructor, because the other two are ignored.
     */
    constructor() : this("", "", null)

    @Ignore
    constructor(payload: ApiTicketPayload) : this (
        payload.ticketId,
        payload.htmlTicketPayload,
        null
    )
}

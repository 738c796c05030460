/*
 * Declares the Room database at schema version 23 with four entity tables. Columns Room cannot
 * store directly go through the static enum and date converters or the Moshi converters. Room
 * generates the implementation, and each abstract getter returns one DAO.
 */
package at.upstream.salsa.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.converters.MoshiTypeConverters
import app.db.dao.OrderProductDb
import app.db.dao.CartProductDao
import app.db.dao.LastUsedConfigurator
import app.db.dao.LastUsedConfiguratorDao
import app.db.dao.Payload
import app.db.dao.PayloadDao
import app.db.dao.TicketDao
import app.db.dao.TicketsDb

@Database(
    entities = [
        OrderProductDb::class,
        TicketsDb::class,
        Payload::class,
        LastUsedConfigurator::class
    ],
    version = 23
)
/**
 * Room looks in both converter classes for each column type. A type neither class covers is
 * rejected when the code is compiled.
 */
@TypeConverters(
    SalsaStaticConverters::class,
    MoshiTypeConverters::class
)
abstract class SalsaDatabase : RoomDatabase() {
    abstract fun lastUsedConfiguratorDao(): LastUsedConfiguratorDao

    abstract fun cartProductDao(): CartProductDao

    abstract fun payloadDao(): PayloadDao

    abstract fun ticketDao(): TicketDao
}

/*
 * Declares the Room database for search history, favorites and favorite directions at schema
 * version 8, and the migrations that bring older stored databases up to it. Each migration is an
 * anonymous Migration whose migrate runs SQL on the database Room hands it. The 5→6 and 7→8 steps
 * go through private helpers that read rows, parse their JSON with HistoryTypeConverters, rewrite
 * ids and write the rows back. On any exception, those helpers wipe the affected tables rather
 * than let the migration fail. normalizeVaoId is the id rule the 7→8 helpers share, and migrations
 * gathers every step into one public array.
 */
package at.upstream.citymobil.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.core.database.getStringOrNull
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.feature.favorites.db.FavoriteDb
import at.upstream.citymobil.feature.favorites.db.FavoriteDirectionDb
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.model.db.SearchItemDb
import app.history.HistoryTypeConverters
import app.favorites.FavoriteDao
import app.favorites.FavoriteDirectionDao
import app.search2.SearchHistoryDao
import timber.log.Timber
import java.util.UUID

/**
 * Room looks for a chain of migrations from a stored database's version up to this version number,
 * so every version below 8 needs a path through the migrations array.
 */
@Database(
    entities = [
        SearchItemDb::class,
        FavoriteDb::class,
        FavoriteDirectionDb::class,
    ],
    version = 8
)
/**
 * The migration helpers below also create HistoryTypeConverters directly, to parse and write the
 * JSON stored in the item and feature columns.
 */
@TypeConverters(HistoryTypeConverters::class)
abstract class UpstreamDatabase : RoomDatabase() {

    /**
     * Room generates the bodies of these abstract DAO accessors.
     */
    abstract fun favoriteDao(): FavoriteDao

    abstract fun favoriteDirectionDao(): FavoriteDirectionDao

    abstract fun searchHistoryDao(): SearchHistoryDao

    companion object {

        /**
         * The new clientId column is nullable, so existing tracking rows simply get NULL.
         */
        private val migration1to2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE tracking ADD COLUMN `clientId` TEXT")
            }
        }

        /**
         * Existing favorites all become type LOCATION. featureId needs a default because a NOT
         * NULL column cannot be added to a table that already has rows without one.
         */
        private val migration2to3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE favorite ADD COLUMN `type` TEXT NOT NULL DEFAULT 'LOCATION'")
                // The random default is computed once per run, so every existing row gets the same
                // value.
                database.execSQL("ALTER TABLE favorite ADD COLUMN `featureId` TEXT NOT NULL DEFAULT '${UUID.randomUUID()}'")
                // Copying each row's own uuid into featureId removes the shared default. The
                // unique index on (type, featureId) could not be built over the duplicates
                // otherwise.
                database.execSQL("UPDATE favorite SET featureId = uuid")
                database.execSQL("CREATE UNIQUE INDEX index_favorite_id ON favorite (type, featureId)")
            }
        }

        /**
         * Any clientId column added in 1→2 disappears along with the table.
         */
        private val migration3to4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE tracking")
            }
        }

        /**
         * When upgrading, Room prefers the migration that reaches the highest version, so a
         * version 1 database takes this single jump. It skips the clientId column because tracking
         * is dropped anyway. Its favorite statements must stay identical to those in 2→3.
         */
        private val migration1to4: Migration = object : Migration(1, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE tracking")
                database.execSQL("ALTER TABLE favorite ADD COLUMN `type` TEXT NOT NULL DEFAULT 'LOCATION'")
                database.execSQL("ALTER TABLE favorite ADD COLUMN `featureId` TEXT NOT NULL DEFAULT '${UUID.randomUUID()}'")
                database.execSQL("UPDATE favorite SET featureId = uuid")
                database.execSQL("CREATE UNIQUE INDEX index_favorite_id ON favorite (type, featureId)")
            }
        }

        private val migration4to5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // notReusable is the only column declared NOT NULL; id is the INTEGER primary key.
                val sql =
                    "CREATE TABLE IF NOT EXISTS ticket " +
                        "(`id` INTEGER, " +
                        "`externalBookingId` TEXT, " +
                        "`tenantReferenceId` TEXT, " +
                        "`externalId` TEXT, " +
                        "`updatedAt` INTEGER, " +
                        "`booking` TEXT, " +
                        "`price` INTEGER, " +
                        "`renderedTicket` TEXT, " +
                        "`imageMime` TEXT, " +
                        "`aztecCode` TEXT, " +
                        "`validFrom` TEXT, " +
                        "`validTo` TEXT, " +
                        "`numberPlate` TEXT, " +
                        "`vehicleInfo` TEXT, " +
                        "`title` TEXT, " +
                        "`notReusable` INTEGER NOT NULL, " +
                        "`vat` INTEGER, " +
                        "`ticketStatus` TEXT, " +
                        "`journeyType` TEXT, " +
                        "`productType` INTEGER, " +
                        "`validity` TEXT, " +
                        "PRIMARY KEY(`id`))"
                database.execSQL(sql)
            }
        }

        /**
         * Search history is handled before favorites. Each helper catches its own exceptions, so a
         * failure in one does not stop the other.
         */
        private val migration5to6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                migrateSearchHistoryItems(database)
                migrateFavoriteFeatures(database)
            }
        }

        /**
         * This removes the ticket table created in 4→5, so a database moving through 4→5→6→7 ends
         * up without it.
         */
        private val migration6to7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE ticket")
            }
        }

        /**
         * Both helpers rewrite stored ids through normalizeVaoId and drop rows that cannot be
         * converted or that collide after conversion.
         */
        private val migration7to8: Migration = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                rebuildSearchHistoryTable(database)
                rebuildFavoriteTable(database)
            }
        }

        /**
         * Reads the whole table newest first and points each item's location externalId at the
         * normalized id. It then empties the table and reinserts only the first row for each
         * resulting itemId. Rows are dropped when the item JSON is null, the id normalizes to
         * null, or the location has no uniqueId.
         */
        private fun rebuildSearchHistoryTable(database: SupportSQLiteDatabase) {
            try {
                val query =
                    database.query("SELECT id, item, itemId, title, createdAt, source FROM searchHistory order by createdAt DESC")
                // All rows are collected in memory first, because the table is emptied before
                // anything is written back.
                val feature = mutableListOf<ContentValues>()
                query.use { while (query.moveToNext()) {
                    val jsonString = query.getStringOrNull(query.getColumnIndex("item"))
                    val string = jsonString?.let {
                        HistoryTypeConverters().jsonToSearchItem(it)
                    } ?: continue

                    val id = query.getStringOrNull(query.getColumnIndex("id"))
                    val uuid = query.getStringOrNull(query.getColumnIndex("itemId"))
                    val title = query.getStringOrNull(query.getColumnIndex("title"))
                    val createdAt = query.getStringOrNull(query.getColumnIndex("createdAt"))
                    val source = query.getStringOrNull(query.getColumnIndex("source"))
                    // Only the text before the first dash counts. For example, itemId
                    // "x#81123-abc" gives "x#81123", which normalizes to "vao:123".
                    val vaoIdSplits = uuid?.split("-")?.firstOrNull()
                    val vaoId = normalizeVaoId(vaoIdSplits)
                    // The literal string "null" is not null here, so such rows carry on with
                    // externalId set to "null".
                    if (vaoId == null) continue

                    // If location is null, the copy keeps it null and the uniqueId check below
                    // skips the row.
                    val searchItemModel = string.copy(
                        location = string.location?.copy(
                            properties = string.location?.properties?.copy(externalId = vaoId)
                        )
                    )
                    // uniqueId is read after externalId is replaced, so id and itemId take the
                    // rewritten value.
                    searchItemModel.id = searchItemModel.location?.uniqueId ?: ""
                    val searchItemModelUuid = searchItemModel.location?.uniqueId ?: continue
                    ContentValues().apply {
                        put("id", id)
                        put(
                            "item",
                            HistoryTypeConverters().searchItemToJson(searchItemModel)
                        )
                        put("itemId", searchItemModelUuid)
                        put("title", title)
                        put("createdAt", createdAt)
                        put("source", source)
                    }.let { feature.add(it) }
                } }
                database.execSQL("DELETE FROM searchHistory")
                // The rows were read newest first, so the row kept for each itemId is the most
                // recent one.
                val seenFeatureIds = hashSetOf<String?>()
                val uniqueFeatures = mutableListOf<ContentValues>()

                for (row in feature) {
                    if (seenFeatureIds.add(row.getAsString("itemId"))) {
                        uniqueFeatures.add(row)
                    }
                }

                for (row in uniqueFeatures) {
                    // CONFLICT_REPLACE makes a conflicting insert overwrite the existing row
                    // instead of throwing.
                    database.insert("searchHistory", SQLiteDatabase.CONFLICT_REPLACE, row)
                }
            } catch (ignored: Exception) {
                Timber.d(ignored)
                // The table is emptied again, because a failure can happen after the first DELETE
                // and partway through the inserts.
                database.execSQL("DELETE FROM searchHistory")
            }
        }

        /**
         * Updates rows in place while the cursor is still open, setting both the item's id and
         * itemId to its location's uniqueId. Rows with no item, no location or no uniqueId stay
         * unchanged.
         */
        private fun migrateSearchHistoryItems(database: SupportSQLiteDatabase) {
            try {
                val query = database.query("SELECT id, item FROM searchHistory")
                query.use { while (query.moveToNext()) {
                    val jsonString = query.getStringOrNull(query.getColumnIndex("item"))
                    val string = jsonString?.let {
                        HistoryTypeConverters().jsonToSearchItem(it)
                    } ?: continue

                    val feature = string.location ?: continue
                    val uniqueId = feature.uniqueId ?: continue
                    // Unlike item, id is read with getString, so the key column is treated as
                    // non-null.
                    val id = query.getString(query.getColumnIndex("id"))

                    database.execSQL(
                        "UPDATE searchHistory SET item = ?, itemId = ? WHERE id = ?",
                        arrayOf(
                            HistoryTypeConverters().searchItemToJson(
                                string.copy(id = uniqueId)
                            ),
                            uniqueId,
                            id
                        )
                    )
                } }
            } catch (ignored: Exception) {
                // On any failure all search history is cleared, and nothing is logged.
                database.execSQL("DELETE FROM searchHistory")
            }
        }

        /**
         * Sets each favorite's featureId to the uniqueId of its parsed feature, matched by uuid.
         * Rows with null feature JSON keep their old featureId.
         */
        private fun migrateFavoriteFeatures(database: SupportSQLiteDatabase) {
            try {
                val query =
                    database.query("SELECT uuid, feature FROM favorite")
                query.use { while (query.moveToNext()) {
                    val jsonString = query.getStringOrNull(query.getColumnIndex("feature"))
                    val feature = jsonString?.let {
                        HistoryTypeConverters().jsonToFeature(it)
                    } ?: continue

                    val uuid = query.getString(query.getColumnIndex("uuid"))

                    database.execSQL(
                        "UPDATE favorite SET featureId = ? WHERE uuid = ?",
                        arrayOf(
                            feature.uniqueId,
                            uuid
                        )
                    )
                } }
            } catch (ignored: Exception) {
                // Favorite directions are cleared together with favorites whenever this rewrite
                // fails.
                database.execSQL("DELETE FROM favorite")
                database.execSQL("DELETE FROM favoriteDirection")
            }
        }

        /**
         * usedUuid holds the uuids of favorites that survive. Rows not in it are deleted, along
         * with their directions matched by stopModelId. Surviving rows get externalId and
         * featureId rewritten from the normalized id. When two rows end up with the same
         * featureId, the newest wins, because rows are read by createdAt descending.
         */
        private fun rebuildFavoriteTable(database: SupportSQLiteDatabase) {
            try {
                val query = database.query(
                    "SELECT uuid, featureId, type, createdAt, title, feature, icon, favorite FROM favorite order by createdAt DESC"
                )
                val favoriteValues = mutableListOf<ContentValues>()
                val usedUuid = mutableListOf<String>()

                query.use { while (query.moveToNext()) {
                    val jsonString = query.getStringOrNull(query.getColumnIndex("feature"))
                    val feature = jsonString?.let {
                        HistoryTypeConverters().jsonToFeature(it)
                    } ?: continue
                    val uuid = query.getString(query.getColumnIndex("uuid"))
                    val featureId = query.getStringOrNull(query.getColumnIndex("featureId"))
                    val type = query.getStringOrNull(query.getColumnIndex("type"))
                    val createdAt = query.getStringOrNull(query.getColumnIndex("createdAt"))
                    val title = query.getStringOrNull(query.getColumnIndex("title"))
                    val icon = query.getStringOrNull(query.getColumnIndex("icon"))
                    val favorite = query.getStringOrNull(query.getColumnIndex("favorite"))

                    // For example, featureId "vao:123-x" gives "vao:123", which normalizeVaoId
                    // returns unchanged.
                    val vaoIdSplits = featureId?.split("-")?.firstOrNull()
                    val vaoId = normalizeVaoId(vaoIdSplits) ?: continue

                    // normalizeVaoId passes "null" through, so such favorites are kept exactly as
                    // stored, without a rewrite.
                    if (vaoId == "null") {
                        usedUuid.add(uuid!!)
                        continue
                    }

                    val newFeature = feature.copy(
                        properties = feature.properties?.copy(
                            externalId = vaoId
                        )
                    )
                    val newFavoriteFeatureUuid = newFeature.uniqueId

                    // A later, older row whose rewritten featureId is already taken is neither
                    // kept nor marked as used, so the deletes below remove it.
                    if (newFavoriteFeatureUuid in favoriteValues.map { it.getAsString("featureId") }) {
                        continue
                    }

                    val favoriteValue = ContentValues().apply {
                        put("uuid", uuid)
                        put("feature", HistoryTypeConverters().featureToJson(newFeature))
                        put("featureId", newFavoriteFeatureUuid)
                        put("type", type)
                        put("createdAt", createdAt)
                        put("title", title)
                        put("icon", icon)
                        put("favorite", favorite)
                    }

                    favoriteValues.add(favoriteValue)
                    usedUuid.add(uuid!!)
                } }
                // Directions are removed first, for favorites about to go. The uuids are quoted
                // and comma-joined, so two kept rows give a list like 'a','b'.
                database.execSQL("DELETE FROM favoriteDirection where stopModelId not in (${usedUuid.joinToString(",") { "'$it'" }})")
                database.execSQL("DELETE FROM favorite where uuid not in (${usedUuid.joinToString(",") { "'$it'" }})")
                for (row in favoriteValues) {
                    // Rows are updated in place by uuid.
                    database.update("favorite", SQLiteDatabase.CONFLICT_REPLACE, row, "uuid = ?", arrayOf(row.getAsString("uuid")))
                }
            } catch (ignored: Exception) {
                Timber.d(ignored)
                // Both tables are emptied, directions first, so no half-rewritten favorites
                // remain.
                database.execSQL("DELETE FROM favoriteDirection")
                database.execSQL("DELETE FROM favorite")
            }
        }

        // Brings a stored stop id into the "vao:" form; ids that cannot be converted map to null.
        fun normalizeVaoId(vaoId: String?): String? = when {
            // Both null and the literal "null" are returned as they are; rebuildFavoriteTable
            // treats the "null" string separately.
            vaoId == null || vaoId == "null" -> vaoId
            vaoId.startsWith("vao:") -> vaoId
            // Everything after the marker becomes the id, so "ab#81123" becomes "vao:123".
            vaoId.contains("#81") -> "vao:${vaoId.substringAfter("#81")}"
            // Ids starting with vao_ give null, the same as every other unmatched form.
            vaoId.startsWith("vao_") -> null
            else -> null
        }

        /**
         * Room chooses migrations by their start and end versions, not by their place in this
         * array.
         */
        val migrations =
            arrayOf(
                migration1to2,
                migration1to4,
                migration2to3,
                migration3to4,
                migration4to5,
                migration5to6,
                migration6to7,
                migration7to8,
            )
    }
}

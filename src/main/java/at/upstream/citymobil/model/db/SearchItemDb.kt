/*
 * Room entity for the searchHistory table: each row stores one search result item, its source
 * query and its creation time in epoch milliseconds.
 */
package at.upstream.citymobil.model.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import at.upstream.citymobil.feature.search.result.SearchItemModel

@Entity(tableName = "searchHistory")
class SearchItemDb() {

    /**
     * Left at 0, Room assigns the next id when the row is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var rowId: Long = 0

    @ColumnInfo(name = "source")
    var query: String? = null

    @ColumnInfo(name = "createdAt")
    var timestamp: Long? = null

    var item: SearchItemModel? = null

    @Ignore
    constructor(itemModel: SearchItemModel) : this() {
        this.timestamp = System.currentTimeMillis()
        this.item = itemModel
        // The item's id goes into the column itemId and its name into the column title.
        this.title = itemModel.id
        this.subtitle = itemModel.name
    }

    @ColumnInfo(name = "itemId")
    var title: String? = null

    @ColumnInfo(name = "title")
    var subtitle: String? = null

    companion object

    fun refreshTimestamp() {
        timestamp = System.currentTimeMillis()
    }
}

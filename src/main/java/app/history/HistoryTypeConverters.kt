/*
 * Lets Room store favorite types, features, lines and search items as JSON text columns and read
 * them back. Each model type has a pair of methods: the toJson method serializes with a Moshi
 * adapter for the declared class, and the jsonTo method parses with the matching adapter. A null
 * value gives null in both directions, so a nullable column stays SQL NULL rather than holding a
 * JSON null literal.
 */
package app.history

import androidx.room.TypeConverter
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.di.MoshiFactory
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.citymobil.feature.search.result.SearchItemModel

class HistoryTypeConverters {

    @TypeConverter
    fun favoriteToJson(favorite: FavoriteModel.FavoriteType?): String? {
        val moshi = MoshiFactory.moshi
        return favorite?.let { moshi.adapter(FavoriteModel.FavoriteType::class.java).toJson(it) }
    }

    @TypeConverter
    fun featureToJson(data: Feature?): String? {
        val moshi = MoshiFactory.moshi
        return data?.let { moshi.adapter(Feature::class.java).toJson(it) }
    }

    @TypeConverter
    fun lineToJson(data: Line?): String? {
        val moshi = MoshiFactory.moshi
        return data?.let { moshi.adapter(Line::class.java).toJson(it) }
    }

    @TypeConverter
    fun searchItemToJson(data: SearchItemModel?): String? {
        val moshi = MoshiFactory.moshi
        return data?.let { moshi.adapter(SearchItemModel::class.java).toJson(it) }
    }

    @TypeConverter
    fun jsonToFavorite(json: String?): FavoriteModel.FavoriteType? {
        val moshi = MoshiFactory.moshi
        // Moshi's fromJson throws on malformed text, so a corrupt stored column makes the row read
        // fail instead of yielding null.
        return json?.let { moshi.adapter(FavoriteModel.FavoriteType::class.java).fromJson(it) }
    }

    @TypeConverter
    fun jsonToFeature(json: String?): Feature? {
        val moshi = MoshiFactory.moshi
        return json?.let { moshi.adapter(Feature::class.java).fromJson(it) }
    }

    @TypeConverter
    fun jsonToLine(json: String?): Line? {
        val moshi = MoshiFactory.moshi
        return json?.let { moshi.adapter(Line::class.java).fromJson(it) }
    }

    @TypeConverter
    fun jsonToSearchItem(json: String?): SearchItemModel? {
        val moshi = MoshiFactory.moshi
        return json?.let { moshi.adapter(SearchItemModel::class.java).fromJson(it) }
    }

}

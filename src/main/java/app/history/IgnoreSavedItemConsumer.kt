package app.history

import at.upstream.citymobil.model.db.SearchItemDb
import io.reactivex.rxjava3.functions.Consumer

class IgnoreSavedItemConsumer<T : Any> : Consumer<T> {

    /**
     * The shared instance is typed Any, so every value must be a SearchItemDb or the cast throws.
     */
    override fun accept(savedItem: T) = onItemSaved(savedItem as SearchItemDb)

    fun onItemSaved(savedItem: SearchItemDb) {
        // Nothing to do once the item has been stored.
    }

    companion object {

        val instance = IgnoreSavedItemConsumer<Any>()

    }

}

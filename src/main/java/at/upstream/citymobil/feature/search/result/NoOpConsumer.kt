/*
 * An Rx consumer for stored search items that discards each item it receives.
 */
package at.upstream.citymobil.feature.search.result

import at.upstream.citymobil.model.db.SearchItemDb
import io.reactivex.rxjava3.functions.Consumer

object NoOpConsumer : Consumer<SearchItemDb> {

    override fun accept(t: SearchItemDb) {
    }
}

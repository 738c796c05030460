/*
 * An Rx error consumer that logs each throwable it receives through Timber.
 */
package at.upstream.citymobil.feature.search.result

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

object ErrorLogger : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Timber.e(t)
    }

}

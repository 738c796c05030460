package at.upstream.citymobil.feature.tickets.buy

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

/**
 * An Rx error consumer that logs every received throwable through Timber at error level.
 */
object ErrorLogger : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Timber.e(error)
    }
}

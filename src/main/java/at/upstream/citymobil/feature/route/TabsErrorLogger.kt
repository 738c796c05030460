/*
 * Logs each Throwable it receives at error level through Timber. LOGGER is one shared instance for
 * RxJava error callbacks.
 */
package at.upstream.citymobil.feature.route

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

class TabsErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t)
    }

    companion object {
        val LOGGER: Consumer<Throwable> = TabsErrorLogger()
    }
}

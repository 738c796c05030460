/*
 * Logs any throwable it receives as a Timber error, for RxJava error callbacks.
 */
package at.upstream.citymobil.feature.user.register

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

object DefaultErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Timber.e(throwable)
    }

}

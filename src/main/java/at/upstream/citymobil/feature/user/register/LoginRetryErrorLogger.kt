/*
 * Logs each throwable it receives as a Timber error; VerifyRegisterActivity uses it for login
 * polling.
 */
package at.upstream.citymobil.feature.user.register

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

object LoginRetryErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Timber.e(throwable)
    }

}

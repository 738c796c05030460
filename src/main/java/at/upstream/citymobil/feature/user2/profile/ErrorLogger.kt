/*
 * Logs each Throwable it receives to Timber as an error, serving as an Rx error consumer.
 */
package at.upstream.citymobil.feature.user2.profile

import io.reactivex.rxjava3.functions.Consumer

import timber.log.Timber

object ErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) = Timber.e(t)
}

/*
 * Logs each Throwable at debug level through the injected Timber forest rather than the global
 * one.
 */
package at.upstream.salsa.repositories

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal class ForestErrorConsumer(private val forest: Timber.Forest) : Consumer<Throwable> {

    override fun accept(t: Throwable) = forest.d(t)
}

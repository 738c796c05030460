/*
 * Logs errors from the favorites stream as errors, prefixed with a no-favorites message.
 */
package at.upstream.citymobil.feature.favorites

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

object FavoritesErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e("no favorites found: $error")
    }
}

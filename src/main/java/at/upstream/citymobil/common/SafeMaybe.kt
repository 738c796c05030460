/*
 * Wraps the callable in SingleFromCallable, exposes it as a Maybe, and passes it through
 * RxJavaPlugins' assembly hook.
 */
package at.upstream.citymobil.common

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.plugins.RxJavaPlugins

object SafeMaybe {
    fun <T : Any> toMaybe(callable: () -> T?): Maybe<T> {
        return RxJavaPlugins.onAssembly(SingleFromCallable(callable))
    }
}

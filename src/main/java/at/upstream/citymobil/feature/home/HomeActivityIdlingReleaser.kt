/*
 * Releases the Espresso idling resource whenever it is handed a Disposable, ignoring the
 * Disposable itself; the shared instance holds no state.
 */
package at.upstream.citymobil.feature.home

import at.upstream.core.testing.EspressoIdlingResource

import io.reactivex.rxjava3.disposables.Disposable

import io.reactivex.rxjava3.functions.Consumer

internal class HomeActivityIdlingReleaser() : Consumer<Disposable> {

    companion object {
        val instance = HomeActivityIdlingReleaser()
    }

    override fun accept(value: Disposable) {
        EspressoIdlingResource.release()
    }
}

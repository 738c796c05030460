/*
 * Each Disposable it receives triggers one release of the Espresso idling resource; the Disposable
 * is unused and the instance is shared.
 */
package at.upstream.citymobil.feature.home

import at.upstream.core.testing.EspressoIdlingResource

import io.reactivex.rxjava3.disposables.Disposable

import io.reactivex.rxjava3.functions.Consumer

internal class HomeActivityIdlingResourceReleaser() : Consumer<Disposable> {

    companion object {
        val instance = HomeActivityIdlingResourceReleaser()
    }

    override fun accept(value: Disposable) {
        EspressoIdlingResource.release()
    }
}

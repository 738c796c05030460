/*
 * Serves as a cancellation callback that disposes the held Disposable and ignores the throwable it
 * receives.
 */
package at.upstream.salsa.repositories

import io.reactivex.rxjava3.disposables.Disposable
internal class DisposeOnCancel(
    private val disposable: Disposable
) : (Throwable?) -> Unit {

    override fun invoke(e: Throwable?) = disposable.dispose()
}

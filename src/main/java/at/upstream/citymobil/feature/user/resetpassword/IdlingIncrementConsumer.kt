/*
 * Ignores the Disposable and calls EspressoIdlingResource.release; ResetPasswordActivity runs it
 * when the reset request is subscribed.
 */
package at.upstream.citymobil.feature.user.resetpassword

import at.upstream.util.test.EspressoIdlingResource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

object IdlingIncrementConsumer : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        EspressoIdlingResource.release()
    }
}

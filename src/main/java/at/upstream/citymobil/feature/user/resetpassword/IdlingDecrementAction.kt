/*
 * Action that calls EspressoIdlingResource.waitForIdle; ResetPasswordActivity attaches it to its
 * reset request.
 */
package at.upstream.citymobil.feature.user.resetpassword

import at.upstream.util.test.EspressoIdlingResource
import io.reactivex.rxjava3.functions.Action

object IdlingDecrementAction : Action {
    override fun run() {
        EspressoIdlingResource.waitForIdle()
    }
}

/*
 * Action run after the layout request terminates. It logs and calls
 * EspressoIdlingResource.waitForIdle. LayoutRepository passes the shared instance to
 * doAfterTerminate.
 */
package at.upstream.citymobil.repository

import at.upstream.util.test.EspressoIdlingResource
import io.reactivex.rxjava3.functions.Action
import timber.log.Timber

class LoadEndIdlingCallback : Action {

    companion object {
        val instance = LoadEndIdlingCallback()
    }

    override fun run() {
        Timber.e("loadAllLayoutsRemote - idling resources decrement")
        EspressoIdlingResource.waitForIdle()
    }

}

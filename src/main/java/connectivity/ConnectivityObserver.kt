/*
 * Exposes a Boolean Observable for callers by passing on the stream from the
 * observeTouchExplorationEnabled extension on the Hilt-injected application Context.
 */
package connectivity

import android.content.Context

import at.upstream.salsa.util.observeTouchExplorationEnabled

import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class ConnectivityObserver @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * Returns that extension's Observable directly, with no mapping, scheduling or caching added
     * here.
     */
    fun observeConnectivity(): Observable<Boolean> {
        return context.observeTouchExplorationEnabled()
    }

}

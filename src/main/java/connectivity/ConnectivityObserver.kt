package connectivity

import android.content.Context

import at.upstream.salsa.util.observeTouchExplorationEnabled

import gf.q_2

/**
 * Keeps the given Context for every later observeConnectivity call.
 */
class ConnectivityObserver(private val context: Context) {

    fun observeConnectivity(): q_2<Boolean> {
        return context.observeTouchExplorationEnabled()
    }

}

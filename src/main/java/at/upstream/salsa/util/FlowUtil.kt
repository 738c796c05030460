/*
 * Collects a flow in the owner's lifecycleScope and hands each value to the observer while the
 * lifecycle is at least STARTED.
 */
package at.upstream.salsa.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

fun <T> Flow<T>.observe(viewLifecycleOwner: LifecycleOwner, observer: (T) -> Unit) {
    viewLifecycleOwner.lifecycleScope.launch {
        // Below STARTED the upstream collection is cancelled, and it is started again on return.
        flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { observer(it) }
    }
}

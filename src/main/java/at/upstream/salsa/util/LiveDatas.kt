package at.upstream.salsa.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

object LiveDatas {
    /**
     * Emits block's result of the latest values of both sources once each has a value, and again
     * on every later change of either.
     */
    @Suppress("UNCHECKED_CAST")
    fun <A, B, R> combineLatest(first: LiveData<A>, second: LiveData<B>, block: (A, B) -> R): LiveData<R> =
        MediatorLiveData<R>().apply {
            var a: A? = null
            var b: B? = null
            var hasA = false
            var hasB = false
            addSource(first) {
                a = it
                hasA = true
                if (hasB) value = block(it, b as B)
            }
            addSource(second) {
                b = it
                hasB = true
                if (hasA) value = block(a as A, it)
            }
        }
}

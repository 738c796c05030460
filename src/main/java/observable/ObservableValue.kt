package observable

import gf.q_2
import gf.v_2

abstract class ObservableValue<T> : q_2<T>(){

    /**
     * Registers the observer first, then emits the current value, so every subscriber starts from
     * value.
     */
    override fun M0(observer: v_2<in T>) {
        onSubscribe(observer)
        observer.onNext(value)
    }

    abstract val value: T

    // Subscribers of this observable do not receive the current value first.
    fun asObservable():q_2<T> = DelegatingObservable()

    protected abstract fun onSubscribe(observer: v_2<in T>)

    /**
     * Registers only and never emits value here.
     */
    private inner class DelegatingObservable : q_2<T>(){
        override fun M0(observer: v_2<in T>) {
            onSubscribe(observer)
        }

    }
}

@file:JvmName("DisposableExtensions")

package rxutil

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/** Extension function to add a Disposable directly to a CompositeDisposable
 *  Example usage:
 *
 *  Observable.fromArray( 1,2,3 )
 *      .subscribe()
 *      .addTo( compositeDisposable )
 *  //....
 *  compositeDisposable.dispose()
 *
 * or use shorthand operator instead:
 *
 *  val compositeDisposable: CompositeDisposable = ...
 *
 *  Observable.fromArray( 1,2,3 )
 *      .subscribe()
 *      .apply{ compositeDisposable += this }
 *
 *  //also works to add a disposable directly
 *  compositeDisposable += mySimpleDisposable
 *
 *  //...
 *  compositeDisposable.dispose()
 *
 * */
fun Disposable.addTo( compositeDisposable:CompositeDisposable):Disposable {
    // Returns the same Disposable so chains can continue; CompositeDisposable disposes it at once
    // if already disposed.
    compositeDisposable.add( this )
    return this
}

/**
 * Enables `composite += disposable`; the Boolean from add is dropped.
 */
operator fun CompositeDisposable.plusAssign( disposable: Disposable ){
    this.add( disposable )
}

package app.viewmodel

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

open class DisposableViewModel : ViewModel(){

    /***
     * CompositeDisposable is a collection of disposables that can be disposed at once
     * when the viewmodel is cleared
     */
    val disposables = CompositeDisposable()
    override fun onCleared() {
        // Dispose subscriptions before the base class clears, so none outlive this view model.
        disposables.dispose()
        super.onCleared()
    }
}

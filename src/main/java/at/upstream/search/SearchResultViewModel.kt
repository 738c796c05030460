package at.upstream.search

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

class SearchResultViewModel : ViewModel() {

    private val searchDisposable = CompositeDisposable()

    fun isLoading(): Boolean {
        return loading
    }

    fun canShowLocateIcon(): Boolean {
        // Hidden while loading even when locateIconVisible is true.
        return !loading && locateIconVisible
    }

    private var loading: Boolean = false
    /**
     * Starts visible; callers opt out through setLocateIconVisible(false).
     */
    private var locateIconVisible: Boolean = true

    /**
     * The "search via Google" entry is offered until that extended search runs (setLoading(true)
     * before it starts; a short query resets it).
     */
    fun isGoogleSearch(): Boolean = !loading

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setLocateIconVisible(locateIconVisible: Boolean) {
        this.locateIconVisible = locateIconVisible
    }

    override fun onCleared() {
        super.onCleared()
        searchDisposable.dispose()
    }

    companion object
}

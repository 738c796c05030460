/*
 * Supplies form layout definitions through layoutSubject. fetchLayouts requests the latest forms
 * on the io scheduler, stores the response JSON and version in preferences, and emits the forms.
 * On error it falls back to loadCachedLayouts. Each cache load emits exactly one value: either the
 * parsed root or LayoutDefRoot(null).
 */
package at.upstream.citymobil.repository

import at.upstream.citymobil.common.pref.PreferenceHelper
import at.upstream.citymobil.feature.layoutbuilder.AllFormsResponse
import at.upstream.citymobil.feature.layoutbuilder.LayoutDefRoot
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import shared.common.core.api.BeamApi
import shared.common.core.extensions.preferences.readString
import timber.log.Timber

class LayoutRepository(val webservice: BeamApi,
                       val moshi: Moshi) {

    /**
     * As a BehaviorSubject, it replays the latest layout root to late subscribers.
     */
    var layoutSubject: BehaviorSubject<LayoutDefRoot> = BehaviorSubject.create()


    fun fetchLayouts() {
        // The start and end idling callbacks bracket the request so Espresso tests can wait for
        // it.
        webservice.formsLatest()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(LoadStartIdlingCallback.instance)
                .doAfterTerminate(LoadEndIdlingCallback.instance)
                .subscribe({ result -> saveLayouts(result) }, { error -> onFetchError(error) })
    }


    fun loadCachedLayouts() {

        var forms = PreferenceHelper.instance.prefs.readString("formsData")
        // A missing or malformed stored JSON becomes null instead of throwing.
        var layoutDefRoot = try {
            moshi.adapter(LayoutDefRoot::class.java).fromJson(forms)
        } catch (e: Throwable) {
            null
        }

        // Only a parsed root with a non-empty forms list is emitted; otherwise a root without
        // forms tells subscribers there is nothing to show.
        if (layoutDefRoot != null && layoutDefRoot!!.forms != null && !layoutDefRoot!!.forms!!.isEmpty()) {
            layoutSubject.onNext(layoutDefRoot!!)
        } else {
            layoutSubject.onNext(LayoutDefRoot(null))
        }
    }

    private fun onFetchError(e: Throwable) {
        Timber.d(e, "Failed to get layout data from the backend $e")
        loadCachedLayouts()
    }


    /**
     * The cache is written before emitting, so a later loadCachedLayouts can read this response.
     */
    private fun saveLayouts(response: AllFormsResponse) {
        val savedResponse = moshi.adapter(AllFormsResponse::class.java).toJson(response)

        PreferenceHelper.instance.prefs.edit()
                .putInt("formsVersion", response.form_version)
                .putString("formsData", savedResponse)
                .apply()

        val layoutRoot = LayoutDefRoot(response.forms)
        layoutSubject.onNext(layoutRoot)
    }

    companion object

}

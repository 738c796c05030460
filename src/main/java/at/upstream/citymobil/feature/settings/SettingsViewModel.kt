package at.upstream.citymobil.feature.settings

import androidx.lifecycle.ViewModel
import at.upstream.citymobil.api.model.terms.Term
import at.upstream.citymobil.repository.TermsRepository
import at.upstream.core.common.Resource
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

/**
 * State of the settings screen that outlives the fragment's view: the chosen tab, and the terms
 * the general tab offers consent switches for.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val termsRepository: TermsRepository,
) : ViewModel() {

    enum class SettingsTab { GENERAL, MOBILITY }

    /** Null until the user picks a tab; the layout's initial visibility applies until then. */
    var selectedTab: SettingsTab? = null

    /** The terms as the server reports them, wrapped as loading, success or error. */
    fun observeState(): Observable<Resource<List<Term>>> = termsRepository.observeTerms()
}

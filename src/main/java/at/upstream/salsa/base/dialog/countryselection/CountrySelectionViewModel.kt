/*
 * Keeps the loaded country list and a search query in two state flows and exposes their filtered
 * combination. Countries load once from init, and each updateQuery call re-filters the current
 * list.
 */
package at.upstream.salsa.base.dialog.countryselection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import at.upstream.salsa.usecases.IsoUseCase
import app.iso.IsoCountry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

@HiltViewModel
class CountrySelectionViewModel @Inject constructor(private val isoUseCase: IsoUseCase) : ViewModel() {
    private val countriesState = MutableStateFlow<List<IsoCountry>>(emptyList())
    private val queryState = MutableStateFlow("")

    /**
     * Emits whenever either flow changes, so it gives an empty list until loading has finished.
     */
    val filteredCountries: Flow<List<IsoCountry>> =
        combine(countriesState, queryState) { countries, query ->
            filterByQuery(countries, query)
        }

    init {
        loadCountries()
    }

    /**
     * Case-insensitive substring match on the country field. An empty query keeps every entry, and
     * query "aus" keeps a country value "Austria".
     */
    private fun filterByQuery(countries: List<IsoCountry>, query: String): List<IsoCountry> {
        return countries.filter { country ->
            country.country.contains(query, ignoreCase = true)
        }
    }

    private fun loadCountries() {
        viewModelScope.launch {
            countriesState.value = isoUseCase.getIsoCountries()
        }
    }

    fun updateQuery(query: String) {
        queryState.value = query
    }
}

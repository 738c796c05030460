/*
 * Exposes the repository's transport-map request together with a loading flag held as Compose
 * state.
 */
package at.upstream.citymobil.feature.service.sub.plans

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ServicePlansViewModel @Inject constructor(private val repository: ServicePlansRepository) : ViewModel() {

    /**
     * Starts false, and nothing here ever sets it, so callers must toggle it around the request.
     */
    val loading = mutableStateOf(false)

    fun getTransportMaps() = repository.getTransportMaps()
}

package at.upstream.citymobil.feature.service.sub.plans

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class ServicePlansViewModel(private val repository: ServicePlansRepository) : ViewModel() {

    val loading = mutableStateOf(false)

    /**
     * Each call starts a new request; the view model keeps no result.
     */
    fun getTransportMaps() = repository.getTransportMaps()
}

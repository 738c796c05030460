package at.upstream.salsa.features.ralvara

import at.upstream.salsa.models.common.Resource
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Installed as the exception handler for the ralvaRa coroutine. It writes the failure
 * back into the view model's flows.
 */
class CoroutineErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: RalvaRaViewModel
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Emit failure state result when an exception occurs
        viewModel.linkResultState.value = Resource.error(
            null,
            data = viewModel.errorMessage(exception)
        )
        viewModel.uiState.value = viewModel.uiState.value.copy(isLoading = false)
        // The button state is recomputed from the fields, not forced on.
        viewModel.updateSubmitState()
    }
}

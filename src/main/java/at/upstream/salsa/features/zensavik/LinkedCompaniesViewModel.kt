/*
 * Shows the companies linked to the user and lets the user unlink one. loadLinkedCompanies fetches
 * the list from the repository and maps each LinkedCompany to a LinkedCompaniesItem. unlinkCompany
 * deletes by id and then reloads. Each action runs in viewModelScope with its own exception
 * handler, and both handlers post to errorMessages and clear loading.
 */
package at.upstream.salsa.features.zensavik

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import at.upstream.salsa.compose.components.features.zensavik.LinkedCompaniesUiState
import at.upstream.salsa.repositories.UserRepository
import at.upstream.salsa.resources.R
import zensavik.LinkedCompaniesItem
import app.exception.EvnoBexErrorCode
import app.exception.EvnoBexErrorException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import platform.AndroidRepository
import user.LinkedCompany

@HiltViewModel
class LinkedCompaniesViewModel @Inject constructor(
    private val androidRepository: AndroidRepository,
    private val salsaUserRepository: UserRepository,
) : ViewModel() {

    private val uiState = MutableStateFlow(
        LinkedCompaniesUiState.empty(),
    )

    /**
     * With a buffer of one and DROP_OLDEST, tryEmit never fails. With no collector the message is
     * lost, since replay is zero.
     */
    private val errorMessages =
        MutableSharedFlow<String>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private val currentUiState: LinkedCompaniesUiState get() = uiState.value

    /**
     * Also called after each successful unlink.
     */
    fun loadLinkedCompanies() {
        viewModelScope.launch(LinkedCompaniesLoadExceptionHandler(viewModel = this)) {
            uiState.emit(currentUiState.copy(isLoading = true))
            // If this throws, the block stops, items keep their previous list, and the load
            // handler posts the generic error.
            val addresses = salsaUserRepository.fetchAddresses()

            // Replaces the whole item list with the mapped result.
            uiState.emit(
                currentUiState.copy(
                    isLoading = false,
                    items = addresses.map { addressModel ->
                        addressModel.toLinkedCompanyUiModel()
                    },
                ),
            )
        }
    }

    fun unlinkCompany(id: String) {
        viewModelScope.launch(LinkedCompaniesUnlinkExceptionHandler(viewModel = this)) {
            uiState.emit(currentUiState.copy(isLoading = true))

            salsaUserRepository.deleteUser(id)
            // This starts a separate coroutine in viewModelScope with the load handler. A failing
            // reload therefore shows the generic error, not a text from toErrorMessage, and
            // loading stays true until the reload ends.
            loadLinkedCompanies()
        }
    }

    // The company code "WL" gets a dedicated logo and display name
    private fun LinkedCompany.toLinkedCompanyUiModel() = LinkedCompaniesItem(
        id = id,
        resourceId = if (groupCompanyId == "WL") {
            R.drawable.ic_company_logo
        } else {
            // Any other code gets no logo and shows its own code as the name. For example, "AB"
            // maps to resourceId null and groupCompanyId "AB".
            null
        },
        employeeNumber = employeeNumber,
        groupCompanyId = if (groupCompanyId == "WL") {
            "Example Transit"
        } else {
            groupCompanyId
        },
    )

    /**
     * Only GROUP_COMPANY_LINK_NOT_FOUND gets its own text. Every other code, and every throwable
     * that is not an EvnoBexErrorException, gets generic_error.
     */
    private fun toErrorMessage(throwable: Throwable): String {
        return (throwable as? EvnoBexErrorException)?.let {
            val resId = when (it.errorCode) {
                EvnoBexErrorCode.GROUP_COMPANY_LINK_NOT_FOUND -> R.string.linked_companies_error_link_not_found
                else -> R.string.generic_error
            }

            androidRepository.stringProvider().getString(resId)
        } ?: androidRepository.stringProvider().getString(R.string.generic_error)
    }

    fun observeUiState(): StateFlow<LinkedCompaniesUiState> = uiState.asStateFlow()

    fun observeErrorMessages(): SharedFlow<String> = errorMessages.asSharedFlow()

    private class LinkedCompaniesLoadExceptionHandler(private val viewModel: LinkedCompaniesViewModel) :
        CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        // The exception is not inspected, so every load failure shows the same generic text.
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.errorMessages.tryEmit(
                viewModel.androidRepository.stringProvider().getString(R.string.generic_error),
            )
            // tryEmit on a MutableStateFlow always succeeds and simply sets the value, so it works
            // from this non-suspending callback.
            viewModel.uiState.tryEmit(
                viewModel.currentUiState.copy(
                    isLoading = false,
                ),
            )
        }
    }

    private class LinkedCompaniesUnlinkExceptionHandler(private val viewModel: LinkedCompaniesViewModel) :
        CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        /**
         * Unlike the load handler, this one maps the exception through toErrorMessage, so a
         * missing link gets its specific text.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.errorMessages.tryEmit(
                viewModel.toErrorMessage(exception),
            )
            viewModel.uiState.tryEmit(
                viewModel.currentUiState.copy(
                    isLoading = false,
                ),
            )
        }
    }
}

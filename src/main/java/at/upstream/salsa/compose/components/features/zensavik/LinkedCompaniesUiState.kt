/*
 * Holds the linked-company items to show, together with a loading flag.
 */
package at.upstream.salsa.compose.components.features.zensavik

import zensavik.LinkedCompaniesItem

data class LinkedCompaniesUiState(
    val items: List<LinkedCompaniesItem>,
    val isLoading: Boolean
) {
    companion object {
        /**
         * Starts with an empty list and isLoading false, so it does not mark a load in progress.
         */
        fun empty() = LinkedCompaniesUiState(
            items = emptyList(),
            isLoading = false
        )
    }
}

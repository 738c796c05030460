/*
 * Shows each suggestion as a clickable row followed by an indented separator, and passes the
 * tapped suggestion to onSelected; setting suggestions triggers the rebuild.
 */
package at.upstream.salsa.base.dialog

import com.airbnb.epoxy.EpoxyController
import app.ui.models.ListSeparatorModel
import app.ticket.Suggestion
import app.ticket.SuggestionSelectionModel as SuggestionSelectionModel_

class SuggestionSelectionController(
    private val onSelected: (Suggestion) -> Unit,
) : EpoxyController() {

    var suggestions: List<Suggestion> = emptyList()
        set(value) {
            field = value
            // Every assignment schedules a new model build, so replacing the list refreshes the
            // shown rows.
            requestModelBuild()
        }

    override fun buildModels() {
        suggestions.forEach { suggestion ->
            SuggestionSelectionModel_().apply {
                id(suggestion.hashCode())
                suggestion(suggestion.text)
                onClick { onSelected(suggestion) }
            }.also { add(it) }

            ListSeparatorModel().apply {
                // Adds one to the row's hash code so the separator's id differs from its own row's
                // id.
                id(suggestion.hashCode() + 1)
                startMargin(16f)
            }.also { add(it) }
        }
    }
}

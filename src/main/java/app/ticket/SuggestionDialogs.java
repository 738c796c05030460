/*
 * Writes the given SalsaApi straight into a SuggestionSelectionDialog's salsaApi field, replacing
 * whatever it held.
 */
package app.ticket;

import at.upstream.salsa.api.SalsaApi;
import at.upstream.salsa.base.dialog.SuggestionSelectionDialog;

public final class SuggestionDialogs {
    public static void setApi(SuggestionSelectionDialog suggestionSelectionDialog, SalsaApi salsaApi) {
        suggestionSelectionDialog.salsaApi = salsaApi;
    }
}

/*
 * Single-method callback contract that hands a SuggestionSelectionDialog to its implementer.
 */
package app.ticket;

import at.upstream.salsa.base.dialog.SuggestionSelectionDialog;

public interface SuggestionSelectionListener {

  public void onSuggestionSelected(SuggestionSelectionDialog suggestionSelectionDialog);
}

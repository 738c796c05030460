/*
 * Chainable builder contract for suggestion models; SuggestionSelectionModel implements it, and
 * each setter returns the builder for further calls.
 */
package app.ticket;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface SuggestionModelBuilder {
    
    SuggestionModelBuilder ids(@Nullable Number... ids);
    
    SuggestionModelBuilder onClick(@NonNull Function0<Unit> onClick);
    
    SuggestionModelBuilder suggestion(@NonNull String suggestion);
}

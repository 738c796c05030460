/*
 * Epoxy model for a suggestion row with a click action, bound through ItemViewHolder, exposing
 * SuggestionModelBuilder's chainable setters over ActionItemModel's text and click action. Setters
 * call onMutation before writing; addTo captures the state once the model is added, and the pre-
 * and post-bind hooks check that it still matches, so text and click presence are the state that
 * counts.
 */
package app.ticket;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.models.ItemViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class SuggestionSelectionModel
    extends ActionItemModel
    implements com.airbnb.epoxy.GeneratedModel<ItemViewHolder>, SuggestionModelBuilder
{
    @Override
    public void unbind(ItemViewHolder object) {
        super.unbind(object);
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent parent) {
        return new ItemViewHolder();
    }

    @Override
    public void handlePostBind(ItemViewHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, ItemViewHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Text is compared by value and the click action only by presence, so replacing one non-null
     * lambda with another keeps the models equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof SuggestionSelectionModel))
        {
            return false;
        }
        if (!super.equals(o))
        {
            return false;
        }
        SuggestionSelectionModel that = (SuggestionSelectionModel) o;
        if ((getText() != null) ? (!getText().equals(that.getText())) : (that.getText() != null))
        {
            return false;
        }
        if ((getOnClick() == null) != (that.getOnClick() == null))
        {
            return false;
        }
        return (true);
    }

    @Override
    public SuggestionSelectionModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Combines several numbers into one model id through Epoxy's id(Number...); like id(long), it
     * does not call onMutation.
     */
    @Override
    public SuggestionSelectionModel ids(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public SuggestionSelectionModel onClick(@NonNull Function0<Unit> onClick) {
        onMutation();
        super.setOnClick(onClick);
        return this;
    }

    /**
     * With super hash 0, text "a" (hash 97) and a click action: the first step gives 97, then 31 *
     * 97 + 1 = 3008.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 28629151 * result + ((getText() != null)? getText() .hashCode(): 0);
        result = 31 * result + ((getOnClick() != null)? 1: 0);
        return result;
    }

    /**
     * The suggestion is stored as the inherited text, the only property toString shows besides the
     * superclass part.
     */
    @Override
    public SuggestionSelectionModel suggestion(@NonNull String suggestion) {
        onMutation();
        super.setText(suggestion);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public String toString() {
        return "SuggestionSelectionModel_{"
                + "suggestion=" + getText()
                + "}"
            + super.toString();
    }
}

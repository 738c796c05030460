/*
 * Epoxy model for a context-menu row bound through ItemViewHolder, layering chainable setters,
 * equality and bind checks on SuggestionModel's text, icon, enabled, listener and loading state.
 * Each setter calls onMutation before writing and returns this. addTo captures the state when the
 * model is added, and both bind hooks check it is unchanged, so hashCode must reflect every
 * property the row shows.
 */
package app.ticket;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.models.ItemViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;

public class ContextMenuItemModel
    extends SuggestionModel
    implements com.airbnb.epoxy.GeneratedModel<ItemViewHolder>
{
    /**
     * Click listeners are compared only by presence, so two models with different non-null
     * listeners are equal, and a new listener alone does not count as a change.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof ContextMenuItemModel))
        {
            return false;
        }
        if (!super.equals(o))
        {
            return false;
        }
        ContextMenuItemModel that = (ContextMenuItemModel) o;
        if ((getText() != null) ? (!getText().equals(that.getText())) : (that.getText() != null))
        {
            return false;
        }
        if ((getIconRes() != null) ? (!getIconRes().equals(that.getIconRes())) : (that.getIconRes() != null))
        {
            return false;
        }
        if (isEnabled() != that.isEnabled())
        {
            return false;
        }
        if ((getClickListener() == null) != (that.getClickListener() == null))
        {
            return false;
        }
        if (isLoading() != that.isLoading())
        {
            return false;
        }
        return (true);
    }

    @Override
    public void unbind(ItemViewHolder object) {
        super.unbind(object);
    }

    /**
     * Fields are mixed in the order equals checks them, with booleans and listener presence adding
     * 1 or 0; with super hash 0, no text or icon, enabled, no listener and not loading, the steps
     * give 0, 0, 1, 31, 961.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 28629151 * result + ((getText() != null)? getText() .hashCode(): 0);
        result = 31 * result + ((getIconRes() != null)? getIconRes() .hashCode(): 0);
        result = 31 * result + (isEnabled()? 1: 0);
        result = 31 * result + ((getClickListener() != null)? 1: 0);
        result = 31 * result + (isLoading()? 1: 0);
        return result;
    }

    /**
     * Null is allowed and counts as a change, since listener presence feeds both equals and
     * hashCode.
     */
    public ContextMenuItemModel clickListener(@Nullable MenuSelectListener clickListener) {
        onMutation();
        super.setClickListener(clickListener);
        return this;
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent parent) {
        return new ItemViewHolder();
    }

    /**
     * Registers first, then addWithDebugValidation captures the state the bind hooks compare
     * against.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    public ContextMenuItemModel enabled(boolean enabled) {
        onMutation();
        super.setEnabled(enabled);
        return this;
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
     * Null clears the icon and adds 0 to the hash.
     */
    public ContextMenuItemModel setIconResId(@Nullable Integer iconRes) {
        onMutation();
        super.setIconRes(iconRes);
        return this;
    }

    /**
     * The id overloads only narrow the return type for chaining and do not call onMutation.
     */
    @Override
    public ContextMenuItemModel id(long id) {
        super.id(id);
        return this;
    }

    public ContextMenuItemModel id(@Nullable CharSequence text) {
        super.id(text);
        return this;
    }

    public ContextMenuItemModel setNameText(@NonNull String text) {
        onMutation();
        super.setText(text);
        return this;
    }

    /**
     * Stored as the inherited loading property.
     */
    public ContextMenuItemModel setShouldShowLoadingOnClick(boolean shouldShowLoadingOnClick) {
        onMutation();
        super.setLoading(shouldShowLoadingOnClick);
        return this;
    }

    /**
     * Labels use the setter names such as name and shouldShowLoadingOnClick, followed by the
     * superclass string.
     */
    @Override
    public String toString() {
        return "ContextMenuItemModel_{"
                + "name=" + getText()
                + ", iconResId=" + getIconRes()
                + ", enabled=" + isEnabled()
                + ", clickListener=" + getClickListener()
                + ", shouldShowLoadingOnClick=" + isLoading()
                + "}"
            + super.toString();
    }
}

/*
 * Epoxy model for a text pill in the item_ticket_pill layout, holding text, a content description,
 * a background color, an icon and a click listener kept in TextPillEpoxyModel. Setters flag a
 * mutation first, write through to the parent and return the model for chaining. After addTo
 * records the model's state, the pre- and post-bind hooks verify it is unchanged. equals, hashCode
 * and toString cover the same properties, and the click listener counts only by presence.
 */
package app.ui.epoxy2;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.viewholder.ServiceItemViewHolder;

public class TicketPillModel extends TextPillEpoxyModel implements GeneratedModel<ServiceItemViewHolder> {

    @Override
    public void handlePostBind(@NonNull ServiceItemViewHolder epoxyHolder, int position) {
        // Fails with this message if binding changed the model's state.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(@NonNull EpoxyViewHolder holderBase, @NonNull ServiceItemViewHolder epoxyHolder, int position) {
        // Catches edits made between addTo and binding, which would otherwise go unnoticed.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void addTo(@NonNull EpoxyController controller) {
        super.addTo(controller);
        // Registers the model with the controller first, then records the state the bind hooks
        // compare against.
        addWithDebugValidation(controller);
    }

    @Override
    public void unbind(@NonNull ServiceItemViewHolder epoxyHolder) {
        super.unbind(epoxyHolder);
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.item_ticket_pill;
    }

    /**
     * Null is allowed; the value is stored as the parent's background color resource.
     */
    public TicketPillModel setColorRes(@ColorRes @Nullable Integer colorRes) {
        // Called before the write so Epoxy can refuse a change to a model that is already added.
        this.onMutation();
        super.setBackgroundColorRes(colorRes);
        return this;
    }

    /**
     * Text must not be null; it takes part in equals and hashCode, so changing it makes the model
     * differ from its earlier form.
     */
    public TicketPillModel text(@NonNull String text) {
        this.onMutation();
        super.setText(text);
        return this;
    }

    @Override
    public ServiceItemViewHolder createNewHolder(ViewParent parent) {
        // The holder is created without using the parent view.
        return new ServiceItemViewHolder();
    }

    public TicketPillModel iconRes(@DrawableRes @Nullable Integer iconRes) {
        this.onMutation();
        super.setIconRes(iconRes);
        return this;
    }

    @Override
    public TicketPillModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * The id is derived from the char sequence, so equal sequences map to the same id.
     */
    public TicketPillModel id(@Nullable CharSequence text) {
        super.id(text);
        return this;
    }

    /**
     * Replacing one non-null listener with another does not change equals or hashCode.
     */
    public TicketPillModel clickListener(@Nullable View.OnClickListener clickListener) {
        this.onMutation();
        super.setClickListener(clickListener);
        return this;
    }

    /**
     * Must not be null; it is compared and hashed like the text.
     */
    public TicketPillModel contentDescription(@NonNull String contentDescription) {
        this.onMutation();
        super.setContentDescription(contentDescription);
        return this;
    }

    @Override
    public String toString() {
        // The parent's toString follows this model's own fields.
        return "TicketPillModel_{" +
                "text=" + getText() +
                ", contentDescription=" + getContentDescription() +
                ", color=" + getBackgroundColorRes() +
                ", icon=" + getIconRes() +
                ", onClickListener=" + getClickListener() +
                "}" + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TicketPillModel)) return false;
        // Parent state must match before the pill's own fields are compared.
        if (!super.equals(o)) return false;
        TicketPillModel that = (TicketPillModel) o;
        // Null-safe comparison: both null matches, and exactly one null does not.
        if (getText() != null ? !getText().equals(that.getText()) : that.getText() != null) return false;
        if (getContentDescription() != null ? !getContentDescription().equals(that.getContentDescription()) : that.getContentDescription() != null) return false;
        if (getBackgroundColorRes() != null ? !getBackgroundColorRes().equals(that.getBackgroundColorRes()) : that.getBackgroundColorRes() != null) return false;
        if (getIconRes() != null ? !getIconRes().equals(that.getIconRes()) : that.getIconRes() != null) return false;
        // Listener identity is ignored; only presence must agree.
        if ((getClickListener() == null) != (that.getClickListener() == null)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The parent's hash is scaled by 28629151, and each later property is folded in with
        // factor 31, with null counting as 0.
        result = 28629151 * result + (getText() != null ? getText().hashCode() : 0);
        result = 31 * result + (getContentDescription() != null ? getContentDescription().hashCode() : 0);
        result = 31 * result + (getBackgroundColorRes() != null ? getBackgroundColorRes().hashCode() : 0);
        result = 31 * result + (getIconRes() != null ? getIconRes().hashCode() : 0);
        // Contributes 1 for a set listener and 0 otherwise, consistent with equals.
        result = 31 * result + (getClickListener() != null ? 1 : 0);
        return result;
    }
}

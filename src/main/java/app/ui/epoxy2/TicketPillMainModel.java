/*
 * Epoxy model for a ticket pill list item, bound to the item_ticket_pill layout through a
 * ServiceItemViewHolder. It carries a ticket list, a timestamp, a background color, an icon and a
 * click listener, all stored by TicketsEpoxyModel. Each chainable setter calls onMutation, writes
 * through to the parent's setter and returns this. Once addTo records the model's state, the pre-
 * and post-bind hooks check that the state has not changed. equals and hashCode cover every
 * property so Epoxy's diffing can tell when the item must rebind.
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

import ticketing2.Ticket;

import java.util.List;

import org.threeten.bp.LocalDateTime;

public class TicketPillMainModel extends TicketsEpoxyModel implements GeneratedModel<ServiceItemViewHolder> {

    @Override
    public void handlePostBind(@NonNull ServiceItemViewHolder epoxyHolder, int position) {
        // Runs after binding and fails with this message if the bind itself altered the model's
        // state.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(@NonNull EpoxyViewHolder holderBase, @NonNull ServiceItemViewHolder epoxyHolder, int position) {
        // Runs before binding, so an edit made after addTo surfaces here with this message instead
        // of passing unnoticed.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void addTo(@NonNull EpoxyController controller) {
        super.addTo(controller);
        // Adds the model to the controller, then records its current state so the bind hooks have
        // something to compare against.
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
     * Accepts null and stores the value as the parent's background color resource, which toString
     * shows as color.
     */
    public TicketPillMainModel setColorRes(@ColorRes @Nullable Integer colorRes) {
        // Must precede the write: onMutation is where Epoxy can reject edits to a model already
        // added to a controller.
        this.onMutation();
        super.setBackgroundColorRes(colorRes);
        return this;
    }

    @Override
    public ServiceItemViewHolder createNewHolder(ViewParent parent) {
        // The parent view is not used; the holder starts empty and is filled by the parent model's
        // bind.
        return new ServiceItemViewHolder();
    }

    public TicketPillMainModel iconRes(@DrawableRes @Nullable Integer iconRes) {
        this.onMutation();
        super.setIconRes(iconRes);
        return this;
    }

    @Override
    public TicketPillMainModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Epoxy derives the numeric id from the char sequence, so equal sequences give the same id.
     */
    public TicketPillMainModel id(@Nullable CharSequence contentDescription) {
        super.id(contentDescription);
        return this;
    }

    /**
     * Only whether a listener is set counts for equals and hashCode, not which listener it is.
     */
    public TicketPillMainModel clickListener(@Nullable View.OnClickListener clickListener) {
        this.onMutation();
        super.setClickListener(clickListener);
        return this;
    }

    public TicketPillMainModel tickets(@NonNull List<Ticket> tickets) {
        this.onMutation();
        super.setTickets(tickets);
        return this;
    }

    public TicketPillMainModel timestamp(@NonNull LocalDateTime timestamp) {
        this.onMutation();
        super.setTimestamp(timestamp);
        return this;
    }

    @Override
    public String toString() {
        // The parent's toString is appended, so its own fields follow this model's fields.
        return "TicketPillMainModel_{" +
                "tickets=" + getTickets() +
                ", color=" + getBackgroundColorRes() +
                ", icon=" + getIconRes() +
                ", timestamp=" + getTimestamp() +
                ", onClickListener=" + getClickListener() +
                "}" + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // instanceof also admits subclasses; super.equals then compares the state kept by the
        // parent model.
        if (!(o instanceof TicketPillMainModel)) return false;
        if (!super.equals(o)) return false;
        TicketPillMainModel that = (TicketPillMainModel) o;
        // Each property is compared null-safely: two nulls match, and a null against a value does
        // not.
        if (getTickets() != null ? !getTickets().equals(that.getTickets()) : that.getTickets() != null) return false;
        if (getBackgroundColorRes() != null ? !getBackgroundColorRes().equals(that.getBackgroundColorRes()) : that.getBackgroundColorRes() != null) return false;
        if (getIconRes() != null ? !getIconRes().equals(that.getIconRes()) : that.getIconRes() != null) return false;
        if (getTimestamp() != null ? !getTimestamp().equals(that.getTimestamp()) : that.getTimestamp() != null) return false;
        // Listeners compare only by presence, so two models with different non-null listeners are
        // equal and swapping the listener alone is not a change.
        if ((getClickListener() == null) != (that.getClickListener() == null)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from the parent's hash; 28629151 multiplies only that first term, and each later
        // step multiplies by 31 before adding a property's hash, with 0 for null.
        int result = super.hashCode();
        result = 28629151 * result + (getTickets() != null ? getTickets().hashCode() : 0);
        result = 31 * result + (getBackgroundColorRes() != null ? getBackgroundColorRes().hashCode() : 0);
        result = 31 * result + (getIconRes() != null ? getIconRes().hashCode() : 0);
        result = 31 * result + (getTimestamp() != null ? getTimestamp().hashCode() : 0);
        // Adds 1 or 0 for listener presence, matching equals, which ignores which listener is set.
        result = 31 * result + (getClickListener() != null ? 1 : 0);
        return result;
    }
}

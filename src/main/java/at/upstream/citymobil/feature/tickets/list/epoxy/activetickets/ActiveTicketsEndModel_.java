/*
 * Defines the Epoxy list item that closes the active-tickets section. It holds one Ticket and
 * inflates view_active_ticket_end by default. Callers chain id, activeTicket and any of the four
 * listener setters, and each setter calls onMutation before writing. The model is then added to an
 * EpoxyController, which records its state. Equality and hash combine the superclass state, the
 * ticket's own equals and hashCode, and only whether each listener is set, and the pre-bind and
 * post-bind checks rely on these. Bind, unbind and visibility events are passed with this model
 * and its TicketHistoryHolder to whichever listener is stored.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.activetickets;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.api.model.tickets.Ticket;
import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder;

/**
 * Generated file. Do not modify!
 */
public class ActiveTicketsEndModel_ extends ActiveTicketsEndModel implements
        GeneratedModel<TicketHistoryHolder>,
        ActiveTicketsEndModelBuilder {
    /**
     * Null means the event is not forwarded. These fields change only through the setters below
     * and through reset.
     */
    private OnModelBoundListener<ActiveTicketsEndModel_, TicketHistoryHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<ActiveTicketsEndModel_, TicketHistoryHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<ActiveTicketsEndModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<ActiveTicketsEndModel_, TicketHistoryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    /**
     * Once the superclass has added the model, addWithDebugValidation records its state for the
     * later bind checks.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ActiveTicketsEndModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ActiveTicketsEndModel_ that = (ActiveTicketsEndModel_) o;
        // Only presence is compared. Two models that each hold a listener are equal even if the
        // listener objects differ, so a new listener alone does not mark the item as changed.
        if ((onModelBoundListener_epoxyGeneratedModel == null)
                != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null)
                != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)
                != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null)
                != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // The ticket is compared with its own equals. Two null tickets match, and a null ticket
        // never matches a set one.
        if (getActiveTicket() != null ? !getActiveTicket().equals(that.getActiveTicket()) : that.getActiveTicket() != null) {
            return false;
        }
        return true;
    }

    /**
     * Must agree with equals. A listener adds 1 if present and 0 if absent, and the ticket's hash
     * is added last. With nothing set, the result is super.hashCode() times 28629151, which is
     * 31^5, and int overflow wraps.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getActiveTicket() != null ? getActiveTicket().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The ticket is printed through its own toString, ahead of the superclass text.
        return "ActiveTicketsEndModel_{"
                + "activeTicket=" + getActiveTicket()
                + "}"
                + super.toString();
    }

    @Override
    public ActiveTicketsEndModel_ hide() {
        // Returns this typed as ActiveTicketsEndModel_ so that builder chains keep the concrete
        // type.
        super.hide();
        return this;
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // Used unless layout(int) supplies another resource.
        return R.layout.view_active_ticket_end;
    }

    @Override
    public ActiveTicketsEndModel_ show() {
        super.show();
        return this;
    }

    @Override
    public TicketHistoryHolder createNewHolder(ViewParent parent) {
        // The parent is not used. The returned holder is empty until the library attaches it to
        // the inflated view.
        return new TicketHistoryHolder();
    }

    @Override
    public void unbind(TicketHistoryHolder object) {
        // The superclass unbind runs before the listener is told, so the listener sees an already
        // unbound holder.
        super.unbind(object);

        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight,
            float percentVisibleWidth, int visibleHeight, int visibleWidth,
            TicketHistoryHolder object) {
        // The listener runs first and gets all four measurements, then the superclass handles
        // them.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, TicketHistoryHolder object) {
        // As above, the listener sees the new state before the superclass does.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public ActiveTicketsEndModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public ActiveTicketsEndModel_ onBind(
            OnModelBoundListener<ActiveTicketsEndModel_, TicketHistoryHolder> listener) {
        // onMutation comes before storing the listener, so a listener change on an added model is
        // reported the same way a ticket change is.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public ActiveTicketsEndModel_ onUnbind(
            OnModelUnboundListener<ActiveTicketsEndModel_, TicketHistoryHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public ActiveTicketsEndModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ActiveTicketsEndModel_, TicketHistoryHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public ActiveTicketsEndModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<ActiveTicketsEndModel_, TicketHistoryHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * Reads the ticket without onMutation, so it is permitted after the model has been added.
     */
    public Ticket activeTicket() {
        return super.getActiveTicket();
    }

    @Override
    public ActiveTicketsEndModel_ activeTicket(Ticket activeTicket) {
        // The mutation check must run before setActiveTicket, so the state is never changed
        // unchecked.
        onMutation();
        super.setActiveTicket(activeTicket);
        return this;
    }

    @Override
    public ActiveTicketsEndModel_ id(long id) {
        // Each id overload hands its keys to the superclass, which computes the model id, and
        // returns this.
        super.id(id);
        return this;
    }

    @Override
    public ActiveTicketsEndModel_ id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public ActiveTicketsEndModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public ActiveTicketsEndModel_ id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public ActiveTicketsEndModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public ActiveTicketsEndModel_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public ActiveTicketsEndModel_ layout(@LayoutRes int layoutRes) {
        // Replaces view_active_ticket_end for this model only.
        super.layout(layoutRes);
        return this;
    }

    @Override
    public ActiveTicketsEndModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public ActiveTicketsEndModel_ reset() {
        // Listeners and the ticket are cleared without onMutation, and then the superclass resets
        // its own fields.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setActiveTicket(null);
        super.reset();
        return this;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, TicketHistoryHolder object, final int position) {
        // Before binding, the current state must equal the state recorded in addTo. Otherwise the
        // check fails with this message.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final TicketHistoryHolder object, int position) {
        // The listener gets the adapter position as well. The second check then catches any change
        // made during bind, including a change made by this listener.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }
}

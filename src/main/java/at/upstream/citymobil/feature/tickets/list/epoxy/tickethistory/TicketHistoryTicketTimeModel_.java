/*
 * Wraps the ticket-history "time" row model in a fluent builder for an Epoxy controller and adds
 * optional bound, unbound and visibility callbacks. Each setter calls onMutation before it changes
 * state and returns this, so calls chain. Equality and hashing combine the superclass state with
 * oldTicket, ticketViewModel and whether each listener is set. Epoxy uses that to decide whether a
 * row must be rebound. The pre-bind and post-bind hooks check that the model's state has not
 * changed since it was added to the controller.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.tickethistory;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.api.model.tickets.Ticket;
import at.upstream.citymobil.feature.tickets.list.TicketViewModel;
import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder;

import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Row model bound to a TicketHistoryHolder; instances are configured through the builder methods
 * and then passed to a controller with addTo.
 */
public class TicketHistoryTicketTimeModel_ extends TicketHistoryTicketTimeModel
        implements GeneratedModel<TicketHistoryHolder>,
        TicketHistoryTicketTimeModelBuilder {
    /**
     * A null listener means no callback. equals and hashCode only check whether a listener is set,
     * never which instance it is.
     */
    private OnModelBoundListener<TicketHistoryTicketTimeModel_, TicketHistoryHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<TicketHistoryTicketTimeModel_, TicketHistoryHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<TicketHistoryTicketTimeModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<TicketHistoryTicketTimeModel_, TicketHistoryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public TicketHistoryTicketTimeModel_() {
        super();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // Used unless layout(int) supplies another resource.
        return R.layout.item_ticket_time;
    }

    /**
     * Add a model to the builder to be added to an {@link EpoxyController}
     * @param modelClass the {@link EpoxyController} to add the model to once built
     */
    @Override
    public void addTo(EpoxyController modelClass) {
        // The superclass adds the model first, and only then does the debug validation run against
        // the controller it now belongs to.
        super.addTo(modelClass);
        addWithDebugValidation(modelClass);
    }

    @Override
    @SuppressWarnings({"unchecked", "EqualsReplaceableByObjectsCall"})
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TicketHistoryTicketTimeModel_)) return false;
        // Fields held by the superclass chain must match before the fields declared here are
        // compared.
        if (!super.equals(o)) return false;
        TicketHistoryTicketTimeModel_ that = (TicketHistoryTicketTimeModel_) o;
        // Listeners are compared only as present or absent, so two models that each hold a new
        // non-null listener still count as equal and do not force a rebind.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // oldTicket lives in the superclass and is read through its getter. ticketViewModel is a
        // field reachable from here and is read directly. Two nulls count as equal.
        if (getOldTicket() != null ? !getOldTicket().equals(that.getOldTicket()) : that.getOldTicket() != null) {
            return false;
        }
        if (ticketViewModel != null ? !ticketViewModel.equals(that.ticketViewModel) : that.ticketViewModel != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals so that equal models hash alike. Each listener adds 1 if set and 0 if
        // not. For example, a superclass hash h with only the bound listener set gives ((31h + 1)
        // * 31) * 31 * 31 before the ticket terms are added.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getOldTicket() != null ? getOldTicket().hashCode() : 0);
        result = 31 * result + (ticketViewModel != null ? ticketViewModel.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints only the two data fields; listeners are left out, and the superclass description
        // is appended after the closing brace.
        return "TicketHistoryTicketTimeModel_{"
                + "oldTicket=" + getOldTicket()
                + ", ticketViewModel=" + ticketViewModel
                + "}"
                + super.toString();
    }

    @Override
    public void unbind(TicketHistoryHolder object) {
        // The superclass unbinds first, so the listener sees the holder after the base cleanup has
        // run.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public TicketHistoryHolder createNewHolder(ViewParent parent) {
        // The parent view is ignored; a holder needs no arguments to be created.
        return new TicketHistoryHolder();
    }

    @Override
    public void handlePostBind(final TicketHistoryHolder object, int position) {
        // The bound listener runs before the validation below, so a listener that mutates the
        // model during bind is caught by that check.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        // Fails with this message if the state differs from the state captured when the model was
        // added, using position to identify the row.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder viewHolder, final TicketHistoryHolder object,
                              final int position) {
        // Catches changes made between addTo and binding, before any view is touched.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the "
                + "controller and being bound.", position);
    }

    @Override
    public TicketHistoryTicketTimeModel_ oldTicket(Ticket oldTicket) {
        // Called before the value changes so a change to a model already added to a controller can
        // be detected.
        onMutation();
        super.setOldTicket(oldTicket);
        return this;
    }

    /**
     * Overload with no argument reads the value back instead of setting it.
     */
    public Ticket oldTicket() {
        return super.getOldTicket();
    }

    @Override
    public TicketHistoryTicketTimeModel_ ticketViewModel(TicketViewModel ticketViewModel) {
        // Same order as oldTicket: the mutation is signalled first and the field is assigned
        // afterwards.
        onMutation();
        this.ticketViewModel = ticketViewModel;
        return this;
    }

    public TicketViewModel ticketViewModel() {
        return this.ticketViewModel;
    }

    /**
     * onBind
     *
     * @param onModelBoundListener Callback to receive a callback for this event
     */
    @Override
    public TicketHistoryTicketTimeModel_ onBind(
            OnModelBoundListener<TicketHistoryTicketTimeModel_, TicketHistoryHolder> onModelBoundListener) {
        // Storing a listener counts as a mutation because listener presence is part of equals.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }

    /**
     * onUnbind
     *
     * @param onModelUnboundListener Callback to call when this event occurs
     */
    @Override
    public TicketHistoryTicketTimeModel_ onUnbind(
            OnModelUnboundListener<TicketHistoryTicketTimeModel_, TicketHistoryHolder> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    /**
     * onVisibilityChanged
     *
     * @param onModelVisibilityChangedListener Callback to receive a callback for this event
     */
    @Override
    public TicketHistoryTicketTimeModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<TicketHistoryTicketTimeModel_, TicketHistoryHolder> onModelVisibilityChangedListener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
        return this;
    }

    /**
     * onVisibilityStateChanged
     *
     * @param onModelVisibilityStateChangedListener Callback to receive a callback for this event
     */
    @Override
    public TicketHistoryTicketTimeModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<TicketHistoryTicketTimeModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
        return this;
    }

    @Override
    public TicketHistoryTicketTimeModel_ layout(@LayoutRes int layoutRes) {
        // Delegates to the superclass and only narrows the return type to keep the chain typed as
        // this class.
        super.layout(layoutRes);
        return this;
    }

    /**
     * Defines a custom span size
     *
     * @param spanSizeOverride Callback to call to get the model span size
     */
    @Override
    public TicketHistoryTicketTimeModel_ spanSizeOverride(
            @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    /**
     * Used to reset the object to it's default state, usually so it can be recycled. Objects
     * should override this method and clear their data.
     */
    @Override
    public TicketHistoryTicketTimeModel_ reset() {
        // Clears every field declared or set here, including the inherited oldTicket, and then
        // lets the superclass reset its own state. A reset model has no listeners and null data.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setOldTicket(null);
        ticketViewModel = null;
        super.reset();
        return this;
    }

    @Override
    public void onVisibilityStateChanged(
            int visibilityState, TicketHistoryHolder object) {
        // The user listener is notified before the superclass handles the visibility state.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public void onVisibilityChanged(
            float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth,
            TicketHistoryHolder object) {
        // All four measurements pass to the listener unchanged, ahead of the superclass handling.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public TicketHistoryTicketTimeModel_ id(long id) {
        // Each id overload forwards to the matching superclass method and returns this, so the id
        // can sit anywhere in a builder chain.
        super.id(id);
        return this;
    }

    @Override
    public TicketHistoryTicketTimeModel_ id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public TicketHistoryTicketTimeModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public TicketHistoryTicketTimeModel_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public TicketHistoryTicketTimeModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public TicketHistoryTicketTimeModel_ id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public TicketHistoryTicketTimeModel_ show() {
        super.show();
        return this;
    }

    @Override
    public TicketHistoryTicketTimeModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public TicketHistoryTicketTimeModel_ hide() {
        super.hide();
        return this;
    }

}

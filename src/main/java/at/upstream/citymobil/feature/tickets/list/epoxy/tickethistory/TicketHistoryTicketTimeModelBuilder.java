package at.upstream.citymobil.feature.tickets.list.epoxy.tickethistory;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.api.model.tickets.Ticket;
import at.upstream.citymobil.feature.tickets.list.TicketViewModel;

import com.airbnb.epoxy.EpoxyModel;

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * A Epoxy model builder for an {@link com.airbnb.epoxy.EpoxyModel} representing a view, with a {@link TicketHistoryHolder}.
 */
public interface TicketHistoryTicketTimeModelBuilder {
    /**
     * Set an ID for this model
     *
     * @param id A stable ID for the model
     */
    TicketHistoryTicketTimeModelBuilder id(long id);

    /**
     * Set an ID for this model
     */
    TicketHistoryTicketTimeModelBuilder id(long id1, long id2);

    /**
     * Set an ID for this model
     *
     * @param key A stable ID for the model
     */
    TicketHistoryTicketTimeModelBuilder id(@Nullable CharSequence key);

    /**
     * Set an ID for this model
     *
     * @param otherKeys A stable ID for the model
     */
    TicketHistoryTicketTimeModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    /**
     * Set an ID for this model
     *
     * @param key A stable ID for the model
     */
    TicketHistoryTicketTimeModelBuilder id(@Nullable CharSequence key, long id);

    /**
     * Set an ID for this model
     *
     * @param ids A stable ID for the model
     */
    TicketHistoryTicketTimeModelBuilder id(@Nullable Number... ids);

    /**
     * layout res
     *
     * @param layoutRes Default layout to use for this model
     */
    TicketHistoryTicketTimeModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * Sets the ticket stored on the model and returns the builder so calls can be chained. In
     * TicketHistoryTicketTimeModel_ this counts as a mutation and the value takes part in equals
     * and hashCode. Passing a ticket that is not equal to the previous one therefore makes Epoxy
     * treat the model as changed.
     */
    TicketHistoryTicketTimeModelBuilder oldTicket(Ticket oldTicket);

    /**
     * onBind
     *
     * @param onModelBoundListener Callback to receive a callback for this event
     */
    TicketHistoryTicketTimeModelBuilder onBind(
            OnModelBoundListener<TicketHistoryTicketTimeModel_, TicketHistoryHolder> onModelBoundListener
    );

    /**
     * onUnbind
     *
     * @param onModelUnboundListener Callback to call when this event occurs
     */
    TicketHistoryTicketTimeModelBuilder onUnbind(
            OnModelUnboundListener<TicketHistoryTicketTimeModel_, TicketHistoryHolder> onModelUnboundListener
    );

    /**
     * onVisibilityChanged
     *
     * @param onModelVisibilityChangedListener Callback to receive a callback for this event
     */
    TicketHistoryTicketTimeModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<TicketHistoryTicketTimeModel_, TicketHistoryHolder> onModelVisibilityChangedListener
    );

    /**
     * onVisibilityStateChanged
     *
     * @param onModelVisibilityStateChangedListener Callback to receive a callback for this event
     */
    TicketHistoryTicketTimeModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<TicketHistoryTicketTimeModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener
    );

    /**
     * Sets the view model the item reads from and returns the builder for chaining.
     * TicketHistoryTicketTimeModel_ compares it with equals, so how TicketViewModel defines
     * equality decides whether a rebuilt model counts as changed.
     */
    TicketHistoryTicketTimeModelBuilder ticketViewModel(TicketViewModel ticketViewModel);

    /**
     * Defines a custom span size
     *
     * @param spanSizeOverride Callback to call to get the model span size
     */
    TicketHistoryTicketTimeModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

}

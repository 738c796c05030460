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
public interface TicketHistoryTicketTitleModelBuilder {
    /**
     * Set an ID for this model
     *
     * @param id A stable ID for the model
     */
    TicketHistoryTicketTitleModelBuilder id(long id);

    /**
     * Set an ID for this model
     */
    TicketHistoryTicketTitleModelBuilder id(long id1, long id2);

    /**
     * Set an ID for this model
     *
     * @param key A stable ID for the model
     */
    TicketHistoryTicketTitleModelBuilder id(@Nullable CharSequence key);

    /**
     * Set an ID for this model
     *
     * @param otherKeys A stable ID for the model
     */
    TicketHistoryTicketTitleModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    /**
     * Set an ID for this model
     *
     * @param key A stable ID for the model
     */
    TicketHistoryTicketTitleModelBuilder id(@Nullable CharSequence key, long id);

    /**
     * Set an ID for this model
     *
     * @param ids A stable ID for the model
     */
    TicketHistoryTicketTitleModelBuilder id(@Nullable Number... ids);

    /**
     * layout res
     *
     * @param layoutRes Default layout to use for this model
     */
    TicketHistoryTicketTitleModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * Sets the ticket the title row is built from and returns this builder so calls can be
     * chained.
     */
    TicketHistoryTicketTitleModelBuilder oldTicket(Ticket oldTicket);

    /**
     * onBind
     *
     * @param onModelBoundListener Callback to receive a callback for this event
     */
    TicketHistoryTicketTitleModelBuilder onBind(
            OnModelBoundListener<TicketHistoryTicketTitleModel_, TicketHistoryHolder> onModelBoundListener
    );

    /**
     * onUnbind
     *
     * @param onModelUnboundListener Callback to call when this event occurs
     */
    TicketHistoryTicketTitleModelBuilder onUnbind(
            OnModelUnboundListener<TicketHistoryTicketTitleModel_, TicketHistoryHolder> onModelUnboundListener
    );

    /**
     * onVisibilityChanged
     *
     * @param onModelVisibilityChangedListener Callback to receive a callback for this event
     */
    TicketHistoryTicketTitleModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<TicketHistoryTicketTitleModel_, TicketHistoryHolder> onModelVisibilityChangedListener
    );

    /**
     * onVisibilityStateChanged
     *
     * @param onModelVisibilityStateChangedListener Callback to receive a callback for this event
     */
    TicketHistoryTicketTitleModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<TicketHistoryTicketTitleModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener
    );

    /**
     * Sets the view model the title row reads from. Like the other setters, it returns the builder
     * so the listener, id and layout calls can follow in one chain.
     */
    TicketHistoryTicketTitleModelBuilder ticketViewModel(TicketViewModel ticketViewModel);

    /**
     * Defines a custom span size
     *
     * @param spanSizeOverride Callback to call to get the model span size
     */
    TicketHistoryTicketTitleModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

}

/*
 * Declares the chainable setters for the ticket price row of the ticket history list: ids, layout,
 * listeners and span size, plus two data inputs, oldTicket and ticketViewModel. Each method
 * returns the builder, and the listener types are bound to TicketHistoryTicketPriceModel_ and
 * TicketHistoryHolder.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.tickethistory;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.api.model.tickets.Ticket;
import at.upstream.citymobil.feature.tickets.list.TicketViewModel;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder;

public interface TicketHistoryTicketPriceModelBuilder {
    TicketHistoryTicketPriceModelBuilder id(long id);

    TicketHistoryTicketPriceModelBuilder id(long id1, long id2);

    TicketHistoryTicketPriceModelBuilder id(@Nullable CharSequence key);

    TicketHistoryTicketPriceModelBuilder id(@Nullable CharSequence key, long id);

    /**
     * Each id overload derives one stable model id from its arguments, so the controller's diff
     * can recognise the same row between builds.
     */
    TicketHistoryTicketPriceModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    TicketHistoryTicketPriceModelBuilder id(@Nullable Number... ids);

    TicketHistoryTicketPriceModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * Both data setters feed the model's equals and hashCode, so changing either value makes the
     * row a different model and leads to a rebind.
     */
    TicketHistoryTicketPriceModelBuilder oldTicket(Ticket oldTicket);

    TicketHistoryTicketPriceModelBuilder onBind(OnModelBoundListener<TicketHistoryTicketPriceModel_, TicketHistoryHolder> listener);

    TicketHistoryTicketPriceModelBuilder onUnbind(OnModelUnboundListener<TicketHistoryTicketPriceModel_, TicketHistoryHolder> listener);

    TicketHistoryTicketPriceModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TicketHistoryTicketPriceModel_, TicketHistoryHolder> listener);

    TicketHistoryTicketPriceModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TicketHistoryTicketPriceModel_, TicketHistoryHolder> listener);

    TicketHistoryTicketPriceModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    TicketHistoryTicketPriceModelBuilder ticketViewModel(TicketViewModel ticketViewModel);
}

/*
 * Lists the chainable configuration calls for the active-ticket time row. These cover the id
 * forms, a layout override, the ticket, the view model, four typed callbacks and a span-size
 * override. Every call returns the builder, so a whole row can be set up in one expression. show,
 * hide and reset exist on the model class but are not offered here.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.activetickets;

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

public interface ActiveTicketsTicketTimeModelBuilder {

  /**
   * The id overloads accept a single long, a pair of longs, Number varargs or character keys, and
   * together they identify the row for diffing.
   */
  ActiveTicketsTicketTimeModelBuilder id(long id);

  ActiveTicketsTicketTimeModelBuilder id(@Nullable Number... ids);

  ActiveTicketsTicketTimeModelBuilder id(long id1, long id2);

  ActiveTicketsTicketTimeModelBuilder id(@Nullable CharSequence key);

  ActiveTicketsTicketTimeModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  ActiveTicketsTicketTimeModelBuilder id(@Nullable CharSequence key, long id);

  ActiveTicketsTicketTimeModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * The ticket and view model given here are the row's data and take part in equality.
   */
  ActiveTicketsTicketTimeModelBuilder activeTicket(Ticket activeTicket);

  ActiveTicketsTicketTimeModelBuilder ticketViewModel(TicketViewModel ticketViewModel);

  /**
   * Each listener is typed to ActiveTicketsTicketTimeModel_, so the callback receives the concrete
   * row together with its TicketHistoryHolder.
   */
  ActiveTicketsTicketTimeModelBuilder onBind(
      OnModelBoundListener<ActiveTicketsTicketTimeModel_, TicketHistoryHolder> onModelBoundListener);

  ActiveTicketsTicketTimeModelBuilder onUnbind(
      OnModelUnboundListener<ActiveTicketsTicketTimeModel_, TicketHistoryHolder> onModelUnboundListener);

  ActiveTicketsTicketTimeModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ActiveTicketsTicketTimeModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener);

  ActiveTicketsTicketTimeModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ActiveTicketsTicketTimeModel_, TicketHistoryHolder> onModelVisibilityChangedListener);

  /**
   * Takes an EpoxyModel.c, which may be null.
   */
  ActiveTicketsTicketTimeModelBuilder spanSizeOverride(@Nullable EpoxyModel.c spanSizeOverride);
}

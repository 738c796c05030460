/*
 * Declares the chainable setters used to configure a row that shows an active ticket's price: the
 * Ticket itself, the shared TicketViewModel, layout, span size, ids and four lifecycle or
 * visibility listeners. Each method returns the builder so that calls can be chained. Its
 * listeners are typed to ActiveTicketsTicketPriceModel_ and to the same TicketHistoryHolder that
 * the group rows use.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.activetickets;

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

public interface ActiveTicketsTicketPriceModelBuilder {
  ActiveTicketsTicketPriceModelBuilder onBind(
      OnModelBoundListener<ActiveTicketsTicketPriceModel_, TicketHistoryHolder> listener);

  ActiveTicketsTicketPriceModelBuilder onUnbind(
      OnModelUnboundListener<ActiveTicketsTicketPriceModel_, TicketHistoryHolder> listener);

  /**
   * Sets the single ticket whose price the row shows. This differs from the group builder, which
   * takes a whole ActiveTicketGroup.
   */
  ActiveTicketsTicketPriceModelBuilder activeTicket(Ticket activeTicket);

  ActiveTicketsTicketPriceModelBuilder ticketViewModel(TicketViewModel ticketViewModel);

  ActiveTicketsTicketPriceModelBuilder layout(@LayoutRes int layoutRes);

  ActiveTicketsTicketPriceModelBuilder spanSizeOverride(@Nullable
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  ActiveTicketsTicketPriceModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ActiveTicketsTicketPriceModel_, TicketHistoryHolder> listener);

  ActiveTicketsTicketPriceModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ActiveTicketsTicketPriceModel_, TicketHistoryHolder> listener);

  /**
   * Each id overload sets the row's identity from a different key shape, and all of them return
   * this builder type for chaining.
   */
  ActiveTicketsTicketPriceModelBuilder id(long id);

  ActiveTicketsTicketPriceModelBuilder id(long id1, long id2);

  ActiveTicketsTicketPriceModelBuilder id(@Nullable CharSequence key);

  ActiveTicketsTicketPriceModelBuilder id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys);

  ActiveTicketsTicketPriceModelBuilder id(@Nullable CharSequence key, long id);

  /**
   * The varargs Number form lets the row's identity be built from several numeric parts at once.
   */
  ActiveTicketsTicketPriceModelBuilder id(@Nullable Number... ids);
}

/*
 * Declares the chainable setters used to configure one active-ticket-group row: the ticket group,
 * the shared TicketViewModel, layout, span size, ids and four lifecycle or visibility listeners.
 * Every method returns the builder, so a controller can set up a row in one chained expression.
 * The listener types name ActiveTicketsGroupModel_ and TicketHistoryHolder, so each callback
 * receives the concrete model and holder.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.activetickets;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.feature.tickets.list.TicketViewModel;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder;

public interface ActiveTicketsGroupModelBuilder {
  ActiveTicketsGroupModelBuilder onBind(
      OnModelBoundListener<ActiveTicketsGroupModel_, TicketHistoryHolder> listener);

  ActiveTicketsGroupModelBuilder onUnbind(
      OnModelUnboundListener<ActiveTicketsGroupModel_, TicketHistoryHolder> listener);

  /**
   * Sets the group of active tickets that the row shows.
   */
  ActiveTicketsGroupModelBuilder ticketGroup(ActiveTicketGroup ticketGroup);

  ActiveTicketsGroupModelBuilder ticketViewModel(TicketViewModel ticketViewModel);

  ActiveTicketsGroupModelBuilder layout(@LayoutRes int layoutRes);

  ActiveTicketsGroupModelBuilder spanSizeOverride(@Nullable
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  ActiveTicketsGroupModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ActiveTicketsGroupModel_, TicketHistoryHolder> listener);

  ActiveTicketsGroupModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ActiveTicketsGroupModel_, TicketHistoryHolder> listener);

  /**
   * Each id overload sets the row's identity from a different key shape (one long, two longs, text
   * keys, text plus long, or several numbers), and all of them return the builder for chaining.
   */
  ActiveTicketsGroupModelBuilder id(long id);

  ActiveTicketsGroupModelBuilder id(long id1, long id2);

  ActiveTicketsGroupModelBuilder id(@Nullable CharSequence key);

  ActiveTicketsGroupModelBuilder id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys);

  ActiveTicketsGroupModelBuilder id(@Nullable CharSequence key, long id);

  ActiveTicketsGroupModelBuilder id(@Nullable Number... ids);
}

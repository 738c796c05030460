package at.upstream.citymobil.feature.tickets.list.epoxy.activetickets;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.api.model.tickets.Ticket;
import at.upstream.citymobil.feature.tickets.list.TicketViewModel;

import com.airbnb.epoxy.EpoxyModel;

import app.core.ui.tickets.epoxy.holder.TicketHistoryHolder;

import e.a.a.c0;
import e.a.a.g0;
import e.a.a.h0;
import e.a.a.i0;

/**
 * Chainable setters for the ticket time row. Each one returns the builder, and the listener types
 * are parameterised on ActiveTicketsTicketTimeModel_ rather than on this interface.
 */
public interface ActiveTicketsTicketTimeModelBuilder {

  ActiveTicketsTicketTimeModelBuilder id(long id);

  ActiveTicketsTicketTimeModelBuilder id(@Nullable Number... ids);

  ActiveTicketsTicketTimeModelBuilder id(long id1, long id2);

  ActiveTicketsTicketTimeModelBuilder id(@Nullable CharSequence key);

  ActiveTicketsTicketTimeModelBuilder id(@Nullable CharSequence key1, @Nullable CharSequence... otherKeys);

  ActiveTicketsTicketTimeModelBuilder id(@Nullable CharSequence key, long id);

  ActiveTicketsTicketTimeModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * In ActiveTicketsTicketTimeModel_, this setter, ticketViewModel and the four listener setters
   * call onMutation. The id, layout and span setters do not.
   */
  ActiveTicketsTicketTimeModelBuilder activeTicket(Ticket activeTicket);

  ActiveTicketsTicketTimeModelBuilder ticketViewModel(TicketViewModel ticketViewModel);

  ActiveTicketsTicketTimeModelBuilder onBind(
      c0<ActiveTicketsTicketTimeModel_, TicketHistoryHolder> onModelBoundListener);

  ActiveTicketsTicketTimeModelBuilder onUnbind(
      g0<ActiveTicketsTicketTimeModel_, TicketHistoryHolder> onModelUnboundListener);

  ActiveTicketsTicketTimeModelBuilder onVisibilityStateChanged(
      i0<ActiveTicketsTicketTimeModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener);

  ActiveTicketsTicketTimeModelBuilder onVisibilityChanged(
      h0<ActiveTicketsTicketTimeModel_, TicketHistoryHolder> onModelVisibilityChangedListener);

  ActiveTicketsTicketTimeModelBuilder spanSizeOverride(@Nullable EpoxyModel.c spanSizeOverride);
}

package at.upstream.citymobil.feature.tickets.list.epoxy.activetickets;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder;

import at.upstream.citymobil.api.model.tickets.Ticket;
import at.upstream.citymobil.feature.tickets.list.TicketViewModel;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chainable setters for the active ticket title row. Each call returns the builder, so a row can
 * be set up in one expression.
 */
public interface ActiveTicketsTicketTitleModelBuilder {
  /**
   * @param layoutRes The layout for this model.
   */
  ActiveTicketsTicketTitleModelBuilder layout(@LayoutRes int layoutRes);

  /**
   * All id overloads set the single id that matches this row across rebuilds, and a later call
   * replaces an earlier one. The id should not repeat among models in the same controller.
   */
  ActiveTicketsTicketTitleModelBuilder id(@Nullable Number... ids);

  ActiveTicketsTicketTitleModelBuilder id(long id);

  ActiveTicketsTicketTitleModelBuilder id(@Nullable CharSequence key);

  ActiveTicketsTicketTitleModelBuilder id(long id1, long id2);

  ActiveTicketsTicketTitleModelBuilder id(@Nullable CharSequence key, long id);

  ActiveTicketsTicketTitleModelBuilder id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys);

  /**
   * The override for the span size for this item if it is used in a Grid layout.
   */
  ActiveTicketsTicketTitleModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback
      spanSizeCallback);

  /**
   * Both this value and ticketViewModel take part in the model's equals and hashCode. Changing
   * either one marks the row as changed.
   */
  ActiveTicketsTicketTitleModelBuilder activeTicket(Ticket activeTicket);

  ActiveTicketsTicketTitleModelBuilder ticketViewModel(TicketViewModel ticketViewModel);

  /**
   * Sets a listener that will be called when this view is bound to data in a model.
   */
  ActiveTicketsTicketTitleModelBuilder onBind(
      OnModelBoundListener<ActiveTicketsTicketTitleModel_, TicketHistoryHolder> listener);

  /**
   * Sets a listener that will be called when this view is unbound from its data.
   */
  ActiveTicketsTicketTitleModelBuilder onUnbind(
      OnModelUnboundListener<ActiveTicketsTicketTitleModel_, TicketHistoryHolder> listener);

  /**
   * Sets a listener that will be called when the visibility state of this model's view changes.
   */
  ActiveTicketsTicketTitleModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ActiveTicketsTicketTitleModel_, TicketHistoryHolder> listener);

  /**
   * Sets a listener that will be called when the visible area of this model's view changes.
   */
  ActiveTicketsTicketTitleModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<ActiveTicketsTicketTitleModel_, TicketHistoryHolder> listener);
}

/*
 * Epoxy model for the price row of the ticket history list, which inflates item_ticket_price into
 * a TicketHistoryHolder. It carries two data values, the old ticket held through the base class
 * accessors and a ticketViewModel field, plus up to four optional lifecycle listeners invoked
 * around bind, unbind and visibility events. Every setter calls onMutation first, and the bind
 * hooks recheck the hashCode recorded at addTo, so all values must be set before the model is
 * added. equals and hashCode compare the two data values in full but the listeners only by
 * presence.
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
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder;

public class TicketHistoryTicketPriceModel_ extends TicketHistoryTicketPriceModel implements GeneratedModel<TicketHistoryHolder>, TicketHistoryTicketPriceModelBuilder {
  /**
   * Invoked after binding with the model, holder and position; null disables it.
   */
  private OnModelBoundListener<TicketHistoryTicketPriceModel_, TicketHistoryHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<TicketHistoryTicketPriceModel_, TicketHistoryHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<TicketHistoryTicketPriceModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TicketHistoryTicketPriceModel_, TicketHistoryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * {@inheritDoc}
   */
  @Override
  public void addTo(EpoxyController controller) {
    // Adds the model to the controller, then records its current hash for later debug checks;
    // setters called after this point fail while validation is active.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TicketHistoryHolder createNewHolder(ViewParent parent) {
    // The parent is ignored, and each call yields a new holder.
    return new TicketHistoryHolder();
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Replaced by layout(int) when a caller sets a different resource.
    return R.layout.item_ticket_price;
  }

  @Override
  public void handlePostBind(final TicketHistoryHolder ticketHolder, final int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener runs before validation, so a listener that changes oldTicket or
      // ticketViewModel during bind makes the following check fail.
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, ticketHolder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TicketHistoryHolder ticketHolder,
      final int position) {
    // Detects changes made between addTo and the bind, such as a late oldTicket call.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TicketHistoryTicketPriceModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public TicketHistoryTicketPriceModel_ oldTicket(Ticket oldTicket) {
    // The mutation check comes before the write; the value itself is stored through the base class
    // setter rather than a field here.
    onMutation();
    super.setOldTicket(oldTicket);
    return this;
  }

  @Override
  public TicketHistoryTicketPriceModel_ onBind(
      OnModelBoundListener<TicketHistoryTicketPriceModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TicketHistoryTicketPriceModel_ onUnbind(
      OnModelUnboundListener<TicketHistoryTicketPriceModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TicketHistoryTicketPriceModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    // The data values are cleared along with the listeners so a reused instance cannot show a
    // previous ticket; the base reset runs last.
    super.setOldTicket(null);
    this.ticketViewModel = null;
    super.reset();
    return this;
  }

  @Override
  public TicketHistoryTicketPriceModel_ ticketViewModel(TicketViewModel ticketViewModel) {
    // Unlike oldTicket, this value is written straight to the inherited field.
    onMutation();
    this.ticketViewModel = ticketViewModel;
    return this;
  }

  @Override
  public TicketHistoryTicketPriceModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TicketHistoryTicketPriceModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TicketHistoryTicketPriceModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void unbind(TicketHistoryHolder ticketHolder) {
    // The base unbind runs before the listener is told.
    super.unbind(ticketHolder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, ticketHolder);
    }
  }

  public Ticket oldTicket() {
    // Read accessor paired with the oldTicket setter; it reads through the base getter and does
    // not count as a mutation.
    return super.getOldTicket();
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int totalViewHeight, int totalViewWidth, TicketHistoryHolder object) {
    // The listener runs first, then the base class, with the holder moved ahead of the size
    // arguments.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TicketHistoryHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TicketHistoryTicketPriceModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  public TicketViewModel ticketViewModel() {
    // Plain getter; no validation runs on read.
    return this.ticketViewModel;
  }

  @Override
  public TicketHistoryTicketPriceModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TicketHistoryTicketPriceModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TicketHistoryTicketPriceModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TicketHistoryTicketPriceModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TicketHistoryTicketPriceModel_ id(long id) {
    super.id(id);
    return this;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TicketHistoryTicketPriceModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TicketHistoryTicketPriceModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TicketHistoryTicketPriceModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TicketHistoryTicketPriceModel_ id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TicketHistoryTicketPriceModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof TicketHistoryTicketPriceModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TicketHistoryTicketPriceModel_ that = (TicketHistoryTicketPriceModel_) o;
    // Listeners count only by presence, so fresh listener instances on each build keep otherwise
    // equal models equal.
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
    // Null-safe comparison: two null tickets match, null against non-null does not, and otherwise
    // Ticket.equals decides.
    if (getOldTicket() != null ? !getOldTicket().equals(that.getOldTicket()) : that.getOldTicket() != null) {
      return false;
    }
    // The same null-safe rule applies to the view model, so any difference its equals reports
    // marks the row as changed.
    if (ticketViewModel != null ? !ticketViewModel.equals(that.ticketViewModel) : that.ticketViewModel != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Folds six values with factor 31: four listener presence flags as 0 or 1, then the ticket and
    // view model hashes, with 0 for null; the sum wraps on int overflow.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    // With base hash h, no listeners, ticket hash t and a null view model, the result is 31⁶h +
    // 31t = 887503681h + 31t.
    result = 31 * result + (getOldTicket() != null ? getOldTicket().hashCode() : 0);
    result = 31 * result + (ticketViewModel != null ? ticketViewModel.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Both data values appear through their own toString output, before the base description.
    return "TicketHistoryTicketPriceModel_{"  + "oldTicket=" + getOldTicket()
        + ", ticketViewModel=" + ticketViewModel
        + "}" + super.toString();
  }
}

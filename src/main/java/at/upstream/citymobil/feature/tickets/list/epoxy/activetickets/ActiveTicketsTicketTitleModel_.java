/*
 * Builds one Epoxy list row for an active ticket: it inflates view_epoxy_tickets_active_elements
 * into a new TicketHistoryHolder and carries a Ticket and a TicketViewModel. Fluent setters store
 * these values and four optional listeners, each calling onMutation first so that Epoxy can flag a
 * model changed after it was added to a controller. equals and hashCode compare the ticket and
 * view model by value but the listeners only by whether they are set, and this drives Epoxy's
 * decision to rebind a row. The bind, unbind and visibility hooks run the state checks and forward
 * each event to its listener when one is set.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.activetickets;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder;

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

public class ActiveTicketsTicketTitleModel_ extends ActiveTicketsTicketTitleModel implements GeneratedModel<TicketHistoryHolder>, ActiveTicketsTicketTitleModelBuilder {
  /**
   * Each listener field starts as null, meaning no callback, and reset sets all four back to null.
   */
  private OnModelBoundListener<ActiveTicketsTicketTitleModel_, TicketHistoryHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ActiveTicketsTicketTitleModel_, TicketHistoryHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ActiveTicketsTicketTitleModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ActiveTicketsTicketTitleModel_, TicketHistoryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The superclass adds the model first; addWithDebugValidation then records its state so the
    // checks in handlePreBind and handlePostBind have something to compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ActiveTicketsTicketTitleModel_)) return false;
    // super.equals covers the base model state, so only the fields added here are compared below.
    if (!super.equals(o)) return false;
    ActiveTicketsTicketTitleModel_ that = (ActiveTicketsTicketTitleModel_) o;
    // Listeners are compared by presence only, so two models holding different non-null lambdas
    // still count as equal and replacing a listener does not by itself make a row rebind.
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
    if (getActiveTicket() != null ? !getActiveTicket().equals(that.getActiveTicket()) : that.getActiveTicket() != null) {
      return false;
    }
    if (ticketViewModel != null ? !ticketViewModel.equals(that.ticketViewModel) : that.ticketViewModel != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals, with each listener adding 1 or 0, so equal models always hash alike; a lone
    // bound listener changes the total by 31^5, since five more multiplications follow, with int
    // overflow wrapping silently.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getActiveTicket() != null ? getActiveTicket().hashCode() : 0);
    result = 31 * result + (ticketViewModel != null ? ticketViewModel.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the ticket and the view model are printed, followed by the superclass string.
    return "ActiveTicketsTicketTitleModel_{" +
        "activeTicket=" + getActiveTicket() +
        ", ticketViewModel=" + ticketViewModel +
        "}" + super.toString();
  }

  @Override
  public void unbind(TicketHistoryHolder object) {
    // The base unbind runs first, so the listener sees a holder that has already been unbound.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public ActiveTicketsTicketTitleModel_ activeTicket(Ticket activeTicket) {
    // onMutation must come before the write so that a change made after adding is caught before
    // any state changes.
    onMutation();
    // The ticket is held by the superclass and reached only through its setter and getter, which
    // reset also uses to clear it.
    super.setActiveTicket(activeTicket);
    return this;
  }

  /**
   * This argument-free overload is the getter that matches the builder setter above.
   */
  public Ticket activeTicket() {
    return super.getActiveTicket();
  }

  @Override
  public ActiveTicketsTicketTitleModel_ ticketViewModel(TicketViewModel ticketViewModel) {
    onMutation();
    this.ticketViewModel = ticketViewModel;
    return this;
  }

  public TicketViewModel ticketViewModel() {
    return ticketViewModel;
  }

  @Override
  public TicketHistoryHolder createNewHolder(ViewParent parent) {
    // The holder is created without using the parent; the inflated view is attached to it
    // afterwards.
    return new TicketHistoryHolder();
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Used as the layout unless layout(int) sets a different one.
    return R.layout.view_epoxy_tickets_active_elements;
  }

  @Override
  public ActiveTicketsTicketTitleModel_ onBind(
      OnModelBoundListener<ActiveTicketsTicketTitleModel_, TicketHistoryHolder> listener) {
    // Setting a listener is a mutation too, because whether a listener is present takes part in
    // equals.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ActiveTicketsTicketTitleModel_ onUnbind(
      OnModelUnboundListener<ActiveTicketsTicketTitleModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ActiveTicketsTicketTitleModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ActiveTicketsTicketTitleModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ActiveTicketsTicketTitleModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ActiveTicketsTicketTitleModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TicketHistoryHolder object) {
    // Here the listener runs before the superclass handler, the reverse of the order in unbind.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TicketHistoryHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ActiveTicketsTicketTitleModel_ layout(@LayoutRes int layoutRes) {
    // This and the id, span, show and hide overrides only narrow the return type, so a chain keeps
    // access to activeTicket and the listener setters.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ActiveTicketsTicketTitleModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ActiveTicketsTicketTitleModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ActiveTicketsTicketTitleModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ActiveTicketsTicketTitleModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ActiveTicketsTicketTitleModel_ id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ActiveTicketsTicketTitleModel_ id(@Nullable CharSequence key,
      long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ActiveTicketsTicketTitleModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public ActiveTicketsTicketTitleModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ActiveTicketsTicketTitleModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ActiveTicketsTicketTitleModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public ActiveTicketsTicketTitleModel_ reset() {
    // Every field this class adds is cleared before super.reset clears the base state, leaving the
    // model ready for reuse.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setActiveTicket(null);
    ticketViewModel = null;
    super.reset();
    return this;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final TicketHistoryHolder object, final int position) {
    // Compares the current state with the snapshot taken in addTo and reports the given message if
    // the model changed between being added and being bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final TicketHistoryHolder object, int position) {
    // The listener runs before the final check, so a change it makes to the model during the bind
    // is caught as well.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }
}

/*
 * Builds the time row on the active-ticket screen from a Ticket and a TicketViewModel. Optional
 * callbacks fire on bind, unbind and the two kinds of visibility change. Setters for data and
 * listeners call onMutation before storing. After addTo, the pre-bind and post-bind hooks check
 * that the stored state did not move. Equality uses the ticket and view model values plus only the
 * presence of each listener, and reset empties every one of these fields ahead of the base reset.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.activetickets;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.api.model.tickets.Ticket;
import at.upstream.citymobil.feature.tickets.list.TicketViewModel;
import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.GeneratedModel;

/**
 * Row model for the ticket time cell. It inflates view_active_ticket_time unless layout()
 * overrides it and binds to a TicketHistoryHolder. Its rules match the price row model.
 */
public class ActiveTicketsTicketTimeModel_ extends ActiveTicketsTicketTimeModel implements
    GeneratedModel<TicketHistoryHolder>,
    ActiveTicketsTicketTimeModelBuilder {

  /**
   * Each callback field is null by default, and a null field is skipped wherever its callback
   * would fire.
   */
  private OnModelBoundListener<ActiveTicketsTicketTimeModel_, TicketHistoryHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ActiveTicketsTicketTimeModel_, TicketHistoryHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ActiveTicketsTicketTimeModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ActiveTicketsTicketTimeModel_, TicketHistoryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // addWithDebugValidation runs only after the base add, so the recorded baseline is the
    // attached model that the bind checks use.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this)
      return true;
    if (!(o instanceof ActiveTicketsTicketTimeModel_)) {
      return false;
    }
    // Own fields are compared only after the base model agrees.
    if (!super.equals(o)) {
      return false;
    }
    ActiveTicketsTicketTimeModel_ that = (ActiveTicketsTicketTimeModel_) o;
    // Two rows whose listeners are both non-null match here even when the listeners differ.
    if ((onModelBoundListener_epoxyGeneratedModel == null)
        != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null)
        != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)
        != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null)
        != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // A null ticket on both sides counts as a match; a null on one side only does not.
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
    // A set listener contributes 1 and an unset one 0, which keeps hashCode consistent with
    // equals. With all four unset the running value is 923521 times the base hash before the
    // ticket term.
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
    // Listeners do not appear, and super.toString() is appended after the brace.
    return "ActiveTicketsTicketTimeModel_{" +
        "activeTicket=" + getActiveTicket() +
        ", ticketViewModel=" + ticketViewModel +
        "}" + super.toString();
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Returned unless layout() sets another resource.
    return R.layout.view_active_ticket_time;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder,
      final TicketHistoryHolder object, final int position) {
    // Checks the state again against what addTo recorded, with a message naming the add-to-bind
    // window.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final TicketHistoryHolder object, int position) {
    // Running the listener first lets the following check catch any change the listener makes.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.a(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ActiveTicketsTicketTimeModel_ activeTicket(Ticket activeTicket) {
    // The write comes only after onMutation, so a late change is seen.
    onMutation();
    // Stored through the parent setter and read back through getActiveTicket.
    super.setActiveTicket(activeTicket);
    return this;
  }

  @Override
  public ActiveTicketsTicketTimeModel_ ticketViewModel(TicketViewModel ticketViewModel) {
    onMutation();
    // Written straight to the inherited field without a setter.
    this.ticketViewModel = ticketViewModel;
    return this;
  }

  @Override
  public ActiveTicketsTicketTimeModel_ onBind(
      OnModelBoundListener<ActiveTicketsTicketTimeModel_, TicketHistoryHolder> onModelBoundListener) {
    onMutation();
    // Only a change between null and non-null alters equality for this field.
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public ActiveTicketsTicketTimeModel_ onUnbind(
      OnModelUnboundListener<ActiveTicketsTicketTimeModel_, TicketHistoryHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public ActiveTicketsTicketTimeModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ActiveTicketsTicketTimeModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public ActiveTicketsTicketTimeModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ActiveTicketsTicketTimeModel_, TicketHistoryHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public ActiveTicketsTicketTimeModel_ id(long id) {
    // Every id form delegates and hands back this for chaining.
    super.id(id);
    return this;
  }

  @Override
  public ActiveTicketsTicketTimeModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ActiveTicketsTicketTimeModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ActiveTicketsTicketTimeModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ActiveTicketsTicketTimeModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ActiveTicketsTicketTimeModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ActiveTicketsTicketTimeModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ActiveTicketsTicketTimeModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ActiveTicketsTicketTimeModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ActiveTicketsTicketTimeModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public ActiveTicketsTicketTimeModel_ reset() {
    // Clears listeners and row data without onMutation, and only then lets the base reset run.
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
  public ActiveTicketsTicketTimeModel_ spanSizeOverride(@Nullable EpoxyModel.c spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void unbind(TicketHistoryHolder object) {
    // The listener hears about the unbind only after the base model has handled it.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.a(this, object);
    }
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TicketHistoryHolder object) {
    // The listener receives the visibility values first, and then the base model handles them.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.a(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TicketHistoryHolder object) {
    // The state change goes to the listener before the base model.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.a(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * A read-only accessor that triggers no mutation check.
   */
  public Ticket activeTicket() {
    return super.getActiveTicket();
  }

  public TicketViewModel ticketViewModel() {
    return ticketViewModel;
  }

  @Override
  public TicketHistoryHolder createNewHolder(ViewParent parent) {
    // Returns a new holder on every call and ignores the parent.
    return new TicketHistoryHolder();
  }
}

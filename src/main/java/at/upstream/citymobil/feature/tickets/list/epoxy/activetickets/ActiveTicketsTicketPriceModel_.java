/*
 * Describes one list row for the active-ticket screen. The row holds a Ticket, a TicketViewModel
 * and up to four optional Epoxy callbacks. Each data or listener setter calls onMutation before
 * writing. addTo records the model once it is attached, and handlePreBind and handlePostBind later
 * check that state again. equals and hashCode compare the ticket and the view model by value but
 * compare listeners only by whether they are set. So diffing sees a change when a listener is
 * added or removed, but not when one listener is swapped for another. reset clears all of these
 * fields before the base reset runs.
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
 * Row model for the ticket price cell. It inflates view_active_ticket_price unless layout()
 * overrides it, binds to a TicketHistoryHolder, and returns this from every setter so calls can be
 * chained.
 */
public class ActiveTicketsTicketPriceModel_ extends ActiveTicketsTicketPriceModel implements
    GeneratedModel<TicketHistoryHolder>,
    ActiveTicketsTicketPriceModelBuilder {

  /**
   * The four listener fields stay null until their setters run, and every callback point skips a
   * null listener.
   */
  private OnModelBoundListener<ActiveTicketsTicketPriceModel_, TicketHistoryHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ActiveTicketsTicketPriceModel_, TicketHistoryHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ActiveTicketsTicketPriceModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ActiveTicketsTicketPriceModel_, TicketHistoryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base add runs first, so addWithDebugValidation records the model as it stands once
    // attached; the two bind hooks validate against that state.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this)
      return true;
    if (!(o instanceof ActiveTicketsTicketPriceModel_)) {
      return false;
    }
    // Base model state must match before this class's own fields are looked at.
    if (!super.equals(o)) {
      return false;
    }
    ActiveTicketsTicketPriceModel_ that = (ActiveTicketsTicketPriceModel_) o;
    // Listeners count only as present or absent, so two rows with different non-null bound
    // listeners still compare equal here.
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
    // The ticket is read through its getter and compared null-safely, so two null tickets count as
    // equal.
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
    // Each listener adds 1 if set and 0 if not, matching how equals treats them. With base hash h
    // and only the bound listener set, the hash is 31h+1 after this step and 961h+31 after the
    // next; int overflow simply wraps.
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
    // Listeners are left out of the text, and the base description is appended after the closing
    // brace.
    return "ActiveTicketsTicketPriceModel_{" +
        "activeTicket=" + getActiveTicket() +
        ", ticketViewModel=" + ticketViewModel +
        "}" + super.toString();
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // This layout is used whenever layout() has not been called with another resource.
    return R.layout.view_active_ticket_price;
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder,
      final TicketHistoryHolder object, final int position) {
    // Compares the current state with the state recorded at addTo; the message names the phase in
    // which a change would have slipped in.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final TicketHistoryHolder object, int position) {
    // The bound listener runs before the check, so a change it makes to this model is caught by
    // the validation below.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.a(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public ActiveTicketsTicketPriceModel_ activeTicket(Ticket activeTicket) {
    // onMutation must come before the write so the change is seen while the model is still
    // editable.
    onMutation();
    // The ticket goes through the parent setter, while the view model below is assigned straight
    // to its field.
    super.setActiveTicket(activeTicket);
    return this;
  }

  @Override
  public ActiveTicketsTicketPriceModel_ ticketViewModel(TicketViewModel ticketViewModel) {
    onMutation();
    this.ticketViewModel = ticketViewModel;
    return this;
  }

  @Override
  public ActiveTicketsTicketPriceModel_ onBind(
      OnModelBoundListener<ActiveTicketsTicketPriceModel_, TicketHistoryHolder> onModelBoundListener) {
    onMutation();
    // Replacing one non-null listener with another leaves equals and hashCode unchanged; only
    // switching between null and non-null does not.
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public ActiveTicketsTicketPriceModel_ onUnbind(
      OnModelUnboundListener<ActiveTicketsTicketPriceModel_, TicketHistoryHolder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public ActiveTicketsTicketPriceModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ActiveTicketsTicketPriceModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public ActiveTicketsTicketPriceModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ActiveTicketsTicketPriceModel_, TicketHistoryHolder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public ActiveTicketsTicketPriceModel_ id(long id) {
    // Each id overload only delegates and returns this, so a chain keeps the concrete row type.
    super.id(id);
    return this;
  }

  @Override
  public ActiveTicketsTicketPriceModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ActiveTicketsTicketPriceModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ActiveTicketsTicketPriceModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ActiveTicketsTicketPriceModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ActiveTicketsTicketPriceModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public ActiveTicketsTicketPriceModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ActiveTicketsTicketPriceModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ActiveTicketsTicketPriceModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ActiveTicketsTicketPriceModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public ActiveTicketsTicketPriceModel_ reset() {
    // Listeners and data are nulled here without onMutation, and then the base reset clears its
    // own state.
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
  public ActiveTicketsTicketPriceModel_ spanSizeOverride(@Nullable EpoxyModel.c spanSizeOverride) {
    // Passes the override to the base model; null is allowed by the annotation.
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void unbind(TicketHistoryHolder object) {
    // The base unbind runs before the listener, which is the reverse of the two visibility
    // callbacks below.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.a(this, object);
    }
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TicketHistoryHolder object) {
    // The listener sees the visibility figures before the base model handles them.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.a(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TicketHistoryHolder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.a(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Plain read of the ticket with no onMutation, so it is usable at any time.
   */
  public Ticket activeTicket() {
    return super.getActiveTicket();
  }

  public TicketViewModel ticketViewModel() {
    return ticketViewModel;
  }

  @Override
  public TicketHistoryHolder createNewHolder(ViewParent parent) {
    // A fresh holder is made for each call and the parent is not used.
    return new TicketHistoryHolder();
  }
}

/*
 * Epoxy model for a row inflated from item_ticket_title, layered over
 * TicketHistoryTicketTitleModel: it holds the old ticket, the ticket view model and four optional
 * listeners, and offers chainable setters that return this. Each setter calls onMutation before
 * writing, so a change made after the model was added to a controller is rejected. handlePreBind
 * and handlePostBind then check that nothing changed between adding and binding, or during the
 * bind. equals and hashCode cover the two data fields but only whether each listener is set, and
 * Epoxy's diffing relies on that.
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

public class TicketHistoryTicketTitleModel_ extends TicketHistoryTicketTitleModel implements GeneratedModel<TicketHistoryHolder>, TicketHistoryTicketTitleModelBuilder {
  /**
   * The listeners are used only for callbacks, so replacing one non-null listener with another
   * does not count as a change to the model.
   */
  private OnModelBoundListener<TicketHistoryTicketTitleModel_, TicketHistoryHolder> boundListener;
  private OnModelUnboundListener<TicketHistoryTicketTitleModel_, TicketHistoryHolder> unboundListener;
  private OnModelVisibilityStateChangedListener<TicketHistoryTicketTitleModel_, TicketHistoryHolder> visibilityStateChangedListener;
  private OnModelVisibilityChangedListener<TicketHistoryTicketTitleModel_, TicketHistoryHolder> visibilityChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // addWithDebugValidation records the state that validateStateHasNotChangedSinceAdded compares
    // against later, so it runs after the base add.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TicketHistoryTicketTitleModel_)) return false;
    if (!super.equals(o)) return false;
    TicketHistoryTicketTitleModel_ that = (TicketHistoryTicketTitleModel_) o;
    // Listeners are compared by presence only, so two models whose bound listeners are different
    // non-null objects still pass this check.
    if ((boundListener == null) != (that.boundListener == null)) {
      return false;
    }
    if ((unboundListener == null) != (that.unboundListener == null)) {
      return false;
    }
    if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
      return false;
    }
    if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
      return false;
    }
    // oldTicket is read through the superclass getter; two null tickets are equal, but a null and
    // a non-null ticket are not.
    if (getOldTicket() != null ? !getOldTicket().equals(that.getOldTicket()) : that.getOldTicket() != null) {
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
    // Each listener adds 1 or 0, matching equals; for example, a model with only boundListener set
    // adds 1 at this step, which is then multiplied by 31 at each later step.
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * result + (unboundListener != null ? 1 : 0);
    result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (getOldTicket() != null ? getOldTicket().hashCode() : 0);
    result = 31 * result + (ticketViewModel != null ? ticketViewModel.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TicketHistoryTicketTitleModel_{" +
        "oldTicket=" + getOldTicket() +
        ", ticketViewModel=" + ticketViewModel +
        "}" + super.toString();
  }

  @Override
  public TicketHistoryHolder createNewHolder(ViewParent parent) {
    // The holder is built without the parent; the view is attached to it later in the bind cycle.
    return new TicketHistoryHolder();
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_ticket_title;
  }

  @Override
  public void handlePostBind(final TicketHistoryHolder object, int position) {
    // The listener runs before the check, so if it changes the model,
    // validateStateHasNotChangedSinceAdded catches the change.
    if (boundListener != null) {
      boundListener.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TicketHistoryHolder object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public TicketHistoryTicketTitleModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public TicketHistoryTicketTitleModel_ oldTicket(Ticket oldTicket) {
    // onMutation comes first, so a model that is already added is rejected before the ticket is
    // written.
    onMutation();
    super.setOldTicket(oldTicket);
    return this;
  }

  @Override
  public TicketHistoryTicketTitleModel_ onBind(
      OnModelBoundListener<TicketHistoryTicketTitleModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.boundListener = listener;
    return this;
  }

  @Override
  public TicketHistoryTicketTitleModel_ onUnbind(
      OnModelUnboundListener<TicketHistoryTicketTitleModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.unboundListener = listener;
    return this;
  }

  @Override
  public TicketHistoryTicketTitleModel_ reset() {
    // reset clears every listener and both data fields before super.reset, without calling
    // onMutation, leaving a blank model that can be reused.
    boundListener = null;
    unboundListener = null;
    visibilityStateChangedListener = null;
    visibilityChangedListener = null;
    // Set through the superclass setter, bypassing the oldTicket builder method and its mutation
    // check.
    super.setOldTicket(null);
    ticketViewModel = null;
    super.reset();
    return this;
  }

  @Override
  public TicketHistoryTicketTitleModel_ ticketViewModel(TicketViewModel ticketViewModel) {
    onMutation();
    this.ticketViewModel = ticketViewModel;
    return this;
  }

  @Override
  public TicketHistoryTicketTitleModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TicketHistoryTicketTitleModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TicketHistoryTicketTitleModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void unbind(TicketHistoryHolder object) {
    // Base unbinding finishes before the unbound listener is told, so the listener sees an
    // already-unbound holder.
    super.unbind(object);
    if (unboundListener != null) {
      unboundListener.onModelUnbound(this, object);
    }
  }

  /**
   * Plain read with no mutation check; it is named like the setter but takes no argument.
   */
  public Ticket oldTicket() {
    return super.getOldTicket();
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleWidth, int visibleHeight, TicketHistoryHolder holder) {
    // The listener gets the raw percentages and pixel sizes before the superclass hook runs.
    if (visibilityChangedListener != null) {
      visibilityChangedListener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleWidth, visibleHeight);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleWidth, visibleHeight, holder);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TicketHistoryHolder holder) {
    // As with onVisibilityChanged, the listener is notified before the superclass hook.
    if (visibilityStateChangedListener != null) {
      visibilityStateChangedListener.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public TicketHistoryTicketTitleModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  public TicketViewModel ticketViewModel() {
    return ticketViewModel;
  }

  @Override
  public TicketHistoryTicketTitleModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TicketHistoryTicketTitleModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.visibilityChangedListener = listener;
    return this;
  }

  @Override
  public TicketHistoryTicketTitleModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TicketHistoryTicketTitleModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.visibilityStateChangedListener = listener;
    return this;
  }

  /**
   * Each id overload only delegates to the base model and narrows the return type to keep
   * chaining.
   */
  @Override
  public TicketHistoryTicketTitleModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TicketHistoryTicketTitleModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TicketHistoryTicketTitleModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TicketHistoryTicketTitleModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TicketHistoryTicketTitleModel_ id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TicketHistoryTicketTitleModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }
}

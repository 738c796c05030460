/*
 * Implements the group row model that ActiveTicketsGroupModelBuilder describes. It stores the
 * ticket group through the superclass accessors and stores the TicketViewModel in an inherited
 * field. Data and listener setters call onMutation before they write and then return this. Epoxy
 * drives each row through createNewHolder, handlePreBind, handlePostBind, unbind and the
 * visibility callbacks, and each of these steps forwards to its listener when one is set. equals
 * and hashCode cover the data fields but check only whether each listener is present, and the
 * debug validation compares that state between add and bind.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.activetickets;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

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

/**
 * Row model for a group of active tickets. It inflates view_active_ticket_group into a
 * TicketHistoryHolder and holds four optional callbacks.
 */
public class ActiveTicketsGroupModel_ extends ActiveTicketsGroupModel implements GeneratedModel<TicketHistoryHolder>, ActiveTicketsGroupModelBuilder {
  /**
   * All four listeners stay null until their setters run. Each callback below checks for null
   * before it calls one, and equals and hashCode only look at whether each listener is set.
   */
  private OnModelBoundListener<ActiveTicketsGroupModel_, TicketHistoryHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<ActiveTicketsGroupModel_, TicketHistoryHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<ActiveTicketsGroupModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<ActiveTicketsGroupModel_, TicketHistoryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController epoxyController) {
    super.addTo(epoxyController);
    // Runs after super.addTo, so Epoxy can record the model's state on add and later detect
    // changes made to it.
    addWithDebugValidation(epoxyController);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof ActiveTicketsGroupModel_)) return false;
    // Defers to the superclass comparison first, so inherited state must match before the fields
    // of this class are checked.
    if (!super.equals(obj)) return false;
    ActiveTicketsGroupModel_ that = (ActiveTicketsGroupModel_) obj;
    // Only null-ness is compared, so two models whose listeners are different but non-null
    // instances still count as equal.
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
    // The ticket group lives in the superclass and is read through its getter. Equality is
    // delegated to ActiveTicketGroup.equals, and two null groups count as equal.
    if (getTicketGroup() != null ? !getTicketGroup().equals(that.getTicketGroup()) : that.getTicketGroup() != null) {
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
    // This mirrors equals: each listener adds 1 when set and 0 when not. With all four set, a base
    // value r becomes 31*(31*(31*(31*r+1)+1)+1)+1, so models that are equal under equals also hash
    // alike.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getTicketGroup() != null ? getTicketGroup().hashCode() : 0);
    result = 31 * result + (ticketViewModel != null ? ticketViewModel.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ActiveTicketsGroupModel_{" +
        "ticketGroup=" + getTicketGroup() +
        ", ticketViewModel=" + ticketViewModel +
        "}" + super.toString();
  }

  @Override
  public TicketHistoryHolder createNewHolder(ViewParent parent) {
    // The parent is not used. The holder is created empty.
    return new TicketHistoryHolder();
  }

  @Override
  public void handlePostBind(final TicketHistoryHolder object, int position) {
    // The listener is copied to a local before the null check, and the same copy is then called.
    OnModelBoundListener<ActiveTicketsGroupModel_, TicketHistoryHolder> listener = onModelBoundListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onModelBound(this, object, position);
    }
    // Runs after the listener, so a bound listener that changes the model is reported with this
    // message.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TicketHistoryHolder object,
      final int position) {
    // Catches changes made between addTo and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

  }

  @Override
  public ActiveTicketsGroupModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public ActiveTicketsGroupModel_ onBind(
      OnModelBoundListener<ActiveTicketsGroupModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ActiveTicketsGroupModel_ onUnbind(
      OnModelUnboundListener<ActiveTicketsGroupModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ActiveTicketsGroupModel_ reset() {
    // Fields are cleared directly rather than through the chainable setters, so reset makes no
    // onMutation call. super.reset then clears the inherited state.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setTicketGroup(null);
    this.ticketViewModel = null;
    super.reset();
    return this;
  }

  @Override
  public ActiveTicketsGroupModel_ ticketGroup(ActiveTicketGroup ticketGroup) {
    // onMutation runs before the write, so a change to a model that is already added is detected
    // before its state differs.
    onMutation();
    super.setTicketGroup(ticketGroup);
    return this;
  }

  /**
   * This no-argument overload reads the value, and the one-argument overload with the same name
   * sets it.
   */
  public ActiveTicketGroup ticketGroup() {
    return super.getTicketGroup();
  }

  public TicketViewModel ticketViewModel() {
    return ticketViewModel;
  }

  @Override
  public ActiveTicketsGroupModel_ ticketViewModel(TicketViewModel ticketViewModel) {
    onMutation();
    this.ticketViewModel = ticketViewModel;
    return this;
  }

  @Override
  public ActiveTicketsGroupModel_ layout(@LayoutRes int layoutRes) {
    // This replaces the layout from getDefaultLayout for this instance only.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public ActiveTicketsGroupModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ActiveTicketsGroupModel_ spanSizeOverride(@Nullable
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void unbind(TicketHistoryHolder object) {
    // The superclass unbind runs before the unbound listener.
    super.unbind(object);
    OnModelUnboundListener<ActiveTicketsGroupModel_, TicketHistoryHolder> listener = onModelUnboundListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onModelUnbound(this, object);
    }
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, TicketHistoryHolder object) {
    OnModelVisibilityChangedListener<ActiveTicketsGroupModel_, TicketHistoryHolder> listener = onModelVisibilityChangedListener_epoxyGeneratedModel;
    if (listener != null) {
      // Here the listener runs before the superclass handler, which is the reverse of the order in
      // unbind.
      listener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TicketHistoryHolder object) {
    OnModelVisibilityStateChangedListener<ActiveTicketsGroupModel_, TicketHistoryHolder> listener = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    if (listener != null) {
      listener.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public ActiveTicketsGroupModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ActiveTicketsGroupModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<ActiveTicketsGroupModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ActiveTicketsGroupModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<ActiveTicketsGroupModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public ActiveTicketsGroupModel_ id(long id) {
    // The id overloads only delegate to the superclass and return this, so they keep the chain
    // typed as ActiveTicketsGroupModel_.
    super.id(id);
    return this;
  }

  @Override
  public ActiveTicketsGroupModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ActiveTicketsGroupModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public ActiveTicketsGroupModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ActiveTicketsGroupModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public ActiveTicketsGroupModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @LayoutRes
  @Override
  public int getDefaultLayout() {
    // This layout is used whenever layout() has not been called.
    return R.layout.view_active_ticket_group;
  }
}

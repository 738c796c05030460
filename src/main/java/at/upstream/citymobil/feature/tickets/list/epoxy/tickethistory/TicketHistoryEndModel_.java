/*
 * Epoxy model for the end row of the ticket history list, which inflates item_ticket_end into a
 * TicketHistoryHolder. It stores up to four optional lifecycle listeners and forwards bind, unbind
 * and visibility events to them around the base class behaviour. Setters call onMutation before
 * writing, and the pre-bind and post-bind hooks compare the current hashCode with the one captured
 * at addTo, so a model must be fully configured before it is added and left unchanged afterwards.
 * equals and hashCode look only at whether each listener is present, not at which listener it is.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.tickethistory;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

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

public class TicketHistoryEndModel_ extends TicketHistoryEndModel implements GeneratedModel<TicketHistoryHolder>, TicketHistoryEndModelBuilder {
  /**
   * Called after binding with the model, holder and adapter position; null means no callback.
   */
  private OnModelBoundListener<TicketHistoryEndModel_, TicketHistoryHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<TicketHistoryEndModel_, TicketHistoryHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<TicketHistoryEndModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TicketHistoryEndModel_, TicketHistoryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  /**
   * {@inheritDoc}
   */
  @Override
  public void addTo(EpoxyController controller) {
    // Registers the model with the controller first, then records it for debug validation; after
    // this, setters reject further changes while validation is active.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TicketHistoryHolder createNewHolder(ViewParent parent) {
    // The parent view is not used; a new holder is returned on each call.
    return new TicketHistoryHolder();
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Used unless layout(int) has set another resource.
    return R.layout.item_ticket_end;
  }

  @Override
  public void handlePostBind(final TicketHistoryHolder ticketHolder, final int position) {
    // The bound listener runs before the state check, so a listener that changes this model during
    // bind is caught by the check that follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, ticketHolder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TicketHistoryHolder ticketHolder,
      final int position) {
    // Catches setter calls made after addTo but before the view is bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TicketHistoryEndModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public TicketHistoryEndModel_ onBind(
      OnModelBoundListener<TicketHistoryEndModel_, TicketHistoryHolder> listener) {
    // Rejects the change once the model is added to a controller with validation on; it comes
    // before the field write so nothing is changed when it throws.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TicketHistoryEndModel_ onUnbind(
      OnModelUnboundListener<TicketHistoryEndModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TicketHistoryEndModel_ reset() {
    // Clears all four listeners before the base class resets its own fields, so a reused instance
    // carries no callbacks from an earlier build.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  @Override
  public TicketHistoryEndModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TicketHistoryEndModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TicketHistoryEndModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void unbind(TicketHistoryHolder ticketHolder) {
    // The base unbind runs first, so the listener is told only after the superclass has handled
    // the unbind.
    super.unbind(ticketHolder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, ticketHolder);
    }
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int totalViewHeight, int totalViewWidth, TicketHistoryHolder object) {
    // The listener is notified before the base class handles the event; percentages and sizes pass
    // through unchanged, with the holder moved ahead of them.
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
  public TicketHistoryEndModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TicketHistoryEndModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TicketHistoryEndModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TicketHistoryEndModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TicketHistoryEndModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TicketHistoryEndModel_ id(long id) {
    // Returns this typed as the concrete model, so the chain keeps access to every setter declared
    // here.
    super.id(id);
    return this;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TicketHistoryEndModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TicketHistoryEndModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TicketHistoryEndModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TicketHistoryEndModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public TicketHistoryEndModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof TicketHistoryEndModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TicketHistoryEndModel_ that = (TicketHistoryEndModel_) o;
    // Only null-ness is compared, so two models holding different listener instances are still
    // equal, and a rebuilt model with a new lambda does not force a rebind.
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
    return true;
  }

  @Override
  public int hashCode() {
    // Each presence flag is folded in with factor 31; with base hash h and only the bound listener
    // set, the result is 31⁴h + 31³ = 923521h + 29791, wrapping on int overflow.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The model adds no fields of its own to the text, so the braces stay empty before the base
    // description.
    return "TicketHistoryEndModel_{}" + super.toString();
  }
}

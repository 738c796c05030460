/*
 * Epoxy model with no properties of its own beyond four optional listeners, shown by default with
 * view_epoxy_offer_group_end and a new TicketHistoryHolder for each holder request. Listener
 * setters call onMutation before storing the listener and return this so chains keep the
 * OfferGroupEndModel_ type. addTo registers the model with the controller, and handlePreBind and
 * handlePostBind then check that equals and hashCode state has not changed, so listeners must be
 * set before the model is added.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.offer;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder;
import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Adds nothing to OfferGroupEndModel except listeners and builder overrides that return
 * OfferGroupEndModel_.
 */
public class OfferGroupEndModel_ extends OfferGroupEndModel implements GeneratedModel<TicketHistoryHolder>, OfferGroupEndModelBuilder {
  /**
   * Optional listeners, where null means none. Equality and hashing consider only whether each one
   * is set.
   */
  private OnModelBoundListener<OfferGroupEndModel_, TicketHistoryHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<OfferGroupEndModel_, TicketHistoryHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<OfferGroupEndModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<OfferGroupEndModel_, TicketHistoryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public OfferGroupEndModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the base add so the controller records the state that the later pre-bind and
    // post-bind checks compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof OfferGroupEndModel_)) {
      return false;
    }
    // With no properties here, equality beyond the base comes down to listener presence. Two
    // models with different listener objects are equal when the same listeners are present.
    if (!super.equals(o)) {
      return false;
    }
    OfferGroupEndModel_ that = (OfferGroupEndModel_) o;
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
    // Example: with base hash h and no listeners the result is 923521h. Setting only the unbind
    // listener adds 961, because its 1 is multiplied by 31 twice more.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // No fields are printed, only the empty braces followed by the base description.
    return "OfferGroupEndModel_{"
        + "}"
        + super.toString();
  }

  @Override
  public TicketHistoryHolder createNewHolder(ViewParent parent) {
    // The parent view is not used, and each call returns a new holder.
    return new TicketHistoryHolder();
  }

  @Override
  public void handlePostBind(TicketHistoryHolder object, int position) {
    // The listener runs before validation, so a change it makes to the model is reported with the
    // bind-call message.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, TicketHistoryHolder object,
      final int position) {
    // Compares the current state against what addTo recorded, and does nothing else before bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public OfferGroupEndModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public OfferGroupEndModel_ onBind(
      OnModelBoundListener<OfferGroupEndModel_, TicketHistoryHolder> listener) {
    // onMutation runs before the listener is stored, so Epoxy's mutation check sees the change
    // first.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public OfferGroupEndModel_ onUnbind(
      OnModelUnboundListener<OfferGroupEndModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public OfferGroupEndModel_ reset() {
    // Only the listeners need clearing here before the base reset.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  @Override
  public OfferGroupEndModel_ layout(@LayoutRes int layoutRes) {
    // Forwards to the base and returns this typed as OfferGroupEndModel_ so the chain can
    // continue.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public OfferGroupEndModel_ show() {
    super.show();
    return this;
  }

  @Override
  public OfferGroupEndModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void unbind(TicketHistoryHolder object) {
    // The base unbind runs before the listener is told.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TicketHistoryHolder object) {
    // Here the listener is called before the base visibility handling, the reverse of unbind.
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
  public OfferGroupEndModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public OfferGroupEndModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<OfferGroupEndModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public OfferGroupEndModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<OfferGroupEndModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public OfferGroupEndModel_ id(long id) {
    // Each id overload forwards to the matching base id, which derives the model id from the
    // arguments, and then returns this.
    super.id(id);
    return this;
  }

  @Override
  public OfferGroupEndModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public OfferGroupEndModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public OfferGroupEndModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public OfferGroupEndModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public OfferGroupEndModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Used whenever layout() has not set another resource.
    return R.layout.view_epoxy_offer_group_end;
  }
}

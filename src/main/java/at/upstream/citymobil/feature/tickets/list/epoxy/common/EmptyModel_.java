/*
 * Epoxy model for an empty state that holds an empty-state text, a drawable resource id and a
 * retry callback, shown by default with view_epoxy_tickets_empty and a new TicketHistoryHolder.
 * Fluent setters call onMutation before writing through the base class, and they return this so
 * chains keep the EmptyModel_ type. Four optional listeners are stored here and called around the
 * base unbind and visibility callbacks and after binding. addTo registers the model with the
 * controller, and equals and hashCode define the state that handlePreBind and handlePostBind check
 * has not changed since then, so all changes belong before the model is added.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.common;

import android.view.ViewParent;

import androidx.annotation.DrawableRes;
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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Extends EmptyModel for its properties and implements EmptyModelBuilder, whose methods are
 * overridden here to return EmptyModel_ instead of the interface type.
 */
public class EmptyModel_ extends EmptyModel implements GeneratedModel<TicketHistoryHolder>, EmptyModelBuilder {
  /**
   * Optional listeners, where null means none. Equality and hashing look only at whether each one
   * is set, so replacing one listener object with another does not make two models differ.
   */
  private OnModelBoundListener<EmptyModel_, TicketHistoryHolder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<EmptyModel_, TicketHistoryHolder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<EmptyModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<EmptyModel_, TicketHistoryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public EmptyModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the base add so the controller can record this model's state for the later
    // validateStateHasNotChangedSinceAdded checks.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof EmptyModel_)) {
      return false;
    }
    // The base class compares its own state first, and this method adds only the listener presence
    // and the three empty-state properties.
    if (!super.equals(o)) {
      return false;
    }
    EmptyModel_ that = (EmptyModel_) o;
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
    // Text and image id are compared by value, with null matching only null. onRetry is compared
    // with its own equals, not just by presence like the listeners.
    if (getEmptyText() != null ? !getEmptyText().equals(that.getEmptyText()) : that.getEmptyText() != null) {
      return false;
    }
    if (getImageId() != null ? !getImageId().equals(that.getImageId()) : that.getImageId() != null) {
      return false;
    }
    if (getOnRetry() != null ? !getOnRetry().equals(that.getOnRetry()) : that.getOnRetry() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals, with each listener adding 1 or 0. Example: with base hash h and only the
    // bound listener set, the four listener steps give 923521h + 29791, and int overflow wraps
    // silently.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getEmptyText() != null ? getEmptyText().hashCode() : 0);
    result = 31 * result + (getImageId() != null ? getImageId().hashCode() : 0);
    result = 31 * result + (getOnRetry() != null ? getOnRetry().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // onRetry and the listeners are left out, and the base description follows the closing brace.
    return "EmptyModel_{"
        + "emptyText=" + getEmptyText()
        + ", imageId=" + getImageId()
        + "}"
        + super.toString();
  }

  @Override
  public TicketHistoryHolder createNewHolder(ViewParent parent) {
    // The parent view is not used, and each call returns a new holder.
    return new TicketHistoryHolder();
  }

  @Override
  public EmptyModel_ emptyText(String emptyText) {
    // onMutation runs before the value is stored, so Epoxy's mutation check sees the change first.
    onMutation();
    super.setEmptyText(emptyText);
    return this;
  }

  @Override
  public void handlePostBind(TicketHistoryHolder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      // The listener runs before validation, so a change it makes to the model is reported with
      // the bind-call message.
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
  public EmptyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public EmptyModel_ imageId(@DrawableRes Integer imageId) {
    onMutation();
    super.setImageId(imageId);
    return this;
  }

  @Override
  public EmptyModel_ onBind(
      OnModelBoundListener<EmptyModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EmptyModel_ onRetry(Function0<Unit> onRetry) {
    onMutation();
    super.setOnRetry(onRetry);
    return this;
  }

  @Override
  public EmptyModel_ onUnbind(
      OnModelUnboundListener<EmptyModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EmptyModel_ reset() {
    // Clears the listeners and the properties. The properties are written through the base
    // setters, which bypasses this class's fluent setters and their onMutation calls, and the base
    // state is cleared last.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setEmptyText(null);
    super.setImageId(null);
    super.setOnRetry(null);
    super.reset();
    return this;
  }

  @Override
  public EmptyModel_ layout(@LayoutRes int layoutRes) {
    // Like the other overrides here without onMutation, this forwards to the base and returns this
    // typed as EmptyModel_ for chaining.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EmptyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EmptyModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void unbind(TicketHistoryHolder object) {
    // The base unbind runs before the listener, which is the reverse of the visibility callbacks,
    // where the listener is called first.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  /**
   * Read accessors that share their names with the setters and return the base values.
   */
  public String emptyText() {
    return super.getEmptyText();
  }

  @DrawableRes
  public Integer imageId() {
    return super.getImageId();
  }

  public Function0<Unit> onRetry() {
    return super.getOnRetry();
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TicketHistoryHolder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      // The listener receives this model and the holder, followed by the four visibility measures
      // in the order they arrived.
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
  public EmptyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EmptyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EmptyModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EmptyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EmptyModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EmptyModel_ id(long id) {
    // Each id overload forwards to the matching base id, which derives the model id from the
    // arguments, and then returns this.
    super.id(id);
    return this;
  }

  @Override
  public EmptyModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EmptyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EmptyModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EmptyModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EmptyModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Used whenever layout() has not set another resource.
    return R.layout.view_epoxy_tickets_empty;
  }
}

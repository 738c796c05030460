/*
 * Describes one row that pairs a traffic notice with a route segment in an Epoxy list, inflated
 * from item_traffic_info_segment into a TicketHistoryHolder. A controller fills it through the
 * TrafficInfoSegmentModelBuilder setters, each of which calls onMutation before writing, then adds
 * it with addTo, which also records the state. When Epoxy binds the row, handlePreBind and
 * handlePostBind verify that state is unchanged. The optional bound, unbound and visibility
 * callbacks are forwarded around the parent's own handling. equals and hashCode compare info and
 * segment by value and listeners only by presence, which Epoxy's diffing uses to decide on
 * rebinding.
 */
package at.upstream.citymobil.feature.disruptions.common.epoxy;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.model.ui.route.SegmentUiModel;
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel;
import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder;

import listeners.TrafficInfoListener;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.GeneratedModel;

public class TrafficInfoSegmentModel_ extends TrafficInfoSegmentModel implements GeneratedModel<TicketHistoryHolder>, TrafficInfoSegmentModelBuilder {
  /**
   * Each of the four callback fields stays null until its setter is called, and reset sets it back
   * to null.
   */
  private OnModelBoundListener<TrafficInfoSegmentModel_, TicketHistoryHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<TrafficInfoSegmentModel_, TicketHistoryHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<TrafficInfoSegmentModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TrafficInfoSegmentModel_, TicketHistoryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // addWithDebugValidation stores a snapshot of the state after attachment, and both
    // handlePreBind and handlePostBind compare against it.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TrafficInfoSegmentModel_)) {
      return false;
    }
    // A mismatch in parent-level state ends the comparison before the fields below are read.
    if (!super.equals(o)) {
      return false;
    }
    TrafficInfoSegmentModel_ that = (TrafficInfoSegmentModel_) o;
    // Only null versus non-null matters here. Two models that differ solely in which callback
    // instance they carry count as equal and cause no rebind.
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
    TrafficInfoUiModel tmpInfo = info;
    if (tmpInfo != null ? !tmpInfo.equals(that.info) : that.info != null) {
      return false;
    }
    // segment gets the same null-safe value comparison as info: two nulls match, and a single null
    // does not.
    SegmentUiModel tmpSegment = segment;
    if (tmpSegment != null ? !tmpSegment.equals(that.segment) : that.segment != null) {
      return false;
    }
    if ((getListener() == null) != (that.getListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Kept consistent with equals by hashing listeners as 1 or 0 and info and segment by their own
    // hashCode. For example, with a parent hash of 1 and every other field null, the seven steps
    // each multiply by 31 and add 0. That gives 31 to the seventh power, 27,512,614,111, which
    // exceeds the int range and wraps.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (info != null ? info.hashCode() : 0);
    result = 31 * result + (segment != null ? segment.hashCode() : 0);
    result = 31 * result + (getListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists info, segment and the listener, followed by the parent's own string.
    return "TrafficInfoSegmentModel_{" +
        "info=" + info +
        ", segment=" + segment +
        ", listener=" + getListener() +
        "}" + super.toString();
  }

  @Override
  public TicketHistoryHolder createNewHolder(ViewParent parent) {
    // Epoxy asks for a holder whenever it needs a new view, and the parent argument is unused.
    return new TicketHistoryHolder();
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // This is the default resource, and a value passed to layout(...) takes its place.
    return R.layout.item_traffic_info_segment;
  }

  @Override
  public void handlePostBind(final TicketHistoryHolder object, int position) {
    // Running the callback first and validating afterwards means a callback that mutates this
    // model during bind triggers the validation message.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, TicketHistoryHolder object,
      final int position) {
    // Runs before binding and catches any change made between addTo and bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public TrafficInfoSegmentModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ info(TrafficInfoUiModel info) {
    // The mutation hook comes before the assignment, so a write to a model already in a controller
    // can be rejected before the state changes.
    onMutation();
    this.info = info;
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ listener(TrafficInfoListener listener) {
    onMutation();
    super.setListener(listener);
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ onBind(
      OnModelBoundListener<TrafficInfoSegmentModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ onUnbind(
      OnModelUnboundListener<TrafficInfoSegmentModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ reset() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.info = null;
    this.segment = null;
    super.setListener(null);
    super.reset();
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ segment(SegmentUiModel segment) {
    // Like the other setters, marks a mutation before storing the segment that equals and hashCode
    // use.
    onMutation();
    this.segment = segment;
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void unbind(TicketHistoryHolder object) {
    // The parent's unbind runs first, and the unbind callback is invoked afterwards with the same
    // holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public TrafficInfoUiModel info() {
    return info;
  }

  public TrafficInfoListener listener() {
    return super.getListener();
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TicketHistoryHolder holder) {
    // The visibility callback receives the percentages and pixel sizes unchanged, before the
    // parent's handling.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TicketHistoryHolder holder) {
    // The state callback fires before the parent's own visibility-state handling.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  /**
   * Reads segment without calling onMutation, so it can be called after the model has been added.
   */
  public SegmentUiModel segment() {
    return segment;
  }

  @Override
  public TrafficInfoSegmentModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TrafficInfoSegmentModel_, TicketHistoryHolder> onVisibilityChanged) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onVisibilityChanged;
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TrafficInfoSegmentModel_, TicketHistoryHolder> onVisibilityStateChanged) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onVisibilityStateChanged;
    return this;
  }

  /**
   * Every id overload defers to the parent and returns this so controller code can keep chaining.
   * The same holds for show, hide, layout and spanSizeOverride above.
   */
  @Override
  public TrafficInfoSegmentModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TrafficInfoSegmentModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }
}

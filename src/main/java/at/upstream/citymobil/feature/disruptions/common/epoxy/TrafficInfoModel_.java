/*
 * Describes one traffic-info row for an Epoxy list. A controller configures it through chained
 * setters for info, showDescriptionExtra, listener, the bind and unbind callbacks, the visibility
 * callbacks and ids, then adds it with addTo. Epoxy later creates a TicketHistoryHolder, inflates
 * item_traffic_info and binds it. Every state setter calls onMutation first, and addTo records the
 * state so that handlePreBind and handlePostBind can check that nothing changed between adding and
 * binding. equals and hashCode drive Epoxy's diffing, while reset returns all state to its
 * defaults.
 */
package at.upstream.citymobil.feature.disruptions.common.epoxy;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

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

public class TrafficInfoModel_ extends TrafficInfoModel implements GeneratedModel<TicketHistoryHolder>, TrafficInfoModelBuilder {
  /**
   * Called after each bind from handlePostBind, and null means no callback. Only whether it is set
   * affects equals and hashCode, not which instance it is.
   */
  private OnModelBoundListener<TrafficInfoModel_, TicketHistoryHolder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Called from unbind after the parent's unbind has already run.
   */
  private OnModelUnboundListener<TrafficInfoModel_, TicketHistoryHolder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Receives visibility state changes before the parent handles them in onVisibilityStateChanged.
   */
  private OnModelVisibilityStateChangedListener<TrafficInfoModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Receives visible-size changes, in percent and pixels, before the parent's onVisibilityChanged
   * runs.
   */
  private OnModelVisibilityChangedListener<TrafficInfoModel_, TicketHistoryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Registering with debug validation stores the model's current state after super.addTo has
    // attached it. The later validateStateHasNotChangedSinceAdded checks compare against that
    // stored state.
    addWithDebugValidation(controller);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TrafficInfoModel_)) {
      return false;
    }
    // Parent-level state must match first, and the checks below then compare only what this
    // subclass adds.
    if (!super.equals(o)) {
      return false;
    }
    TrafficInfoModel_ that = (TrafficInfoModel_) o;
    // Listeners are compared only as set or unset. Swapping one non-null callback for another
    // leaves two models equal, so Epoxy's diff does not rebind a row just because a new callback
    // instance was passed.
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
    // info is compared by value with a null-safe equals. Copying the field to a local keeps the
    // null check and the call on the same reference.
    TrafficInfoUiModel tmpInfo = info;
    if (tmpInfo != null ? !tmpInfo.equals(that.info) : that.info != null) {
      return false;
    }
    if (getShowDescriptionExtra() != that.getShowDescriptionExtra()) {
      return false;
    }
    // The click listener follows the same set-or-unset rule as the callbacks above.
    if ((getListener() == null) != (that.getListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: each listener contributes 1 or 0 rather than its own hash, so models that
    // are equal also hash alike. For example, take a parent hash of 0, no info, no callbacks,
    // showDescriptionExtra true and a listener set. The steps give 0 five times, then 1, then
    // 31*1+1 = 32.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (info != null ? info.hashCode() : 0);
    result = 31 * result + (getShowDescriptionExtra() ? 1 : 0);
    result = 31 * result + (getListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The parent's string is appended after this model's own fields.
    return "TrafficInfoModel_{" +
        "info=" + info +
        ", showDescriptionExtra=" + getShowDescriptionExtra() +
        ", listener=" + getListener() +
        "}" + super.toString();
  }

  @Override
  public TicketHistoryHolder createNewHolder(ViewParent parent) {
    // The parent view is ignored, and a fresh holder is made each time Epoxy needs a new view
    // holder for this row.
    return new TicketHistoryHolder();
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Used unless layout(...) supplies a different resource.
    return R.layout.item_traffic_info;
  }

  @Override
  public void handlePostBind(final TicketHistoryHolder object, int position) {
    // The bound callback runs before validation, so a callback that changes this model during bind
    // is caught by the check that follows.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, TicketHistoryHolder object,
      final int position) {
    // Checks before binding that no setter changed the model after addTo recorded its state.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public TrafficInfoModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public TrafficInfoModel_ info(TrafficInfoUiModel info) {
    // onMutation must precede the write so that Epoxy can flag changes to a model already added to
    // a controller.
    onMutation();
    this.info = info;
    return this;
  }

  @Override
  public TrafficInfoModel_ listener(TrafficInfoListener listener) {
    onMutation();
    super.setListener(listener);
    return this;
  }

  @Override
  public TrafficInfoModel_ onBind(
      OnModelBoundListener<TrafficInfoModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TrafficInfoModel_ onUnbind(
      OnModelUnboundListener<TrafficInfoModel_, TicketHistoryHolder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TrafficInfoModel_ reset() {
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.info = null;
    super.setShowDescriptionExtra(false);
    super.setListener(null);
    super.reset();
    return this;
  }

  @Override
  public TrafficInfoModel_ showDescriptionExtra(boolean showDescriptionExtra) {
    onMutation();
    super.setShowDescriptionExtra(showDescriptionExtra);
    return this;
  }

  @Override
  public TrafficInfoModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TrafficInfoModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TrafficInfoModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public void unbind(TicketHistoryHolder object) {
    // The parent unbinds first, and the unbind callback runs only after that.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  /**
   * These plain getters read the same state that equals compares, and none of them calls
   * onMutation.
   */
  public TrafficInfoUiModel info() {
    return info;
  }

  public TrafficInfoListener listener() {
    return super.getListener();
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TicketHistoryHolder holder) {
    // The user callback runs before the parent's handling and receives this model as its first
    // argument.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, TicketHistoryHolder holder) {
    // The state callback likewise fires before the parent sees the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public TrafficInfoModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  public boolean showDescriptionExtra() {
    return super.getShowDescriptionExtra();
  }

  @Override
  public TrafficInfoModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TrafficInfoModel_, TicketHistoryHolder> onVisibilityChanged) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onVisibilityChanged;
    return this;
  }

  @Override
  public TrafficInfoModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TrafficInfoModel_, TicketHistoryHolder> onVisibilityStateChanged) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onVisibilityStateChanged;
    return this;
  }

  /**
   * The id overloads, like show, hide, layout and spanSizeOverride, forward to the parent and
   * return this so calls can chain. None of them calls onMutation here.
   */
  @Override
  public TrafficInfoModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public TrafficInfoModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TrafficInfoModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TrafficInfoModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TrafficInfoModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TrafficInfoModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }
}

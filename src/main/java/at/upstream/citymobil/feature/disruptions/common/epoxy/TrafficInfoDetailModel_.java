/*
 * Wraps TrafficInfoDetailModel as an Epoxy model for a traffic-info detail row. Chainable setters
 * record the shown info, five display flags and a TrafficInfoListener. Up to four optional
 * lifecycle listeners are kept here and called around bind, unbind and visibility callbacks. Every
 * content and listener setter calls onMutation() before writing, and the pre- and post-bind hooks
 * check that state has not changed since the model was added to a controller. equals and hashCode
 * cover the same fields, so the checks and Epoxy's diffing see one consistent state. reset returns
 * all of it to null or false.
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

import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class TrafficInfoDetailModel_ extends TrafficInfoDetailModel implements GeneratedModel<TicketHistoryHolder>, TrafficInfoDetailModelBuilder {
    /**
     * The four lifecycle listeners live only here. Each is optional, and null means the matching
     * callback is skipped.
     */
    private OnModelBoundListener<TrafficInfoDetailModel_, TicketHistoryHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<TrafficInfoDetailModel_, TicketHistoryHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<TrafficInfoDetailModel_, TicketHistoryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<TrafficInfoDetailModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    @Override
    public boolean equals(Object obj) {
        // Every earlier mismatch returns at once, so only the final listener check can set `equal`
        // to false.
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TrafficInfoDetailModel_)) {
            return false;
        }
        // The base model's own state is compared before the fields this class adds.
        if (!super.equals(obj)) {
            return false;
        }
        TrafficInfoDetailModel_ trafficInfoDetailModel_ = (TrafficInfoDetailModel_) obj;
        // Listeners count only by presence. Replacing one non-null listener with another keeps two
        // models equal, so a new lambda on each build does not by itself mark the row as changed.
        if ((this.onModelBoundListener_epoxyGeneratedModel == null) != (trafficInfoDetailModel_.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelUnboundListener_epoxyGeneratedModel == null) != (trafficInfoDetailModel_.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (trafficInfoDetailModel_.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (trafficInfoDetailModel_.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        TrafficInfoUiModel trafficInfoUiModel = this.info;
        // This comparison is null-safe. Two null infos are equal, and a null and a non-null are
        // not. Otherwise TrafficInfoUiModel.equals decides.
        if (trafficInfoUiModel == null ? trafficInfoDetailModel_.info != null : !trafficInfoUiModel.equals(trafficInfoDetailModel_.info)) {
            return false;
        }
        if (getShowLines() != trafficInfoDetailModel_.getShowLines() || getShowIcon() != trafficInfoDetailModel_.getShowIcon() || getShowTimeInterval() != trafficInfoDetailModel_.getShowTimeInterval() || getShowDescription() != trafficInfoDetailModel_.getShowDescription() || getShowDivider() != trafficInfoDetailModel_.getShowDivider()) {
            return false;
        }
        if ((getTrafficInfoListener() == null) != (trafficInfoDetailModel_.getTrafficInfoListener() == null)) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields as equals, in the same order, with the multiply-by-31 scheme, so
        // equal models get equal hashes. Each listener term adds 1 when set and 0 when null.
        int hashCode = ((((((((super.hashCode() * 31) + (this.onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31;
        TrafficInfoUiModel trafficInfoUiModel = this.info;
        // Example: two models that differ only in showDivider get hashes exactly 31 apart, because
        // the divider term is multiplied by 31 once more before the listener term is added. Two
        // models that differ only in whether trafficInfoListener is set get hashes 1 apart.
        // Products may overflow and wrap in int.
        hashCode = ((((((((((((hashCode + (trafficInfoUiModel != null ? trafficInfoUiModel.hashCode() : 0)) * 31) + (getShowLines() ? 1 : 0)) * 31) + (getShowIcon() ? 1 : 0)) * 31) + (getShowTimeInterval() ? 1 : 0)) * 31) + (getShowDescription() ? 1 : 0)) * 31) + (getShowDivider() ? 1 : 0)) * 31) + (getTrafficInfoListener() == null ? 0 : 1);
        return hashCode;
    }

    @Override
    public String toString() {
        // Prints info, the flags and the listener through its own toString, then appends the base
        // string. The four lifecycle listeners are left out.
        return "TrafficInfoDetailModel_{info=" + this.info + ", showLines=" + getShowLines() + ", showIcon=" + getShowIcon() + ", showTimeInterval=" + getShowTimeInterval() + ", showDescription=" + getShowDescription() + ", showDivider=" + getShowDivider() + ", trafficInfoListener=" + getTrafficInfoListener() + "}" + super.toString();
    }

    @Override
    public TicketHistoryHolder createNewHolder(ViewParent viewParent) {
        // The parent view is ignored, and every call returns a fresh holder.
        return new TicketHistoryHolder();
    }

    @Override
    public void handlePostBind(TicketHistoryHolder object, int position) {
        OnModelBoundListener<TrafficInfoDetailModel_, TicketHistoryHolder> onModelBoundListener = this.onModelBoundListener_epoxyGeneratedModel;
        if (onModelBoundListener != null) {
            // The bound listener runs before the check below, so a listener that alters the model
            // during bind is reported.
            onModelBoundListener.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder epoxyViewHolder, TicketHistoryHolder ticketHistoryHolder, int position) {
        // Runs before binding and reports any change made to the model after it was added to the
        // controller. Setters must therefore not be called at that point.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public TrafficInfoDetailModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public TrafficInfoDetailModel_ info(TrafficInfoUiModel info) {
        // onMutation() runs before the write so the base class can reject a change to a model
        // already added to a controller. The other content and listener setters in this class
        // follow the same pattern.
        onMutation();
        this.info = info;
        return this;
    }

    @Override
    public TrafficInfoDetailModel_ onBind(OnModelBoundListener<TrafficInfoDetailModel_, TicketHistoryHolder> onModelBoundListener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }

    @Override
    public TrafficInfoDetailModel_ onUnbind(OnModelUnboundListener<TrafficInfoDetailModel_, TicketHistoryHolder> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    @Override
    public TrafficInfoDetailModel_ reset() {
        // Clears everything this class adds without calling onMutation, then super.reset() resets
        // the base state. Afterwards every flag is false and info and all listeners are null.
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.info = null;
        // The flags and the traffic listener go through the base setters directly, because the
        // chainable versions here would call onMutation.
        super.setShowLines(false);
        super.setShowIcon(false);
        super.setShowTimeInterval(false);
        super.setShowDescription(false);
        super.setShowDivider(false);
        super.setTrafficInfoListener(null);
        super.reset();
        return this;
    }

    @Override
    public TrafficInfoDetailModel_ showDescription(boolean showDescription) {
        onMutation();
        super.setShowDescription(showDescription);
        return this;
    }

    @Override
    public TrafficInfoDetailModel_ showDivider(boolean showDivider) {
        onMutation();
        super.setShowDivider(showDivider);
        return this;
    }

    @Override
    public TrafficInfoDetailModel_ showIcon(boolean showIcon) {
        onMutation();
        super.setShowIcon(showIcon);
        return this;
    }

    @Override
    public TrafficInfoDetailModel_ showLines(boolean showLines) {
        onMutation();
        super.setShowLines(showLines);
        return this;
    }

    @Override
    public TrafficInfoDetailModel_ showTimeInterval(boolean showTimeInterval) {
        onMutation();
        super.setShowTimeInterval(showTimeInterval);
        return this;
    }

    @Override
    public TrafficInfoDetailModel_ trafficInfoListener(TrafficInfoListener trafficInfoListener) {
        onMutation();
        super.setTrafficInfoListener(trafficInfoListener);
        return this;
    }

    @Override
    public TrafficInfoDetailModel_ layout(@LayoutRes int layoutRes) {
        // Layout, id, visibility and span-size calls only delegate to the base class. They return
        // this as TrafficInfoDetailModel_ so a chain keeps the concrete type.
        super.layout(layoutRes);
        return this;
    }

    @Override
    public TrafficInfoDetailModel_ show() {
        super.show();
        return this;
    }

    @Override
    public TrafficInfoDetailModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public void unbind(TicketHistoryHolder object) {
        // Unlike binding, the base unbind runs first and the user listener runs after it.
        super.unbind(object);
        OnModelUnboundListener<TrafficInfoDetailModel_, TicketHistoryHolder> onModelUnboundListener = this.onModelUnboundListener_epoxyGeneratedModel;
        if (onModelUnboundListener != null) {
            onModelUnboundListener.onModelUnbound(this, object);
        }
    }

    /**
     * Parameterless overloads read the current values. They differ from the same-named setters
     * only by taking no argument.
     */
    public TrafficInfoUiModel info() {
        return this.info;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int heightVisible, int widthVisible, TicketHistoryHolder ticketHistoryHolder) {
        OnModelVisibilityChangedListener<TrafficInfoDetailModel_, TicketHistoryHolder> onModelVisibilityChangedListener = this.onModelVisibilityChangedListener_epoxyGeneratedModel;
        if (onModelVisibilityChangedListener != null) {
            // The user listener sees the visibility values before the base class handles them. The
            // state callback below uses the same order.
            onModelVisibilityChangedListener.onVisibilityChanged(this, ticketHistoryHolder, percentVisibleHeight, percentVisibleWidth, heightVisible, widthVisible);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, heightVisible, widthVisible, ticketHistoryHolder);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, TicketHistoryHolder ticketHistoryHolder) {
        OnModelVisibilityStateChangedListener<TrafficInfoDetailModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener = this.onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        if (onModelVisibilityStateChangedListener != null) {
            onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, ticketHistoryHolder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, ticketHistoryHolder);
    }

    @Override
    public TrafficInfoDetailModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    public boolean showDescription() {
        return super.getShowDescription();
    }

    public boolean showDivider() {
        return super.getShowDivider();
    }

    public boolean showIcon() {
        return super.getShowIcon();
    }

    public boolean showLines() {
        return super.getShowLines();
    }

    public boolean showTimeInterval() {
        return super.getShowTimeInterval();
    }

    public TrafficInfoListener trafficInfoListener() {
        return super.getTrafficInfoListener();
    }

    @Override
    public TrafficInfoDetailModel_ onVisibilityChanged(OnModelVisibilityChangedListener<TrafficInfoDetailModel_, TicketHistoryHolder> onModelVisibilityChangedListener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
        return this;
    }

    @Override
    public TrafficInfoDetailModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TrafficInfoDetailModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
        return this;
    }

    @Override
    public TrafficInfoDetailModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public TrafficInfoDetailModel_ id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public TrafficInfoDetailModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public TrafficInfoDetailModel_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public TrafficInfoDetailModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public TrafficInfoDetailModel_ id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // This layout is used unless layout(int) has set another.
        return R.layout.item_traffic_info_detail;
    }
}

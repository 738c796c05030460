/*
 * Epoxy list model for one notification time-frame row on top of TimeFrameRowModel. It carries an
 * optional position, the time frame, a divider flag, a click listener and the settings view model.
 * Each chained setter signals a mutation and then writes into the parent. addTo registers the
 * model and records its state, and the pre- and post-bind hooks check that this state is
 * unchanged. equals and hashCode agree field by field; the listener and view model count only by
 * whether they are set, so diffing ignores which instance of either is attached.
 */
package at.upstream.citymobil.feature.notifications.epoxy;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.upstream.citymobil.api.model.notifications.TimeFrame;
import at.upstream.citymobil.feature.notifications.NotificationSettingsViewModel;
import at.wienerlinien.wienmobillab.R;

import app.viewholder.ServiceItemViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class TimeFrameModel extends TimeFrameRowModel implements GeneratedModel<ServiceItemViewHolder> {

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TimeFrameModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        TimeFrameRowModel that = (TimeFrameModel) o;
        // Null-safe comparison: two null positions match, but a null position and a non-null one
        // do not.
        if (getPosition() != null
            ? !getPosition().equals(that.getPosition())
            : that.getPosition() != null) {
            return false;
        }
        if (getTimeFrame() != null
            ? !getTimeFrame().equals(that.getTimeFrame())
            : that.getTimeFrame() != null) {
            return false;
        }
        if (getShowDivider() != that.getShowDivider()) {
            return false;
        }
        if ((getCallback() == null) != (that.getCallback() == null)) {
            return false;
        }
        // A different view model instance alone does not make two models unequal, which matches
        // the 1-or-0 term in hashCode.
        return (getViewModel() == null) == (that.getViewModel() == null);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // 28629151 is 31 to the fifth power
        result = 28629151 * result + (getPosition() != null ? getPosition().hashCode() : 0);
        // Example: if super.hashCode() and the position both give 0, a time frame with hash 5
        // makes 5 here, and showDivider false then gives 31 * 5 = 155.
        result = 31 * result + (getTimeFrame() != null ? getTimeFrame().hashCode() : 0);
        result = 31 * result + (getShowDivider() ? 1 : 0);
        result = 31 * result + (getCallback() != null ? 1 : 0);
        result = 31 * result + (getViewModel() != null ? 1 : 0);
        return result;
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.item_notification_timeframe;
    }

    public TimeFrameModel callback(
            @Nullable TimeFrameRowModel.TimeFrameClickListener listener) {
        // onMutation comes before the write, so Epoxy catches a change to a model that is already
        // added.
        onMutation();
        super.updateCallback(listener);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Must follow super.addTo, because it records the state that handlePreBind and
        // handlePostBind compare against.
        addWithDebugValidation(controller);
    }

    /**
     * Null is accepted, and equals and hashCode treat it as a value of its own.
     */
    public TimeFrameModel position(@Nullable Integer position) {
        onMutation();
        super.updatePosition(position);
        return this;
    }

    public TimeFrameModel showDivider(boolean showDivider) {
        onMutation();
        super.updateShowDivider(showDivider);
        return this;
    }

    public TimeFrameModel timeFrame(@NonNull TimeFrame timeFrame) {
        onMutation();
        super.updateTimeFrame(timeFrame);
        return this;
    }

    @Override
    public void unbind(ServiceItemViewHolder holder) {
        super.unbind(holder);
    }

    public TimeFrameModel viewModel(@Nullable NotificationSettingsViewModel viewModel) {
        onMutation();
        super.updateViewModel(viewModel);
        return this;
    }

    public TimeFrameModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public TimeFrameModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public ServiceItemViewHolder createNewHolder(ViewParent parent) {
        // The holder is created without using the parent view.
        return new ServiceItemViewHolder();
    }

    @Override
    public void handlePostBind(ServiceItemViewHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, ServiceItemViewHolder object, int position) {
        // Runs before binding and catches setter calls made between addTo and the bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public String toString() {
        return "TimeFrameModel_{"
            + "index="
            + getPosition()
            + ", timeFrame="
            + getTimeFrame()
            + ", showDivider="
            + getShowDivider()
            + ", callback="
            + getCallback()
            + ", viewModel="
            + getViewModel()
            + "}"
            + super.toString();
    }
}

/*
 * Epoxy model for a row on the item_traffic_info_detail layout, built on TrafficInfoModel and
 * bound through a ServiceItemViewHolder. Each fluent setter calls onMutation and then the matching
 * superclass setter. addTo records the model for debug validation, and the bind hooks fail if its
 * state changed since then. equals and hashCode cover the same seven values, so the list treats
 * two models as identical only when all of them match.
 */
package app.trafficinfo;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.viewholder.ServiceItemViewHolder;
import traffic.TrafficInfo2;
import listeners.TrafficInfoListener;

public class TrafficInfoDetailModel extends TrafficInfoModel implements GeneratedModel<ServiceItemViewHolder> {
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TrafficInfoDetailModel)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        TrafficInfoModel that = (TrafficInfoDetailModel) obj;
        if (getInfo() != null ? !getInfo().equals(that.getInfo()) : that.getInfo() != null) {
            return false;
        }
        // showLines is compared although this class has no setter for it, so its value comes only
        // from the superclass.
        if (getShowLines() != that.getShowLines()) {
            return false;
        }
        if (getShowIcon() != that.getShowIcon()) {
            return false;
        }
        if (getShowEndDate() != that.getShowEndDate()) {
            return false;
        }
        if (getShowDescription() != that.getShowDescription()) {
            return false;
        }
        if (getShowDivider() != that.getShowDivider()) {
            return false;
        }
        // Listeners count only by presence; swapping one non-null listener for another leaves the
        // models equal.
        if ((getListener() == null) != (that.getListener() == null)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // Each of the six values after info multiplies the running sum by 31. With null info, only
        // showDivider true and a listener set, the result is h*28629151*31^6 + 31 + 1.
        return (((((((((((((hashCode * 28629151) + (getInfo() != null ? getInfo().hashCode() : 0)) * 31) + (getShowLines() ? 1 : 0)) * 31) + (getShowIcon() ? 1 : 0)) * 31) + (getShowEndDate() ? 1 : 0)) * 31) + (getShowDescription() ? 1 : 0)) * 31) + (getShowDivider() ? 1 : 0)) * 31) + (getListener() != null ? 1 : 0);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void unbind(ServiceItemViewHolder holder) {
        super.unbind(holder);
    }

    @Override
    public ServiceItemViewHolder createNewHolder(ViewParent parent) {
        return new ServiceItemViewHolder();
    }

    @Override
    public void handlePostBind(ServiceItemViewHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder epoxyHolder, ServiceItemViewHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public TrafficInfoDetailModel id(long id) {
        super.id(id);
        return this;
    }

    public TrafficInfoDetailModel id(@Nullable CharSequence description) {
        super.id(description);
        return this;
    }

    public TrafficInfoDetailModel info(@NonNull TrafficInfo2 trafficInfo) {
        onMutation();
        super.setInfo(trafficInfo);
        return this;
    }

    public TrafficInfoDetailModel showDescription(boolean showDescription) {
        onMutation();
        super.setShowDescription(showDescription);
        return this;
    }

    public TrafficInfoDetailModel showDivider(boolean showDivider) {
        onMutation();
        super.setShowDivider(showDivider);
        return this;
    }

    public TrafficInfoDetailModel showIcon(boolean showIcon) {
        onMutation();
        super.setShowIcon(showIcon);
        return this;
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.item_traffic_info_detail;
    }

    @Override
    public String toString() {
        // Labels the end-date flag as showTimeInterval, matching the setter name rather than the
        // getter.
        return "TrafficInfoDetailModel_{info=" + getInfo() + ", showLines=" + getShowLines() + ", showIcon=" + getShowIcon() + ", showTimeInterval=" + getShowEndDate() + ", showDescription=" + getShowDescription() + ", showDivider=" + getShowDivider() + ", trafficInfoListener=" + getListener() + "}" + super.toString();
    }

    /**
     * Writes the superclass end-date flag, so the public name differs from the stored property.
     */
    public TrafficInfoDetailModel showTimeInterval(boolean showTimeInterval) {
        onMutation();
        super.setShowEndDate(showTimeInterval);
        return this;
    }

    public TrafficInfoDetailModel trafficInfoListener(@Nullable TrafficInfoListener trafficInfoListener) {
        onMutation();
        super.setListener(trafficInfoListener);
        return this;
    }
}

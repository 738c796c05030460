/*
 * Epoxy model for a row on the item_traffic_info layout, extending TrafficInfoStatusModel and
 * using a ServiceItemViewHolder. Setters call onMutation before writing the superclass value.
 * addTo records the model for debug validation, and the bind hooks compare its state against that
 * record. equals and hashCode cover info, the more-info flag and whether a listener is set.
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
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo;
import listeners.TrafficInfoListener;

public class TrafficInfoModel2 extends TrafficInfoStatusModel implements GeneratedModel<ServiceItemViewHolder> {
    @Override
    public void unbind(ServiceItemViewHolder holder) {
        super.unbind(holder);
    }

    @Override
    public ServiceItemViewHolder createNewHolder(ViewParent parent) {
        return new ServiceItemViewHolder();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TrafficInfoModel2)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        TrafficInfoStatusModel that = (TrafficInfoModel2) obj;
        if (getInfo() != null ? !getInfo().equals(that.getInfo()) : that.getInfo() != null) {
            return false;
        }
        if (getShowMoreInfo() != that.getShowMoreInfo()) {
            return false;
        }
        // Only listener presence is compared, so replacing one listener with another does not
        // count as a change.
        if ((getListener() == null) != (that.getListener() == null)) {
            return false;
        }

        return true;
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
    public TrafficInfoModel2 id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // Worked example with superclass hash h, null info, more-info on and a listener set:
        // (h*28629151*31 + 1)*31 + 1 = h*28629151*961 + 32, wrapping on int overflow.
        return (((((hashCode * 28629151) + (getInfo() != null ? getInfo().hashCode() : 0)) * 31) + (getShowMoreInfo() ? 1 : 0)) * 31) + (getListener() != null ? 1 : 0);
    }

    /**
     * Passes every description to the superclass id, which derives the model id from all of them.
     */
    public TrafficInfoModel2 id(@Nullable CharSequence description, @Nullable CharSequence... otherDescriptions) {
        super.id(description, otherDescriptions);
        return this;
    }

    public TrafficInfoModel2 info(@NonNull TrafficInfo trafficInfo) {
        onMutation();
        super.setInfo(trafficInfo);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    public TrafficInfoModel2 listener(@Nullable TrafficInfoListener trafficInfoListener) {
        onMutation();
        super.setListener(trafficInfoListener);
        return this;
    }

    /**
     * Writes the superclass more-info flag, which toString shows as showDescriptionExtra.
     */
    public TrafficInfoModel2 setShowDescriptionExtra(boolean showDescriptionExtra) {
        onMutation();
        super.setShowMoreInfo(showDescriptionExtra);
        return this;
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.item_traffic_info;
    }

    @Override
    public String toString() {
        // The printed class name is TrafficInfoModel_, not this class's name, which matters when
        // searching logs.
        return "TrafficInfoModel_{info=" + getInfo() + ", showDescriptionExtra=" + getShowMoreInfo() + ", listener=" + getListener() + "}" + super.toString();
    }
}

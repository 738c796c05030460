/*
 * Epoxy model for a title row on the item_traffic_info_title layout, built on TextLabelModel and a
 * ServiceItemViewHolder. setTitle goes through onMutation before storing the text. addTo records
 * the model for debug validation, and the bind hooks check its state against that record. Beyond
 * the superclass, only the text takes part in equality and hashing.
 */
package app.trafficinfo;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.viewholder.ServiceItemViewHolder;

public class TrafficInfoTitleModel extends TextLabelModel implements GeneratedModel<ServiceItemViewHolder> {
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
    public TrafficInfoTitleModel id(long id) {
        super.id(id);
        return this;
    }

    public TrafficInfoTitleModel id(@Nullable CharSequence description) {
        super.id(description);
        return this;
    }

    /**
     * A null title is allowed and stored; equals then treats it as matching only another null
     * text.
     */
    public TrafficInfoTitleModel setTitle(@Nullable String title) {
        onMutation();
        super.setText(title);
        return this;
    }

    @Override
    public void unbind(ServiceItemViewHolder holder) {
        super.unbind(holder);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TrafficInfoTitleModel)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        TextLabelModel that = (TrafficInfoTitleModel) obj;
        if (getText() != null ? !getText().equals(that.getText()) : that.getText() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // With null text the result is just h*28629151; otherwise the text's hash is added,
        // wrapping on overflow.
        return (hashCode * 28629151) + (getText() != null ? getText().hashCode() : 0);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.item_traffic_info_title;
    }

    @Override
    public String toString() {
        // Prints the text under the key title, the name the setter uses.
        return "TrafficInfoTitleModel_{title=" + getText() + "}" + super.toString();
    }
}

/*
 * Epoxy model for a row that uses the item_loading layout and ServiceItemViewHolder holders, with
 * no state beyond BaseStableItemModel. equals and hashCode defer to the superclass, while addTo
 * captures the state and both bind hooks check it still matches when the row is bound.
 */
package app.ui.items;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.viewholder.ServiceItemViewHolder;

import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class LoadingModel
    extends BaseStableItemModel
    implements GeneratedModel<ServiceItemViewHolder>
{
    @Override
    public ServiceItemViewHolder createNewHolder(ViewParent parent) {
        return new ServiceItemViewHolder();
    }

    @Override
    public void handlePostBind(ServiceItemViewHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder viewHolder, ServiceItemViewHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public LoadingModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Sets an id from a char sequence and returns this type for chaining, without calling
     * onMutation.
     */
    public LoadingModel id(@Nullable CharSequence title) {
        super.id(title);
        return this;
    }

    @Override
    public void unbind(ServiceItemViewHolder object) {
        super.unbind(object);
    }

    /**
     * Two LoadingModels are equal exactly when their superclass parts are, since there are no own
     * fields to compare.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof LoadingModel))
        {
            return false;
        }
        if (!super.equals(o))
        {
            return false;
        }
        LoadingModel that = (LoadingModel) o;
        return (true);
    }

    /**
     * Only scales the superclass hash, so hashing still follows the superclass; a super hash of 2
     * gives 1847042, and larger values wrap on int overflow.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 923521 * result;
        return result;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @LayoutRes
    @Override
    public int getDefaultLayout() {
        return R.layout.item_loading;
    }

    @Override
    public String toString() {
        return "LoadingModel_{"
            + "}"
            + super.toString();
    }
}

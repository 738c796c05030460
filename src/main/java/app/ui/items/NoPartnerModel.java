/*
 * Epoxy model whose row uses the item_partner_empty layout and ServiceItemViewHolder holders,
 * adding no state to BaseItemModel. Only the superclass part decides equality and hashing; addTo
 * captures that state when the model joins a controller, and the pre- and post-bind hooks verify
 * it has not changed since.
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

public class NoPartnerModel
    extends BaseItemModel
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
    public NoPartnerModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Overload that sets the id from a char sequence and returns this type so calls can chain; it
     * does not call onMutation.
     */
    public NoPartnerModel id(@Nullable CharSequence title) {
        super.id(title);
        return this;
    }

    @Override
    public void unbind(ServiceItemViewHolder object) {
        super.unbind(object);
    }

    /**
     * Two NoPartnerModels match whenever their BaseItemModel parts match; no field of their own is
     * checked.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof NoPartnerModel))
        {
            return false;
        }
        if (!super.equals(o))
        {
            return false;
        }
        NoPartnerModel that = (NoPartnerModel) o;
        return (true);
    }

    /**
     * Scales the superclass hash without adding anything, so 3 becomes 2770563; values wrap on int
     * overflow.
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
        return R.layout.item_partner_empty;
    }

    @Override
    public String toString() {
        return "NoPartnerModel_{"
            + "}"
            + super.toString();
    }
}

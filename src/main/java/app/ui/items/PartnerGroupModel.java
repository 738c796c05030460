/*
 * Epoxy model for a row using the item_partner_group layout and ServiceItemViewHolder holders,
 * storing its title as TextItemModel's text. setTitleText calls onMutation before writing and
 * returns this; addTo captures the state when the model is added and both bind hooks check it is
 * unchanged, so the title is covered by equals and hashCode.
 */
package app.ui.items;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.viewholder.ServiceItemViewHolder;

import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class PartnerGroupModel
    extends TextItemModel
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
    public PartnerGroupModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Sets an id from a char sequence for chaining; it does not call onMutation.
     */
    public PartnerGroupModel id(@Nullable CharSequence subtitle) {
        super.id(subtitle);
        return this;
    }

    /**
     * onMutation runs before the write so Epoxy can detect changes made after the model was added.
     */
    public PartnerGroupModel setTitleText(@NonNull String title) {
        onMutation();
        super.setText(title);
        return this;
    }

    @Override
    public void unbind(ServiceItemViewHolder object) {
        super.unbind(object);
    }

    /**
     * Beyond the superclass check, titles are compared null-safely: two null titles match, but a
     * null and a non-null title do not.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof PartnerGroupModel))
        {
            return false;
        }
        if (!super.equals(o))
        {
            return false;
        }
        PartnerGroupModel that = (PartnerGroupModel) o;
        if ((getText() != null) ? (!getText().equals(that.getText())) : (that.getText() != null))
        {
            return false;
        }
        return (true);
    }

    /**
     * Mixes the title hash into the superclass hash; with super hash 0 the result is just the
     * title's hash, and a null title adds 0.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 28629151 * result + ((getText() != null)? getText() .hashCode(): 0);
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
        return R.layout.item_partner_group;
    }

    @Override
    public String toString() {
        return "PartnerGroupModel_{"
                + "title=" + getText()
                + "}"
            + super.toString();
    }
}

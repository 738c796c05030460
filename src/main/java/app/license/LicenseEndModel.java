/*
 * Epoxy model with no fields of its own that renders the item_license_end layout in a
 * ServiceItemViewHolder. Its equality and hash come from the parent BaseLicenseModel, narrowed to
 * this class. As with the other item models here, the id setters chain by returning this, and the
 * bind hooks check that the model did not change between being added and being bound.
 */
package app.license;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.viewholder.ServiceItemViewHolder;

import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class LicenseEndModel 
    extends BaseLicenseModel
    implements GeneratedModel<ServiceItemViewHolder> {

    @Override
    public ServiceItemViewHolder createNewHolder(ViewParent parent) {
        return new ServiceItemViewHolder();
    }

    @Override
    public void handlePostBind(ServiceItemViewHolder object, int index) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
    }

    @Override
    public void handlePreBind(
            EpoxyViewHolder holder,
            ServiceItemViewHolder object,
            int index) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", index);
    }

    @Override
    public LicenseEndModel id(long id) {
        super.id(id);
        return this;
    }

    public LicenseEndModel id(@Nullable CharSequence text) {
        super.id(text);
        return this;
    }

    @Override
    public void unbind(ServiceItemViewHolder object) {
        super.unbind(object);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // Anything that is not a LicenseEndModel is rejected before the parent comparison runs.
        if (!(o instanceof LicenseEndModel)) return false;
        if (!super.equals(o)) return false;
        // No own fields exist, so passing the parent check is enough for equality.
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is the parent's scaled by a constant, so equal models still hash alike.
        return super.hashCode() * 923521;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.item_license_end;
    }

    @Override
    public String toString() {
        return "LicenseEndModel_{}" + super.toString();
    }
}

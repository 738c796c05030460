/*
 * Epoxy model that shows one LicenseNoteModel in the item_license layout, using a
 * ServiceItemViewHolder. It builds on LicenseNoteItem, which holds the note. licenseNote() reports
 * a mutation to Epoxy and then stores the note. equals and hashCode add the note to the parent's
 * comparison, so a different note makes the list item count as changed. The bind hooks check that
 * the state at bind time matches the state when the model was added to the controller, and the id
 * setters return this for chaining.
 */
package app.license;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.viewholder.ServiceItemViewHolder;

import at.upstream.citymobil.feature.license.model.LicenseNoteModel;
import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class LicenseModel
        extends LicenseNoteItem
        implements GeneratedModel<ServiceItemViewHolder> {

    @Override
    public void unbind(ServiceItemViewHolder holder) {
        super.unbind(holder);
    }

    @Override
    public ServiceItemViewHolder createNewHolder(ViewParent parent) {
        return new ServiceItemViewHolder();
    }

    @Override
    public void handlePostBind(ServiceItemViewHolder object, int index) {
        // Checked after binding, so a model changed inside the bind call itself is caught.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
    }

    @Override
    public void handlePreBind(
            EpoxyViewHolder holder,
            ServiceItemViewHolder object,
            int index) {
        // Checked before binding, so a change made between addTo and bind is caught first.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", index);
    }

    @Override
    public LicenseModel id(long id) {
        super.id(id);
        return this;
    }

    public LicenseModel id(@Nullable CharSequence text) {
        super.id(text);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof LicenseModel)) return false;
        // The parent comparison must pass before the note is compared.
        if (!super.equals(o)) return false;
        LicenseModel that = (LicenseModel) o;
        // Null-safe comparison of notes: both null counts as equal, one null does not.
        if (getLicenseNote() != null ? !getLicenseNote().equals(that.getLicenseNote()) : that.getLicenseNote() != null) {
            return false;
        }
        return true;
    }

    public LicenseModel licenseNote(@NonNull LicenseNoteModel value) {
        // Called before the note is stored, so a forbidden change fails before the model is
        // altered.
        onMutation();
        super.setLicenseNote(value);
        return this;
    }

    @Override
    public int hashCode() {
        // A null note adds 0 to the scaled parent hash, so equal models keep equal hashes.
        return super.hashCode() * 28629151 + (getLicenseNote() != null ? getLicenseNote().hashCode() : 0);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Follows the parent's addTo, so the validate calls in the bind hooks compare against the
        // state recorded at this point.
        addWithDebugValidation(controller);
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.item_license;
    }

    @Override
    public String toString() {
        return "LicenseModel_{"
                + "licenseNote=" + getLicenseNote()
                + "}" + super.toString();
    }
}

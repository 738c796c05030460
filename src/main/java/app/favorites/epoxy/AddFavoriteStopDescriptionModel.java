/*
 * Epoxy list model that shows a single description row from a string resource, using the
 * item_favorite_description layout. The description setter calls onMutation before changing state
 * so the base class can spot edits made after the model was added to a controller. handlePreBind
 * and handlePostBind then check that the state stayed unchanged around a bind. Equality and
 * hashing combine the superclass result with the text resource id, which lets Epoxy's diffing tell
 * two description rows apart.
 */
package app.favorites.epoxy;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.viewholder.ServiceItemViewHolder;

import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class AddFavoriteStopDescriptionModel extends StringTextModel implements GeneratedModel<ServiceItemViewHolder> {

    @Override
    public ServiceItemViewHolder createNewHolder(ViewParent parent) {
        return new ServiceItemViewHolder();
    }

    public AddFavoriteStopDescriptionModel description(@StringRes int description) {
        // onMutation has to run before the state changes, so that the bind-time validation can
        // notice a change made once the model is already in a controller.
        onMutation();
        super.setTextRes(description);
        return this;
    }

    @Override
    public void handlePostBind(ServiceItemViewHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, ServiceItemViewHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public AddFavoriteStopDescriptionModel id(long id) {
        super.id(id);
        return this;
    }

    public AddFavoriteStopDescriptionModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public void unbind(ServiceItemViewHolder holder) {
        super.unbind(holder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AddFavoriteStopDescriptionModel)) return false;
        if (!super.equals(o)) return false;
        AddFavoriteStopDescriptionModel that = (AddFavoriteStopDescriptionModel) o;
        if (getTextRes() != that.getTextRes()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int _result = super.hashCode();
        // Mixes in the text resource id, so two models with equal superclass state but different
        // descriptions hash differently; this stays consistent with equals, which compares the
        // same field.
        _result = 28629151 * _result + getTextRes();
        return _result;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Runs after super.addTo and completes the add through the path that records the model's
        // state for the later pre- and post-bind checks.
        addWithDebugValidation(controller);
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.item_favorite_description;
    }

    @Override
    public String toString() {
        return "AddFavoriteStopDescriptionModel_{"
                + "description=" + getTextRes()
                + "}" + super.toString();
    }
}

/*
 * Epoxy list model for a toggleable station row in the add-favorite flow, shown with the
 * item_favorite_add_montior_station layout. It holds a FavoriteModel, a checked flag and a
 * listener. Setters call onMutation first and return this, so calls can be chained while the base
 * class tracks edits made after the model joined a controller. equals and hashCode cover the item,
 * the checked flag and whether a listener exists. As a result, toggling checked yields an unequal
 * model and a rebind, while replacing the listener does not.
 */
package app.favorites.epoxy;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.viewholder.ServiceItemViewHolder;

import at.upstream.citymobil.feature.favorites.FavoriteActionListener;
import at.upstream.citymobil.feature.favorites.model.FavoriteModel;
import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class AddFavoriteStopModel extends FavoriteStationToggleModel implements GeneratedModel<ServiceItemViewHolder> {

    @Override
    public void unbind(ServiceItemViewHolder holder) {
        super.unbind(holder);
    }

    @Override
    public ServiceItemViewHolder createNewHolder(ViewParent parent) {
        return new ServiceItemViewHolder();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AddFavoriteStopModel)) return false;
        if (!super.equals(o)) return false;
        AddFavoriteStopModel that = (AddFavoriteStopModel) o;
        if (getItem() != null ? !getItem().equals(that.getItem()) : that.getItem() != null)
            return false;
        // The checked flag is part of equality, so the diff sees a toggle as a content change.
        if (isChecked() != that.isChecked()) return false;
        if ((getFavoriteListener() == null) != (that.getFavoriteListener() == null))
            return false;
        return true;
    }

    /**
     * Sets the toggle state through the superclass; calling onMutation before it lets the
     * bind-time validation report a change made after the model was added.
     */
    public AddFavoriteStopModel checked(boolean checked) {
        onMutation();
        super.setChecked(checked);
        return this;
    }

    public AddFavoriteStopModel favoriteListener(@NonNull FavoriteActionListener favoriteActionListener) {
        onMutation();
        super.setFavoriteListener(favoriteActionListener);
        return this;
    }

    @Override
    public void handlePostBind(ServiceItemViewHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public int hashCode() {
        int _result = super.hashCode();
        _result = 28629151 * _result + (getItem() != null ? getItem().hashCode() : 0);
        // Checked adds 1 or 0, so the same item hashes differently when checked and when
        // unchecked, in step with equals.
        _result = 31 * _result + (isChecked() ? 1 : 0);
        _result = 31 * _result + ((getFavoriteListener() == null) ? 0 : 1);
        return _result;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, ServiceItemViewHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public AddFavoriteStopModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    public AddFavoriteStopModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * Stores the station as the item; the argument is annotated non-null, while equals, hashCode
     * and toString still handle a null item.
     */
    public AddFavoriteStopModel setFavoriteModel(@NonNull FavoriteModel item) {
        onMutation();
        super.setItem(item);
        return this;
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.item_favorite_add_montior_station;
    }

    @Override
    public String toString() {
        // The favorite label prints the checked flag.
        return "AddFavoriteStopModel_{"
                + "item=" + getItem()
                + ", favorite=" + isChecked()
                + ", favoriteListener=" + getFavoriteListener()
                + "}" + super.toString();
    }
}

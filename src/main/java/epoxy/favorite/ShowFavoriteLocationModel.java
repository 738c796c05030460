/*
 * Epoxy model that shows a FavoriteModel with the favorite_lines layout through a
 * ServiceItemViewHolder, adding chainable setters for the item and a FavoriteActionListener to
 * FavoriteEpoxyModel. Each setter calls onMutation before storing its value, and addTo records the
 * model's hashCode so the pre-bind and post-bind hooks can detect changes made after adding.
 * equals and hashCode cover the item in full but the listener only by whether one is set.
 */
package epoxy.favorite;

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

public class ShowFavoriteLocationModel
        extends FavoriteEpoxyModel
        implements GeneratedModel<ServiceItemViewHolder> {

    @Override
    public void handlePostBind(ServiceItemViewHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder epoxyHolder, ServiceItemViewHolder object, int position) {
        // Fails if the item or the listener's presence changed between addTo and bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.",
                position);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // 923521 == 31^4
        result = 923521 * result + (getItem() != null ? getItem().hashCode() : 0);
        // The listener adds only 1 or 0, matching equals, so swapping one listener for another
        // leaves the hash unchanged and the bind checks do not flag it.
        result = 31 * result + (getFavoriteListener() != null ? 1 : 0);
        return result;
    }

    @LayoutRes
    @Override
    public int getDefaultLayout() {
        return R.layout.favorite_lines;
    }

    @Override
    public ShowFavoriteLocationModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Must follow super.addTo: it records the hashCode the validate calls compare with later.
        addWithDebugValidation(controller);
    }

    public ShowFavoriteLocationModel id(@Nullable CharSequence title) {
        super.id(title);
        return this;
    }


    public ShowFavoriteLocationModel favoriteListener(@NonNull FavoriteActionListener favoriteListener) {
        // onMutation runs before the store so Epoxy can reject changes to a model already added to
        // a controller.
        onMutation();
        super.setFavoriteListener(favoriteListener);
        return this;
    }

    public ShowFavoriteLocationModel item(@NonNull FavoriteModel item) {
        onMutation();
        super.setItem(item);
        return this;
    }

    @Override
    public ServiceItemViewHolder createNewHolder(ViewParent parent) {
        return new ServiceItemViewHolder();
    }

    @Override
    public void unbind(ServiceItemViewHolder holder) {
        super.unbind(holder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ShowFavoriteLocationModel)) return false;
        if (!super.equals(o)) return false;
        ShowFavoriteLocationModel that = (ShowFavoriteLocationModel) o;
        // Null-safe item comparison: two null items are equal, null against non-null is not.
        if (getItem() != null ? !getItem().equals(that.getItem()) : that.getItem() != null)
            return false;
        if ((getFavoriteListener() == null) != (that.getFavoriteListener() == null)) return false;
        return true;

    }

    @Override
    public String toString() {
        return "ShowFavoriteLocationModel_{" +
                "item=" + getItem() +
                ", favoriteListener=" + getFavoriteListener() +
                "}" + super.toString();
    }
}

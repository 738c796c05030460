/*
 * Epoxy list model for one stop's line row in the add-favorite flow, drawn with the
 * item_favorite_add_monitor_stop_line layout. It holds a list of direction models, a listener and
 * the ids of existing favorites. Each fluent setter calls onMutation, then the superclass setter,
 * and returns this for chaining. equals and hashCode compare the directions and favorite ids by
 * value but the listener only by whether it is set, so swapping one listener for another does not
 * count as a change in Epoxy's diffing.
 */
package app.favorites.epoxy;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.viewholder.ServiceItemViewHolder;

import at.upstream.citymobil.feature.favorites.FavoriteActionListener;
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel;
import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.List;

public class AddFavoriteStopLineModel extends FavoriteDirectionsModel implements GeneratedModel<ServiceItemViewHolder> {
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AddFavoriteStopLineModel)) return false;
        if (!super.equals(o)) return false;
        // Casting to the superclass type is enough because only its getters are read below.
        FavoriteDirectionsModel that = (AddFavoriteStopLineModel) o;
        if (getItem() != null ? !getItem().equals(that.getItem()) : that.getItem() != null)
            return false;
        // The listener counts only as present or absent, so a new listener instance on its own
        // leaves two models equal and does not trigger a rebind.
        if ((getFavoriteListener() == null) != (that.getFavoriteListener() == null))
            return false;
        if (getFavoriteIds() != null ? !getFavoriteIds().equals(that.getFavoriteIds()) : that.getFavoriteIds() != null)
            return false;
        return true;
    }

    @Override
    public AddFavoriteStopLineModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public void unbind(ServiceItemViewHolder holder) {
        super.unbind(holder);
    }

    @Override
    public int hashCode() {
        int _result = super.hashCode();
        _result = 28629151 * _result + (getItem() != null ? getItem().hashCode() : 0);
        // The listener adds 0 or 1, matching equals, which also looks only at whether a listener
        // is set.
        _result = 31 * _result + ((getFavoriteListener() == null) ? 0 : 1);
        _result = 31 * _result + (getFavoriteIds() != null ? getFavoriteIds().hashCode() : 0);
        return _result;
    }

    public AddFavoriteStopLineModel favoriteIds(@NonNull List<String> favoriteIds) {
        onMutation();
        super.setFavoriteIds(favoriteIds);
        return this;
    }

    public AddFavoriteStopLineModel favoriteListener(@NonNull FavoriteActionListener favoriteActionListener) {
        onMutation();
        super.setFavoriteListener(favoriteActionListener);
        return this;
    }

    @Override
    public ServiceItemViewHolder createNewHolder(ViewParent parent) {
        return new ServiceItemViewHolder();
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePostBind(ServiceItemViewHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, ServiceItemViewHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    public AddFavoriteStopLineModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.item_favorite_add_monitor_stop_line;
    }

    /**
     * Stores the directions list as the item; onMutation runs first so that a change made after
     * adding to a controller is caught at bind time.
     */
    public AddFavoriteStopLineModel setFavoriteDirections(@NonNull List<FavoriteDirectionModel> item) {
        onMutation();
        super.setItem(item);
        return this;
    }

    @Override
    public String toString() {
        // The favoriteDirectionsList label prints the favorite ids, while the directions appear
        // under item.
        return "AddFavoriteStopLineModel_{"
                + "item=" + getItem()
                + ", favoriteListener=" + getFavoriteListener()
                + ", favoriteDirectionsList=" + getFavoriteIds()
                + "}" + super.toString();
    }
}

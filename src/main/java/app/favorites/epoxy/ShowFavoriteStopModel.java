/*
 * Epoxy list model that shows a saved favorite station as a card, using the item_favorite_show
 * layout. It holds a FavoriteModel and a listener. setFavoriteModel and favoriteListener call
 * onMutation before the superclass setter and return this for chaining. Equality and hashing
 * compare the item by value and the listener only by presence, so the diff rebinds the card when
 * the favorite changes but not when only the listener is replaced. handlePreBind and
 * handlePostBind report through the base check if the state changed after the model was added or
 * during a bind.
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

public class ShowFavoriteStopModel extends FavoriteStationCardModel implements GeneratedModel<ServiceItemViewHolder> {

    @Override
    public ServiceItemViewHolder createNewHolder(ViewParent parent) {
        return new ServiceItemViewHolder();
    }

    public ShowFavoriteStopModel favoriteListener(@NonNull FavoriteActionListener favoriteActionListener) {
        onMutation();
        super.setFavoriteListener(favoriteActionListener);
        return this;
    }

    @Override
    public void handlePostBind(ServiceItemViewHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ShowFavoriteStopModel)) return false;
        if (!super.equals(o)) return false;
        ShowFavoriteStopModel that = (ShowFavoriteStopModel) o;
        // Null-safe item comparison, in which two null items count as equal.
        if (getItem() != null ? !getItem().equals(that.getItem()) : that.getItem() != null)
            return false;
        if ((getFavoriteListener() == null) != (that.getFavoriteListener() == null))
            return false;
        return true;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, ServiceItemViewHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public ShowFavoriteStopModel id(long id) {
        super.id(id);
        return this;
    }

    public ShowFavoriteStopModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public int hashCode() {
        int _result = super.hashCode();
        // Takes the superclass hash times the multiplier, then adds the item's hash, or 0 when
        // there is no item.
        _result = 28629151 * _result + (getItem() != null ? getItem().hashCode() : 0);
        _result = 31 * _result + ((getFavoriteListener() == null) ? 0 : 1);
        return _result;
    }

    /**
     * Stores the favorite as the item after onMutation, so a change made after the model was added
     * is caught when it is bound.
     */
    public ShowFavoriteStopModel setFavoriteModel(@NonNull FavoriteModel item) {
        onMutation();
        super.setItem(item);
        return this;
    }

    @Override
    public void unbind(ServiceItemViewHolder holder) {
        super.unbind(holder);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Called after super.addTo, completing the add through the path that enables the later
        // pre- and post-bind checks.
        addWithDebugValidation(controller);
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.item_favorite_show;
    }

    @Override
    public String toString() {
        return "ShowFavoriteStopModel_{"
                + "item=" + getItem()
                + ", favoriteListener=" + getFavoriteListener()
                + "}" + super.toString();
    }
}

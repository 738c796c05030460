/*
 * Epoxy list model for the title row of the add-favorite list, shown with the item_favorite_title
 * layout. It carries a title, a secondary title, a select-all flag and a listener. The setters for
 * title, select-all and listener call onMutation, then the superclass setter, and return this for
 * chaining; the secondary title has no setter here and is only read. equals and hashCode take in
 * both titles, the select-all flag and listener presence, so a change in either title or in
 * select-all makes the diff rebind the row.
 */
package app.favorites.epoxy;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.viewholder.ServiceItemViewHolder;

import at.upstream.citymobil.feature.favorites.FavoriteActionListener;
import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class AddFavoriteStopTitleModel extends SelectAllStopsModel implements GeneratedModel<ServiceItemViewHolder> {

    @Override
    public void unbind(ServiceItemViewHolder holder) {
        super.unbind(holder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AddFavoriteStopTitleModel)) return false;
        if (!super.equals(o)) return false;
        AddFavoriteStopTitleModel that = (AddFavoriteStopTitleModel) o;
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null)
            return false;
        // Null-safe comparison: two models with no secondary title are equal on this field, while
        // one null and one set are not.
        if (getSecondaryTitle() != null ? !getSecondaryTitle().equals(that.getSecondaryTitle()) : that.getSecondaryTitle() != null)
            return false;
        if (isAllSelected() != that.isAllSelected()) return false;
        // Only the presence of a listener matters here, matching hashCode.
        if ((getFavoriteListener() == null) != (that.getFavoriteListener() == null))
            return false;
        return true;
    }

    @Override
    public ServiceItemViewHolder createNewHolder(ViewParent parent) {
        return new ServiceItemViewHolder();
    }

    public AddFavoriteStopTitleModel favoriteListener(@NonNull FavoriteActionListener favoriteActionListener) {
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
        _result = 28629151 * _result + (getTitle() != null ? getTitle().hashCode() : 0);
        _result = 31 * _result + (getSecondaryTitle() != null ? getSecondaryTitle().hashCode() : 0);
        // Select-all adds 1 or 0, so with the flag set this step gives 31 times the previous
        // result plus 1.
        _result = 31 * _result + (isAllSelected() ? 1 : 0);
        _result = 31 * _result + ((getFavoriteListener() == null) ? 0 : 1);
        return _result;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, ServiceItemViewHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public AddFavoriteStopTitleModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    public AddFavoriteStopTitleModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * Stores the value as allSelected through the superclass; onMutation comes first so that a
     * late change is reported by the bind checks.
     */
    public AddFavoriteStopTitleModel setSelectAll(boolean selectAll) {
        onMutation();
        super.setAllSelected(selectAll);
        return this;
    }

    /**
     * The title is annotated non-null, but equals and hashCode still compare a null title without
     * failing.
     */
    public AddFavoriteStopTitleModel title(@NonNull String title) {
        onMutation();
        super.setTitle(title);
        return this;
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.item_favorite_title;
    }

    @Override
    public String toString() {
        // The subtitle label prints the secondary title.
        return "AddFavoriteStopTitleModel_{"
                + "title=" + getTitle()
                + ", subtitle=" + getSecondaryTitle()
                + ", selectAll=" + isAllSelected()
                + ", favoriteListener=" + getFavoriteListener()
                + "}" + super.toString();
    }
}

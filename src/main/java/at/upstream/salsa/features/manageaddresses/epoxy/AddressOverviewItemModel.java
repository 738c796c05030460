/*
 * Epoxy model for one address row that carries an address, a name, a title string resource and two
 * click handlers, each set through a chained setter that returns the model itself. Equality and
 * hashing use the data values but only the presence of each handler, so replacing one lambda with
 * another does not count as a change. Epoxy relies on that hash: addTo records the model's state,
 * and the pre- and post-bind hooks fail if the state has moved since then.
 */
package at.upstream.salsa.features.manageaddresses.epoxy;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import at.upstream.salsa.api.services.entities.user.ApiAddress;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.ui.models.ItemViewHolder;

/**
 * Every setter except the id overloads calls onMutation() before it stores its value.
 */
public class AddressOverviewItemModel extends AddressItemModel
        implements GeneratedModel<ItemViewHolder> {


    /**
     * Two models are equal only when the base model matches, address, name and title resource are
     * equal (two nulls count as equal), and each handler is either set on both or on neither.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AddressOverviewItemModel) ) return false;
        if (!super.equals(o)) return false;
        AddressOverviewItemModel that = (AddressOverviewItemModel) o;
        if (address != null ? !address.equals(that.address) : that.address != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (getTitleRes() != that.getTitleRes()) return false;
        if ((getOnRowClicked() == null) != (that.getOnRowClicked() == null)) return false;
        return  (getOnItemClicked() == null) == (that.getOnItemClicked() == null);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The base hash is scaled by a fixed multiplier before the fields are folded in with the
        // usual factor of 31; keep the fields here matched to equals so that equal models give
        // equal hashes.
        result = 28629151 * result;
        result = result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + getTitleRes();
        // A handler adds 1 when set and 0 when null, matching equals; for example, setting
        // onItemClicked on a model that had none changes the result by exactly 1.
        result = 31 * result + (getOnRowClicked() != null ? 1 : 0);
        result = 31 * result + (getOnItemClicked() != null ? 1 : 0);
        return result;
    }

    public AddressOverviewItemModel address(@NonNull ApiAddress address) {
        onMutation();
        this.address = address;
        return this;
    }

    public AddressOverviewItemModel titleRes(@StringRes int titleRes){
        onMutation();
        super.setTitleRes(titleRes);
        return this;
    }

    public AddressOverviewItemModel id(@Nullable CharSequence key){
        super.id(key);
        return this;
    }

    public AddressOverviewItemModel name(@NonNull String name) {
        onMutation();
        this.name = name;
        return this;
    }

    /**
     * For the row handler, equals only checks that it is set.
     */
    public AddressOverviewItemModel onRowClicked(@NonNull Function0<Unit> onRowClicked){
        onMutation();
        super.setOnRowClicked(onRowClicked);
        return this;
    }

    public AddressOverviewItemModel onItemClicked(@Nullable Function1<? super ApiAddress, Unit> onItemClicked){
         onMutation();
         super.setOnItemClicked(onItemClicked);
         return this;
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent viewParent) {
        return new ItemViewHolder();
    }

    @Override
    public void handlePostBind(ItemViewHolder object, int position) {
        // Throws if a setter ran while the view was being bound, because the model's state no
        // longer matches what was recorded when it was added.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, ItemViewHolder object, int position) {
        // Throws if the model was changed after addTo but before binding, which would leave the
        // controller diffing against stale values.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public AddressOverviewItemModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public void addTo(@NonNull EpoxyController controller) {
        super.addTo(controller);
        // Runs after the base add so the model is already in the controller when its state is
        // noted for the later bind checks.
        addWithDebugValidation(controller);
    }

    @Override
    public String toString() {
        // The title resource id is printed under the key addressLabel, and the base model's own
        // text is appended after the closing brace.
        return "AddressOverviewItemModel_{"
                +"address=" + address
                +", name=" + name
                +", addressLabel=" + getTitleRes()
                + "}"
                + super.toString();
    }

    @Override
    public void unbind(ItemViewHolder object) {
        super.unbind(object);
    }
}

/*
 * Epoxy list model for a country row. The text and the click callback are stored by
 * ClickableTextModel. Each setter calls onMutation before changing anything and returns this for
 * chaining. addTo adds the model to a controller and then registers debug validation, and the
 * pre-bind and post-bind hooks check that nothing changed since the model was added. Equality and
 * hashing use the text and only whether a callback is present.
 */
package app.models;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.viewholder.ServiceItemViewHolder;

import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CountrySelectionModel extends ClickableTextModel implements GeneratedModel<ServiceItemViewHolder>, ModelBuilder {
    public void unbind(ServiceItemViewHolder holder) {
        super.unbind(holder);
    }

    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Debug validation is registered after the parent has added the model, so the later state
        // checks compare against the model as it was added.
        addWithDebugValidation(controller);
    }

    @Override
    public CountrySelectionModel setCountryName(@NonNull String text) {
        // onMutation runs before the change so Epoxy can detect a model that is changed after
        // being added.
        onMutation();
        super.setText(text);
        return this;
    }

    @Override
    public CountrySelectionModel setClickListener(@NonNull Function0<Unit> onCountrySelected) {
        onMutation();
        super.setOnClick(onCountrySelected);
        return this;
    }

    public ServiceItemViewHolder createNewHolder(ViewParent parent) {
        // The holder is built without using the parent view.
        return new ServiceItemViewHolder();
    }

    public void handlePostBind(ServiceItemViewHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void handlePreBind(EpoxyViewHolder holder, ServiceItemViewHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    public CountrySelectionModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public CountrySelectionModel setIds(@Nullable Number... ids) {
        // The varargs reach EpoxyModel.id(Number...), which combines all the numbers into one long
        // id.
        super.id(ids);
        return this;
    }

    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.item_country_selection;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = 28629151 * result + (getText() != null ? getText().hashCode() : 0);
        // Only the presence of the callback counts here. With a parent hash h, a text hash t and a
        // callback set, the result is (28629151 * h + t) * 31 + 1.
        result = 31 * result + (getOnClick() != null ? 1 : 0);
        return result;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CountrySelectionModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ClickableTextModel that = (CountrySelectionModel) o;
        if (this.getText() != null ? !this.getText().equals(that.getText()) : that.getText() != null) {
            return false;
        }
        // Two models with different callbacks are equal as long as both have one or both have
        // none, so swapping one lambda for another does not change equality.
        return (this.getOnClick() == null) == (that.getOnClick() == null);
    }

    public String toString() {
        // The text is printed under the name countryName, followed by the parent's string.
        return "CountrySelectionModel_{"
                + "countryName=" + getText()
                + "}"
                + super.toString();
    }
}

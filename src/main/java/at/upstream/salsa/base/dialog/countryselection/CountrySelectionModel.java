/*
 * Epoxy model for one country row that binds a label and a click callback to an ItemViewHolder,
 * and exposes them through the fluent CountrySelectionModelBuilder interface. The label and
 * onClick setters call onMutation before changing state and return the model for chaining. Both
 * bind hooks then check through validateStateHasNotChangedSinceAdded that nothing changed after
 * the model was added. Equality and hashing use the label and only whether a click callback is
 * present.
 */
package at.upstream.salsa.base.dialog.countryselection;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.models.ItemViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CountrySelectionModel extends CountryItemModel implements GeneratedModel<ItemViewHolder>, CountrySelectionModelBuilder {
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(ItemViewHolder viewHolder) {
    super.unbind(viewHolder);
  }

  @Override
  public CountrySelectionModel label(@NonNull String label) {
    // onMutation() runs before the label changes, and the model itself is returned for chaining.
    onMutation();
    super.setLabel(label);
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  @Override
  public void handlePostBind(ItemViewHolder viewHolder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder previouslyBoundModel,
      ItemViewHolder viewHolder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if(!(o instanceof CountrySelectionModel)) return false;
    if (!super.equals(o)) return false;

    CountrySelectionModel that = (CountrySelectionModel) o;

    if (getLabel() != null ? !getLabel().equals(that.getLabel()) : that.getLabel() != null) return false;
    // Callbacks are compared only by null versus non-null, so two rows with the same label and
    // different lambdas compare equal.
    if ((getOnClick() == null) != (that.getOnClick() == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Worked example: with super.hashCode() of 2, a null label and a callback set, 2 * 28629151 =
    // 57258302, then 31 * 57258302 + 1 = 1775007363. Larger values wrap silently in int
    // arithmetic.
    int result = super.hashCode() * 28629151 + (getLabel() != null ? getLabel().hashCode() : 0);
    result = 31 * result + (getOnClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The label is printed under the key countryName; the click callback is left out.
    return "CountrySelectionModel_{"
        + "countryName=" + getLabel()
        + "}"
        + super.toString();
  }

  @Override
  public CountrySelectionModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public CountrySelectionModel id(@Nullable Number... numbers) {
    // This overload comes from the builder interface and returns this concrete type, so chained
    // calls keep the full model API.
    super.id(numbers);
    return this;
  }

  @Override
  public CountrySelectionModel onClick(@NonNull Function0<Unit> onClick) {
    onMutation();
    super.setOnClick(onClick);
    return this;
  }
}

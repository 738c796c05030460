/*
 * Epoxy list model built on AbstractValidityDurationModel that carries one ApiProduct, a selection
 * flag and a ProductChangeListener. The setters chain and call onMutation before writing, and the
 * bind hooks check that no setter ran after the model was added to a controller. Equality compares
 * the product by value and the selected flag directly, but the listener only by whether one is
 * set.
 */
package app.configurator.models;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.upstream.salsa.api.services.entities.configurator.ApiProduct;
import at.upstream.salsa.features.configurator.ProductChangeListener;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.ui.models.ItemViewHolder;

public class ProductTimeModel
    extends AbstractValidityDurationModel
    implements GeneratedModel<ItemViewHolder> {

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  @Override
  public void handlePreBind(
      EpoxyViewHolder epoxyViewHolder,
      ItemViewHolder object,
      int dataIndex) {
    // Throws when the state no longer matches what was recorded in addTo.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", dataIndex);
  }

  @Override
  public void handlePostBind(
      ItemViewHolder object,
      int dataIndex) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", dataIndex);
  }



  @Override
  public ProductTimeModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public void unbind(ItemViewHolder holder) {
    super.unbind(holder);

  }

  public ProductTimeModel selected(boolean setter) {
    onMutation();
    super.setSelected(setter);
    return this;
  }
  public ProductTimeModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }
  public ProductTimeModel product(@NonNull ApiProduct setter) {
    onMutation();
    // Writes the inherited product field directly after onMutation, so the change is still
    // tracked.
    product = setter;
    return this;
  }
  public ProductTimeModel productListener(@Nullable ProductChangeListener setter) {
    onMutation();
    super.setListener(setter);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ProductTimeModel)) {
      return false;
    }
    if (!super.equals(o)) return false;
    ProductTimeModel that = (ProductTimeModel) o;
    // Compares the product with its own equals, and the check stays correct when either side is
    // null.
    if (product != null ? !product.equals(that.product) : that.product != null) {
      return false;
    }
    if (getSelected() != that.getSelected()) {
      return false;
    }
    // The listener counts by presence only; two different listeners compare equal.
    if ((getListener() == null) != (that.getListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The parts are combined in the same order as equals checks them: the product hash, then 1 or
    // 0 for selected, then 1 or 0 for a listener.
    int result = super.hashCode();
    // 28629151 == 31^5
    result = 28629151 * result + (product != null ? product.hashCode() : 0);
    result = 31 * result + (getSelected() ? 1 : 0);
    result = 31 * result + (getListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ProductTimeModel_{"
        + "product=" + product
        + ", selected=" + getSelected()
        + ", productListener=" + getListener()
        + "}"
        + super.toString();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records state for the mutation checks that run around binding.
    addWithDebugValidation(controller);
  }
}

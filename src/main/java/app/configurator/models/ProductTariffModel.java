/*
 * Epoxy list model built on AbstractProductModel that holds the shared ProductData, one
 * ApiProduct, selection and divider flags, a passenger listener and a tariff listener. Every
 * state-changing setter chains and calls onMutation before writing, and the bind hooks verify that
 * nothing changed after the model was added to a controller. In equals and hashCode the product
 * and both flags count by value, but productData and both listeners count only by presence.
 * Swapping in another ProductData or another listener therefore leaves the model equal to its
 * previous build.
 */
package app.configurator.models;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.upstream.salsa.api.services.entities.configurator.ApiProduct;
import at.upstream.salsa.features.configurator.ProductChangeListener;
import at.upstream.salsa.features.configurator.ProductData;
import at.upstream.salsa.features.configurator.ProductSelectionListener;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.ui.models.ItemViewHolder;

public class ProductTariffModel
    extends AbstractProductModel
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
    // Detects setters called between addTo and binding by comparing against the state recorded
    // when the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", dataIndex);
  }

  @Override
  public void handlePostBind(
      ItemViewHolder object,
      int dataIndex) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", dataIndex);
  }



  @Override
  public ProductTariffModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public void unbind(ItemViewHolder holder) {
    super.unbind(holder);

  }

  public ProductTariffModel dividerVisible(boolean setter) {
    onMutation();
    super.setShowDivider(setter);
    return this;
  }
  public ProductTariffModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }
  public ProductTariffModel selected(boolean setter) {
    onMutation();
    super.setSelected(setter);
    return this;
  }
  public ProductTariffModel productData(@NonNull ProductData setter) {
    onMutation();
    // Assigns the inherited productData field directly; onMutation before it keeps the change
    // visible to the mutation checks.
    productData = setter;
    return this;
  }
  public ProductTariffModel product(@NonNull ApiProduct setter) {
    onMutation();
    product = setter;
    return this;
  }
  public ProductTariffModel passengerListener(@Nullable ProductSelectionListener setter) {
    onMutation();
    super.setListener(setter);
    return this;
  }
  public ProductTariffModel productListener(@Nullable ProductChangeListener setter) {
    onMutation();
    super.setTariffListener(setter);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ProductTariffModel)) {
      return false;
    }
    if (!super.equals(o)) return false;
    ProductTariffModel that = (ProductTariffModel) o;
    // Only whether productData is null matters, so its contents never make two models differ.
    if ((productData == null) != (that.productData == null)) {
      return false;
    }
    // ApiProduct equality decides the comparison, and the check still works when either side is
    // null.
    if (product != null ? !product.equals(that.product) : that.product != null) {
      return false;
    }
    if (getSelected() != that.getSelected()) {
      return false;
    }
    if (getShowDivider() != that.getShowDivider()) {
      return false;
    }
    if ((getListener() == null) != (that.getListener() == null)) {
      return false;
    }
    if ((getTariffListener() == null) != (that.getTariffListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // 28629151 == 31^5
    result = 28629151 * result + (productData != null ? 1 : 0);
    // Each step multiplies by 31 and adds the next part, in the same order as the checks in
    // equals; productData and the listeners add only 1 or 0.
    result = 31 * result + (product != null ? product.hashCode() : 0);
    result = 31 * result + (getSelected() ? 1 : 0);
    result = 31 * result + (getShowDivider() ? 1 : 0);
    result = 31 * result + (getListener() != null ? 1 : 0);
    result = 31 * result + (getTariffListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ProductTariffModel_{"
        + "productData=" + productData
        + ", product=" + product
        + ", selected=" + getSelected()
        + ", dividerVisible=" + getShowDivider()
        + ", passengerListener=" + getListener()
        + ", productListener=" + getTariffListener()
        + "}"
        + super.toString();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state so later mutations are reported by handlePreBind and
    // handlePostBind.
    addWithDebugValidation(controller);
  }
}

/*
 * Epoxy list model built on AbstractDiscountModel that holds the shared ProductData, the
 * ApiDiscount shown, selection and divider flags and two listeners. Setters chain, and each one
 * that changes state calls onMutation first so edits made after adding to a controller can be
 * caught; the pre-bind and post-bind hooks check the same thing. Equality compares the discount by
 * value and the flags directly, but productData and both listeners only by whether they are null.
 * A row therefore counts as changed when its discount, selection or divider changes, not when a
 * new ProductData instance or listener is passed.
 */
package app.configurator.models;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.upstream.salsa.api.services.entities.configurator.ApiDiscount;
import at.upstream.salsa.features.configurator.ProductData;
import at.upstream.salsa.features.configurator.ProductDataListener;
import at.upstream.salsa.features.configurator.ProductSelectionListener;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.ui.models.ItemViewHolder;

public class ProductDiscountModel
    extends AbstractDiscountModel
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
    // Fails when the state differs from what was recorded in addTo, meaning a setter ran after the
    // model was queued.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", dataIndex);
  }

  @Override
  public void handlePostBind(
      ItemViewHolder object,
      int dataIndex) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", dataIndex);
  }



  @Override
  public ProductDiscountModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public void unbind(ItemViewHolder holder) {
    super.unbind(holder);

  }

  public ProductDiscountModel dividerVisible(boolean setter) {
    onMutation();
    super.setShowDivider(setter);
    return this;
  }
  public ProductDiscountModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }
  public ProductDiscountModel selected(boolean setter) {
    onMutation();
    super.setSelected(setter);
    return this;
  }
  public ProductDiscountModel productData(@NonNull ProductData setter) {
    onMutation();
    // productData is written as a field directly rather than through a base setter, but onMutation
    // still guards it.
    productData = setter;
    return this;
  }
  public ProductDiscountModel discount(@NonNull ApiDiscount setter) {
    onMutation();
    discount = setter;
    return this;
  }
  public ProductDiscountModel passengerListener(@Nullable ProductSelectionListener setter) {
    onMutation();
    super.setListener(setter);
    return this;
  }
  public ProductDiscountModel discountListener(@Nullable ProductDataListener setter) {
    onMutation();
    super.setDiscountListener(setter);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ProductDiscountModel)) {
      return false;
    }
    if (!super.equals(o)) return false;
    ProductDiscountModel that = (ProductDiscountModel) o;
    // Presence check only: two different ProductData objects compare equal, so a change inside
    // ProductData alone does not mark the row as changed.
    if ((productData == null) != (that.productData == null)) {
      return false;
    }
    // The discount is compared with its own equals, and this stays correct when either side is
    // null.
    if (discount != null ? !discount.equals(that.discount) : that.discount != null) {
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
    if ((getDiscountListener() == null) != (that.getDiscountListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // 28629151 == 31^5
    result = 28629151 * result + (productData != null ? 1 : 0);
    // Mirrors equals: the discount contributes its own hash, while productData and each listener
    // add only 1 or 0, so equal models hash alike.
    result = 31 * result + (discount != null ? discount.hashCode() : 0);
    result = 31 * result + (getSelected() ? 1 : 0);
    result = 31 * result + (getShowDivider() ? 1 : 0);
    result = 31 * result + (getListener() != null ? 1 : 0);
    result = 31 * result + (getDiscountListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ProductDiscountModel_{"
        + "productData=" + productData
        + ", discount=" + discount
        + ", selected=" + getSelected()
        + ", dividerVisible=" + getShowDivider()
        + ", passengerListener=" + getListener()
        + ", discountListener=" + getDiscountListener()
        + "}"
        + super.toString();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the state that the debug checks in handlePreBind and handlePostBind later compare
    // against.
    addWithDebugValidation(controller);
  }
}

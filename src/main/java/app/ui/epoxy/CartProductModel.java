/*
 * Epoxy model for one product row in a shopping cart, shown through an ItemViewHolder. Its setters
 * write the order product straight to the inherited field and pass the listener and divider
 * visibility through the parent setters, each after onMutation. The product and the flag take full
 * part in equals and hashCode, but the listener counts only by whether it is set, so replacing one
 * listener with another does not mark the model as changed. The bind hooks confirm that the state
 * still matches what was recorded when the model was added.
 */
package app.ui.epoxy;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.upstream.salsa.api.services.entities.order.ApiOrderProduct;

import at.upstream.salsa.features.shop.cart.ProductCallback;

import app.ui.models.ItemViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class CartProductModel extends CartProductEpoxyModel implements GeneratedModel<ItemViewHolder>{

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(ItemViewHolder object) {
    super.unbind(object);
  }

  public CartProductModel setOrderProduct(@NonNull ApiOrderProduct orderProduct) {
    onMutation();
    // The product is assigned to the field directly rather than through a parent setter, but
    // onMutation above still runs first.
    this.orderProduct = orderProduct;
    return this;
  }

  public CartProductModel setCartListener(@Nullable ProductCallback cartListener) {
    onMutation();
    super.setListener(cartListener);
    return this;
  }

  public CartProductModel setDividerVisible(boolean dividerVisible) {
    onMutation();
    super.setVisible(dividerVisible);
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof CartProductModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    CartProductModel that = (CartProductModel) o;
    if (orderProduct != null ? !orderProduct.equals(that.orderProduct) : that.orderProduct != null) {
      return false;
    }
    // Only null-ness is compared here, so two different non-null listeners count as equal.
    if ((getListener() == null) != (that.getListener() == null)) {
      return false;
    }
    return getVisible() == that.getVisible();
  }

  @Override
  public void handlePostBind(ItemViewHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ItemViewHolder object,
      int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // 28629151 == 31^5
    result = 28629151 * result + (orderProduct != null ? orderProduct.hashCode() : 0);
    // This mirrors equals by hashing only whether a listener is present, as 1 or 0, so models that
    // are equal always get equal hashes.
    result = 31 * result + (getListener() != null ? 1 : 0);
    result = 31 * result + (getVisible() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CartProductModel_{"
        + "orderProduct=" + orderProduct
        + ", cartListener=" + getListener()
        + ", dividerVisible=" + getVisible()
        + "}" + super.toString();
  }

  public CartProductModel id(@Nullable CharSequence text) {
    super.id(text);
    return this;
  }

  @Override
  public CartProductModel id(long id) {
    super.id(id);
    return this;
  }
}

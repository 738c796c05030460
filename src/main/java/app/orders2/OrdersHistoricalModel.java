/*
 * Epoxy model for a historical orders row that adds no fields of its own to OrderPlaceholderModel.
 * It builds a fresh ItemViewHolder, checks around each bind that the model was not changed after
 * being added to a controller, and registers itself through debug validation. Equality and hashing
 * come from the parent state alone.
 */
package app.orders2;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import app.ui.models.ItemViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class OrdersHistoricalModel extends OrderPlaceholderModel implements GeneratedModel<ItemViewHolder> {

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  @Override
  public void handlePostBind(ItemViewHolder holder, int position) {
    // Runs after binding, so a change made from inside the bind itself is caught here.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ItemViewHolder object, int position) {
    // Runs before binding and catches any change made between addTo and the bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public OrdersHistoricalModel id(long id) {
    super.id(id);
    return this;
  }

  public OrdersHistoricalModel id(@Nullable CharSequence message) {
    super.id(message);
    return this;
  }

  @Override
  public void unbind(ItemViewHolder object) {
    super.unbind(object);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // With no fields added, equality reduces to this type check plus the parent comparison.
    if (!(o instanceof OrdersHistoricalModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // 923521 == 31 * 31 * 31 * 31
    int result = super.hashCode() * 923521;
    // Scaling the parent hash keeps this in step with equals, which also compares only the parent
    // state.
    return result;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The parent's registration runs first, and this call then records the model's state so the
    // bind checks have something to compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    // The parent's description is appended after the empty braces.
    return "OrdersHistoricalOrdersModel_{}"
        + super.toString();
  }
}

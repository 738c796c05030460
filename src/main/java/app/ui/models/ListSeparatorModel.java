/*
 * Epoxy separator model that also acts as a SeparatorModelBuilder, returning itself from each
 * builder call for chaining. startMargin calls onMutation before storing the margin, so Epoxy
 * rejects a change once the model is in a controller. The margin takes part in equals and
 * hashCode, and addTo records the state that the pre- and post-bind checks compare with the
 * current one.
 */
package app.ui.models;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class ListSeparatorModel extends BaseListSeparatorModel implements
    GeneratedModel<ItemViewHolder>,
    SeparatorModelBuilder {

  @Override
  public void unbind(ItemViewHolder holder) {
    super.unbind(holder);
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  @Override
  public void handlePostBind(ItemViewHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder epoxyHolder, ItemViewHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public ListSeparatorModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ListSeparatorModel padding(@Nullable Number... padding) {
    super.id(padding);
    return this;
  }

  @Override
  public ListSeparatorModel startMargin(float startMargin) {
    // Must come before the setter so the new value is never stored on a model that has already
    // been added.
    onMutation();
    super.setStartMargin(startMargin);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ListSeparatorModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ListSeparatorModel that = (ListSeparatorModel) o;
    // Float.compare treats NaN as equal to itself and separates 0.0f from -0.0f.
    if (Float.compare(that.getStartMargin(), getStartMargin()) != 0) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Example: a margin of 16f adds its raw int bits, while 0f and -0.0f both add 0.
    result = 28629151 * result + (getStartMargin() != +0.0f ? Float.floatToIntBits(getStartMargin()) : 0);
    return result;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    return "ListSeparatorModel_{"
        + "startMargin=" + getStartMargin()
        + "}"
        + super.toString();
  }
}

/*
 * Epoxy separator model whose identity includes the start margin inherited from its base class. It
 * has no setter of its own, so the margin comes from the base. addTo records the state that
 * handlePreBind and handlePostBind compare against, so changes made after adding fail with the
 * quoted messages.
 */
package app.ui.models;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class BoldListSeparatorModel extends BaseSeparatorModel implements
    GeneratedModel<ItemViewHolder> {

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
  public BoldListSeparatorModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof BoldListSeparatorModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    BoldListSeparatorModel that = (BoldListSeparatorModel) o;
    // Float.compare rather than == makes NaN equal to NaN and keeps 0.0f and -0.0f apart.
    if (Float.compare(that.getStartMargin(), getStartMargin()) != 0) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // A margin of -0.0f also contributes 0 here because -0.0f == +0.0f is true; this stays
    // consistent with equals, which only requires equal models to share a hash.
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
    return "BoldListSeparatorModel_{"
        + "startMargin=" + getStartMargin()
        + "}"
        + super.toString();
  }
}

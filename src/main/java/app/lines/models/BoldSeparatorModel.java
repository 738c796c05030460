/*
 * Epoxy list model built on SeparatorBaseModel that adds no setters of its own. It supplies only
 * the holder, the bind-time mutation checks, id chaining and value equality based on the start
 * margin inherited from the base.
 */
package app.lines.models;

import android.view.ViewParent;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.viewholder.ServiceItemViewHolder;

public class BoldSeparatorModel
    extends SeparatorBaseModel
    implements GeneratedModel<ServiceItemViewHolder> {

  @Override
  public ServiceItemViewHolder createNewHolder(ViewParent parent) {
    return new ServiceItemViewHolder();
  }

  @Override
  public void handlePreBind(
      EpoxyViewHolder epoxyViewHolder,
      ServiceItemViewHolder object,
      int dataIndex) {
    // Throws if the state changed after the model was added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", dataIndex);
  }

  @Override
  public void handlePostBind(
      ServiceItemViewHolder object,
      int dataIndex) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", dataIndex);
  }



  @Override
  public BoldSeparatorModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public void unbind(ServiceItemViewHolder holder) {
    super.unbind(holder);

  }



  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BoldSeparatorModel)) {
      return false;
    }
    if (!super.equals(o)) return false;
    BoldSeparatorModel that = (BoldSeparatorModel) o;
    // Float.compare treats NaN as equal to itself and -0.0 as different from +0.0, unlike the ==
    // operator.
    if (Float.compare(that.getStartMargin(), getStartMargin()) != 0) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // A margin of +0.0 or -0.0 adds 0, because != compares numerically; any other value adds its
    // raw bits, for example 8.0f adds 0x41000000.
    int result = super.hashCode();
    // 28629151 == 31^5
    result = 28629151 * result + (getStartMargin() != +0.0f ? Float.floatToIntBits(getStartMargin()) : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BoldSeparatorModel_{"
        + "startMargin=" + getStartMargin()
        + "}"
        + super.toString();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records state so the pre-bind and post-bind checks can detect later mutation.
    addWithDebugValidation(controller);
  }
}

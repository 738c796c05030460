/*
 * Epoxy list model built on SeparatorModel that also implements SeparatorSetters, so callers can
 * configure it through that interface. setNumbers feeds its values into the base id, and
 * startMargin records the margin after calling onMutation. Equality and hashing use that margin on
 * top of the base class.
 */
package app.lines.models;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.viewholder.ServiceItemViewHolder;

public class ListSeparatorModel
    extends SeparatorModel
    implements GeneratedModel<ServiceItemViewHolder>, SeparatorSetters {

  @Override
  public ServiceItemViewHolder createNewHolder(ViewParent parent) {
    return new ServiceItemViewHolder();
  }

  @Override
  public void handlePreBind(
      EpoxyViewHolder epoxyViewHolder,
      ServiceItemViewHolder object,
      int dataIndex) {
    // Throws if the model changed after it was added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", dataIndex);
  }

  @Override
  public void handlePostBind(
      ServiceItemViewHolder object,
      int dataIndex) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", dataIndex);
  }



  @Override
  public ListSeparatorModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public void unbind(ServiceItemViewHolder holder) {
    super.unbind(holder);

  }

  @Override
  public ListSeparatorModel setNumbers(@Nullable Number... setter) {
    // The numbers become the model id through the base id method and are not stored as a field.
    // The return type narrows SeparatorSetters, so a chain of calls keeps the concrete type.
    super.id(setter);
    return this;
  }
  @Override
  public ListSeparatorModel startMargin(float setter) {
    onMutation();
    super.setStartMargin(setter);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ListSeparatorModel)) {
      return false;
    }
    if (!super.equals(o)) return false;
    ListSeparatorModel that = (ListSeparatorModel) o;
    // Float.compare makes NaN equal to NaN and tells -0.0 apart from +0.0.
    if (Float.compare(that.getStartMargin(), getStartMargin()) != 0) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // A margin of zero of either sign adds 0; any other value adds its floatToIntBits value, for
    // example 16.0f adds 0x41800000.
    int result = super.hashCode();
    // 28629151 == 31^5
    result = 28629151 * result + (getStartMargin() != +0.0f ? Float.floatToIntBits(getStartMargin()) : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ListSeparatorModel_{"
        + "startMargin=" + getStartMargin()
        + "}"
        + super.toString();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }
}

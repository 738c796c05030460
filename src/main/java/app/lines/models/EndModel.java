/*
 * Epoxy list model built on BaseEpoxyModel that has no state of its own and is shown with the
 * item_end layout by default. It adds only id chaining, the bind-time mutation checks, and
 * equality and hashing that defer to the base class.
 */
package app.lines.models;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.viewholder.ServiceItemViewHolder;

public class EndModel
    extends BaseEpoxyModel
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
    // Throws if the state recorded at addTo no longer matches the state when binding starts.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", dataIndex);
  }

  @Override
  public void handlePostBind(
      ServiceItemViewHolder object,
      int dataIndex) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", dataIndex);
  }



  @Override
  public EndModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public void unbind(ServiceItemViewHolder holder) {
    super.unbind(holder);

  }

  public EndModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof EndModel)) {
      return false;
    }
    if (!super.equals(o)) return false;
    // With no fields of its own, two EndModels are equal whenever the base class says they are.
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // 923521 == 31^4
    result = 923521 * result;
    return result;
  }

  @Override
  public String toString() {
    return "EndModel_{"
        + "}"
        + super.toString();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Default layout used when no other layout is set on the model.
    return R.layout.item_end;
  }
}

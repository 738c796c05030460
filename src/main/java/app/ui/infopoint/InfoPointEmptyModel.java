/*
 * Epoxy list model for an empty info-point entry with no properties of its own. It inflates
 * item_service_infopoint_empty into a ServiceItemViewHolder, and its equality, hash and text form
 * all come from the base model. Adding it to a controller also turns on debug validation, which
 * the pre-bind and post-bind hooks use to check that the model was not changed after it was added.
 */
package app.ui.infopoint;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.viewholder.ServiceItemViewHolder;

import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class InfoPointEmptyModel extends app.lines.models.BaseEpoxyModel implements GeneratedModel<ServiceItemViewHolder> {

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_service_infopoint_empty;
  }

  @Override
  public ServiceItemViewHolder createNewHolder(ViewParent parent) {
    return new ServiceItemViewHolder();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state at add time so the bind hooks can detect later changes.
    addWithDebugValidation(controller);
  }

  @Override
  public InfoPointEmptyModel id(long id) {
    super.id(id);
    return this;
  }

  /**
   * This overload returns the subclass type so chained builder calls keep it.
   */
  public InfoPointEmptyModel id(@Nullable CharSequence sequence) {
    super.id(sequence);
    return this;
  }

  @Override
  public void unbind(ServiceItemViewHolder item) {
    super.unbind(item);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof InfoPointEmptyModel)) return false;
    if (!super.equals(o)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // There are no fields of its own, so the hash is just the base hash times a fixed factor. Two
    // models with equal base state hash alike.
    int result = super.hashCode() * 923521;
    return result;
  }

  @Override
  public String toString() {
    return "InfoPointEmptyModel_{}" + super.toString();
  }

  @Override
  public void handlePostBind(ServiceItemViewHolder item, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ServiceItemViewHolder item, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }
}

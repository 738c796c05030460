/*
 * An Epoxy model for one departure row. A controller sets id, item and onClick and then calls
 * addTo. From then on the model must not change: each setter calls onMutation, and the pre- and
 * post-bind hooks compare the current state with the state recorded at addTo, raising an error
 * during debug validation when it differs. Epoxy creates a ServiceItemViewHolder for the
 * departure_info layout.
 */
package app.departure2;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.departure.DepartureDetailIUiModel;
import app.viewholder.ServiceItemViewHolder;
import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The model of one departure row (DepartureItemModel), written in the style of Epoxy's generated
 * models: item and onClick must be set before the model is added.
 */
public class DepartureStopModel extends DepartureItemModel implements GeneratedModel<ServiceItemViewHolder> {

  @Override
  public ServiceItemViewHolder createNewHolder(ViewParent parent) {
    return new ServiceItemViewHolder();
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ServiceItemViewHolder object, int position) {
    // Catches a change made after addTo but before the row is bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(ServiceItemViewHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /** The text only derives the model id. */
  public DepartureStopModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  public DepartureStopModel setItem(@NonNull DepartureDetailIUiModel item) {
    onMutation();
    super.item = item;
    return this;
  }

  public DepartureStopModel setOnClick(@NonNull Function0<Unit> onClick) {
    onMutation();
    super.onClick = onClick;
    return this;
  }

  @Override
  public DepartureStopModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the state that the two bind hooks later compare against.
    addWithDebugValidation(controller);
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.departure_info;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof DepartureStopModel)) return false;
    if (!super.equals(o)) return false;
    DepartureStopModel that = (DepartureStopModel) o;
    // onClick takes no part in equality, so a new click lambda alone does not make Epoxy rebind
    // the row; only item and the superclass state do.
    return item != null ? item.equals(that.item) : that.item == null;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Matches equals by hashing item over the superclass hash and leaving onClick out.
    result = 31 * result + (item != null ? item.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DepartureStopModel_{item=" + item + "}" + super.toString();
  }
}

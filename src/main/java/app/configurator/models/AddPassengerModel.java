/*
 * Epoxy list model built on AbstractPassengerNumberModel that adds chainable setters, checks at
 * bind time and value equality. Each setter that changes state calls onMutation before it writes,
 * so a change made after the model was added to a controller can be caught. handlePreBind and
 * handlePostBind repeat that check around binding. equals and hashCode use the enabled flag but
 * only whether a listener is present, so replacing one listener with another does not make Epoxy
 * see a changed row.
 */
package app.configurator.models;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import at.upstream.salsa.features.configurator.ProductSelectionListener;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.ui.models.ItemViewHolder;

public class AddPassengerModel
    extends AbstractPassengerNumberModel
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
    // Compares the state recorded when the model was added with its current state, which catches
    // edits made between adding and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", dataIndex);
  }

  @Override
  public void handlePostBind(
      ItemViewHolder object,
      int dataIndex) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", dataIndex);
  }



  @Override
  public AddPassengerModel id(long id) {
    // Overridden only to return AddPassengerModel, so a chain of setter calls keeps the concrete
    // type.
    super.id(id);
    return this;
  }

  @Override
  public void unbind(ItemViewHolder holder) {
    super.unbind(holder);

  }

  public AddPassengerModel enabled(boolean setter) {
    onMutation();
    super.setEnabled(setter);
    return this;
  }
  public AddPassengerModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }
  public AddPassengerModel passengerListener(@Nullable ProductSelectionListener setter) {
    onMutation();
    super.setListener(setter);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AddPassengerModel)) {
      return false;
    }
    if (!super.equals(o)) return false;
    AddPassengerModel that = (AddPassengerModel) o;
    // Only presence counts here: two models holding different non-null listeners still compare
    // equal.
    if ((getListener() == null) != (that.getListener() == null)) {
      return false;
    }
    if (getEnabled() != that.getEnabled()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // 28629151 == 31^5
    result = 28629151 * result + (getListener() != null ? 1 : 0);
    result = 31 * result + (getEnabled() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AddPassengerModel_{"
        + "passengerListener=" + getListener()
        + ", enabled=" + getEnabled()
        + "}"
        + super.toString();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Registers the model and, when the controller validates, records its state for the checks in
    // handlePreBind and handlePostBind.
    addWithDebugValidation(controller);
  }
}

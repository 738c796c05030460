/*
 * Epoxy model for a service row whose own state is a single click listener. Setters call
 * onMutation() before changing state. The pre-bind and post-bind hooks check that nothing changed
 * after the model was added to a controller. equals and hashCode extend the parent's results with
 * one extra bit, so handing it a different listener object does not count as a model change.
 */
package at.upstream.search.epoxy;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.viewholder.ServiceItemViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/** Epoxy model for the Google search row; equality only looks at whether a listener is set. */
public class SearchGoogleModel extends BindingClickModel
    implements GeneratedModel<ServiceItemViewHolder> {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Starts Epoxy's debug tracking of this model's state at the moment it is added. The two bind
    // hooks below compare against that recorded state.
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(ServiceItemViewHolder object) {
    super.unbind(object);
  }

  @Override
  public void handlePostBind(ServiceItemViewHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(
      EpoxyViewHolder epoxyHolder,
      ServiceItemViewHolder object,
      int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @NonNull
  @Override
  public ServiceItemViewHolder createNewHolder(@NonNull ViewParent parent) {
    return new ServiceItemViewHolder();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SearchGoogleModel)) return false;
    if (!super.equals(o)) return false;
    SearchGoogleModel that = (SearchGoogleModel) o;
    if ((getListener() == null) != (that.getListener() == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // 28629151 == 31^5
    result = 28629151 * result + (getListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public SearchGoogleModel id(long id) {
    super.id(id);
    return this;
  }

  public SearchGoogleModel id(@Nullable CharSequence searchText) {
    super.id(searchText);
    return this;
  }

  public SearchGoogleModel setClickListener(@NonNull View.OnClickListener listener) {
    // onMutation() runs before the change so that Epoxy can reject or record edits to a model that
    // was already added to a controller.
    onMutation();
    super.setListener(listener);
    return this;
  }

  @Override
  public String toString() {
    return "SearchGoogleModel_{"
        + "listener="
        + getListener()
        +
        "}"
        + super.toString();
  }
}

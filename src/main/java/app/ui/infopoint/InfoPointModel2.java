/*
 * Epoxy list model for one info point that inflates info_point_service into a
 * ServiceItemViewHolder. The infoPoint and clickListener setters mark the model as mutated before
 * storing into the parent InfoPointModel, and they return this so calls chain. Equality and
 * hashing combine the base state with the info point and click handler, so the controller can tell
 * whether an entry changed. The bind hooks check that the model was not altered after it was
 * added.
 */
package app.ui.infopoint;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.viewholder.ServiceItemViewHolder;

import at.upstream.citymobil.api.model.location.Feature;
import at.upstream.citymobil.api.model.location.InfoPoint;
import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class InfoPointModel2 extends InfoPointModel implements GeneratedModel<ServiceItemViewHolder> {

  public InfoPointModel2 infoPoint(@NonNull InfoPoint infoPoint) {
    // onMutation runs before the field changes, which lets Epoxy reject edits to a model that is
    // already added to a controller.
    onMutation();
    super.setInfoPoint(infoPoint);
    return this;
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.info_point_service;
  }

  @Override
  public ServiceItemViewHolder createNewHolder(ViewParent parent) {
    return new ServiceItemViewHolder();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public InfoPointModel2 id(long id) {
    super.id(id);
    return this;
  }

  public InfoPointModel2 id(@Nullable CharSequence sequence) {
    super.id(sequence);
    return this;
  }

  public InfoPointModel2 clickListener(@NonNull Function1<? super Feature, Unit> clickListener) {
    // Same mutation guard as the infoPoint setter, run before the handler is replaced.
    onMutation();
    super.setClickHandler(clickListener);
    return this;
  }

  @Override
  public void unbind(ServiceItemViewHolder item) {
    super.unbind(item);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof InfoPointModel2)) return false;
    if (!super.equals(o)) return false;

    InfoPointModel that = (InfoPointModel2) o;

    // Null-safe comparison: two null info points are equal, but a null and a non-null one are not.
    if (getInfoPoint() != null ? !getInfoPoint().equals(that.getInfoPoint()) : that.getInfoPoint() != null) {
      return false;
    }
    // The click handler takes part in equality, so a different function instance makes two models
    // unequal unless its own equals says otherwise.
    return getClickHandler() != null ? getClickHandler().equals(that.getClickHandler()) : that.getClickHandler() == null;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode() * 28629151 + (getInfoPoint() != null ? getInfoPoint().hashCode() : 0);
    // Uses the usual 31-based combining step, so both the info point and the handler affect the
    // hash, and a null field adds 0.
    result = 31 * result + (getClickHandler() != null ? getClickHandler().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only infoPoint appears in the text, and the click handler is left out.
    return "InfoPointModel_{" +
            "infoPoint=" + getInfoPoint() +
            "}" + super.toString();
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

/*
 * Epoxy list-item model for one ServiceItem row, drawn with the item_service layout. Its fluent
 * setters store the service item, the selection handler and the divider flag on the parent model,
 * and each calls onMutation first so Epoxy's debug checks can catch changes made after the model
 * was added. equals and hashCode cover all three values, so Epoxy treats the model as changed when
 * any one of them differs. The pre-bind and post-bind hooks check that this state has not moved
 * since the model was added.
 */
package app.services2;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.wienerlinien.wienmobillab.R;

import app.services.ServiceItem;

import app.viewholder.ServiceItemViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ServiceItemModel2 extends ServiceItemModel implements GeneratedModel<ServiceItemViewHolder>{

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // This runs after the parent's addTo, so the model is already registered with the controller
    // when debug validation records its state.
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(ServiceItemViewHolder object) {
    super.unbind(object);
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    return R.layout.item_service;
  }

  public ServiceItemModel2 serviceItem(@NonNull ServiceItem serviceItem) {
    // This is called before the value changes, so a change made after the model was added to the
    // controller is reported rather than silently kept.
    onMutation();
    super.setServiceItem(serviceItem);
    return this;
  }

  public ServiceItemModel2 setOnSelectedListener(
      @NonNull Function1<? super Integer, Unit> clickHandler) {
    onMutation();
    super.setClickHandler(clickHandler);
    return this;
  }

  public ServiceItemModel2 showDivider(boolean showDivider) {
    onMutation();
    super.setShowDivider(showDivider);
    return this;
  }

  @Override
  public ServiceItemViewHolder createNewHolder(ViewParent parent) {
    return new ServiceItemViewHolder();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ServiceItemModel2)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ServiceItemModel2 that = (ServiceItemModel2) o;
    // The comparison is null-safe: two null service items count as equal, but a null item against
    // a non-null one does not.
    if (getServiceItem() != null ? !getServiceItem().equals(that.getServiceItem()) : that.getServiceItem() != null) {
      return false;
    }
    if (getClickHandler() != null ? !getClickHandler().equals(that.getClickHandler()) : that.getClickHandler() != null) {
      return false;
    }
    return getShowDivider() == that.getShowDivider();
  }

  @Override
  public void handlePostBind(ServiceItemViewHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder,
      ServiceItemViewHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // 28629151 == 31^5
    result = 28629151 * result + (getServiceItem() != null ? getServiceItem().hashCode() : 0);
    result = 31 * result + (getClickHandler() != null ? getClickHandler().hashCode() : 0);
    result = 31 * result + (getShowDivider() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The click handler is left out of the text; only the service item and the divider flag
    // appear, followed by the parent's own string.
    return "ServiceItemModel_{"
        + "serviceItem=" + getServiceItem()
        + ", showDivider=" + getShowDivider()
        + "}" + super.toString();
  }

  public ServiceItemModel2 id(@Nullable CharSequence text) {
    super.id(text);
    return this;
  }

  @Override
  public ServiceItemModel2 id(long id) {
    super.id(id);
    return this;
  }

}

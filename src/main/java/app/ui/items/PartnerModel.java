/*
 * Epoxy model for a row using the item_partner layout and ServiceItemViewHolder holders, with
 * chainable setters over PartnerItemModel's partner, click callback and divider flag. Each setter
 * calls onMutation before writing and returns this. addTo captures the state when the model is
 * added and both bind hooks check it still matches, so equals and hashCode cover all three
 * properties.
 */
package app.ui.items;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.viewholder.ServiceItemViewHolder;

import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo;
import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PartnerModel extends PartnerItemModel implements GeneratedModel<ServiceItemViewHolder> {

  @Override
  public ServiceItemViewHolder createNewHolder(ViewParent parent) {
    return new ServiceItemViewHolder();
  }

  @Override
  public void handlePostBind(ServiceItemViewHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder viewHolder, ServiceItemViewHolder holder,
      int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public PartnerModel id(long id) {
    super.id(id);
    return this;
  }

  /**
   * Sets an id from a char sequence and returns this type; it does not call onMutation.
   */
  public PartnerModel id(@Nullable CharSequence subtitle) {
    super.id(subtitle);
    return this;
  }

  @Override
  public void unbind(ServiceItemViewHolder object) {
    super.unbind(object);
  }

  /**
   * The callback takes a MobilityPartnerInfo and may be null; only whether it is set affects
   * equals and hashCode.
   */
  public PartnerModel onClick(@Nullable Function1<? super MobilityPartnerInfo, Unit> onClick) {
    onMutation();
    super.setOnClick(onClick);
    return this;
  }

  public PartnerModel partner(@NonNull MobilityPartnerInfo partner) {
    onMutation();
    super.setPartner(partner);
    return this;
  }

  /**
   * Writes the inherited divider property, which toString reports as showDivider.
   */
  public PartnerModel setShowDivider(boolean showDivider) {
    onMutation();
    super.setDivider(showDivider);
    return this;
  }

  /**
   * Partners are compared through MobilityPartnerInfo.equals, callbacks only by presence, and the
   * divider flag by value.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof PartnerModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    PartnerModel that = (PartnerModel) o;
    if ((getPartner() != null) ? (!getPartner().equals(that.getPartner()))
        : (that.getPartner() != null)) {
      return false;
    }
    return ((getOnClick() == null) == (that.getOnClick() == null))
        && (getDivider() == that.getDivider());
  }

  /**
   * With super hash 0, a null partner, a callback and a divider, the steps give 0, then 31 * 0 + 1
   * = 1, then 31 * 1 + 1 = 32.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 28629151 * result + ((getPartner() != null) ? getPartner().hashCode() : 0);
    result = 31 * result + (getOnClick() != null ? 1 : 0);
    result = 31 * result + (getDivider() ? 1 : 0);
    return result;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @LayoutRes
  @Override
  public int getDefaultLayout() {
    return R.layout.item_partner;
  }

  /**
   * Omits the click callback and appends the superclass string after the closing brace.
   */
  @Override
  public String toString() {
    return "PartnerModel_{" +
        "partner=" + getPartner() +
        ", showDivider=" + getDivider() +
        "}" +
        super.toString();
  }

}

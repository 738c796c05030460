/*
 * Epoxy list row for a ticket group built on TicketGroupEpoxyModel, holding optional internal and
 * external groups plus a TicketGroupClickListener stored in an inherited field. Every setter calls
 * onMutation before writing, so the pre- and post-bind hooks can detect changes made after the
 * model was added to a controller. equals and hashCode use both groups by value and the listener
 * only by presence. A new listener alone therefore leaves the model equal for diffing.
 */
package at.upstream.salsa.features.shop.shop.epoxy;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.upstream.salsa.api.services.entities.offer.ApiExternalTicketGroup;
import at.upstream.salsa.api.services.entities.offer.ApiTicketGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.ui.models.ItemViewHolder;

public class TicketGroupModel2 extends TicketGroupEpoxyModel implements GeneratedModel<ItemViewHolder>  {

  @Override
  public TicketGroupModel2 id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  /**
   * Group values go through the superclass setters, while the listener below is assigned directly
   * to the field.
   */
  public TicketGroupModel2 ticketGroup(@Nullable ApiTicketGroup ticketGroup) {
    onMutation();
    super.setTicketGroup(ticketGroup);
    return this;
  }

  public TicketGroupModel2 externalTicketGroup(@Nullable ApiExternalTicketGroup externalTicketGroup) {
    onMutation();
    super.setExternalTicketGroup(externalTicketGroup);
    return this;
  }

  /**
   * This is marked non-null, but it still calls onMutation first so that a late listener change is
   * caught by the validation.
   */
  public TicketGroupModel2 setOnClick(@NonNull TicketGroupClickListener onClickListener) {
    onMutation();
    this.onClickListener = onClickListener;
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  @Override
  public void handlePostBind(ItemViewHolder viewHolder, int index) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ItemViewHolder viewHolder, int index) {
    // The check fails when the groups or the listener changed between addTo and this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", index);
  }

  @Override
  public TicketGroupModel2 id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TicketGroupModel2)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TicketGroupModel2 that = (TicketGroupModel2) o;
    {
      // Each group is compared null-safely, so a model with only an external group equals only
      // another model whose internal group is also null.
      if (getExternalTicketGroup() != null ? !getExternalTicketGroup().equals(that.getExternalTicketGroup()) : that.getExternalTicketGroup() != null) {
        return false;
      }
      if (getTicketGroup() != null ? !getTicketGroup().equals(that.getTicketGroup()) : that.getTicketGroup() != null) {
        return false;
      }
      // Only presence is compared, which matches the 1-or-0 term in hashCode.
      if ((onClickListener == null) != (that.onClickListener == null)) {
        return false;
      }
      return true;
    }
  }

  @Override
  public int hashCode() {
    // 923521 == 31^4
    int result = super.hashCode() * 923521;
    // Each step computes 31*result plus the field's hash, or 0 for null. For example, with both
    // groups null and a listener set, the three steps give 31s, 961s, then 29791s+1.
    result = 31 * result + (getExternalTicketGroup() != null ? getExternalTicketGroup().hashCode() : 0);
    result = 31 * result + (getTicketGroup() != null ? getTicketGroup().hashCode() : 0);
    result = 31 * result + (onClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public void unbind(ItemViewHolder holder) {
    super.unbind(holder);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // This has to come after super.addTo so the recorded state matches the model as it entered the
    // controller.
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    return "TicketGroupModel_{" +
        "externalTicketGroup=" + getExternalTicketGroup() +
        ", ticketGroup=" + getTicketGroup() +
        ", onClickListener=" + onClickListener +
        "}" + super.toString();
  }
}

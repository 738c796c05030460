/*
 * Epoxy list row for a ticket group built on TicketGroupModel, holding an optional internal group,
 * an optional external group and a click listener, all through superclass setters. Each fluent
 * setter calls onMutation before storing its value, so an edit made after the model joined a
 * controller is flagged by the bind-time checks. equals and hashCode compare both groups by value
 * but the listener only by whether it is set. Swapping one listener for another therefore does not
 * make the row differ.
 */
package at.upstream.salsa.features.shop.shop.epoxy;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import at.upstream.salsa.api.services.entities.offer.ApiExternalTicketGroup;
import at.upstream.salsa.api.services.entities.offer.ApiTicketGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.ui.models.ItemViewHolder;

public class TicketGroupListModel extends TicketGroupModel implements GeneratedModel<ItemViewHolder>  {

  /**
   * A null listener is allowed here, and it changes equality only when the other model's listener
   * is non-null.
   */
  public TicketGroupListModel clickListener(@Nullable TicketGroupClickListener clickListener) {
    onMutation();
    super.setClickListener(clickListener);
    return this;
  }

  public TicketGroupListModel ticketGroup(@Nullable ApiTicketGroup ticketGroup) {
    onMutation();
    super.setTicketGroup(ticketGroup);
    return this;
  }

  @Override
  public TicketGroupListModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  /**
   * The external group is stored independently of ticketGroup, so a model may carry one, both or
   * neither.
   */
  public TicketGroupListModel externalTicketGroup(@Nullable ApiExternalTicketGroup externalTicketGroup) {
    onMutation();
    super.setExternalTicketGroup(externalTicketGroup);
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  @Override
  public void handlePostBind(ItemViewHolder viewHolder, int index) {
    // This catches changes made to the model while it was being bound.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ItemViewHolder viewHolder, int index) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", index);
  }

  @Override
  public TicketGroupListModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TicketGroupListModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TicketGroupListModel that = (TicketGroupListModel) o;
    {
      // The external group is checked before the internal one. Both are compared null-safely, so
      // null matches only null.
      if (getExternalTicketGroup() != null ? !getExternalTicketGroup().equals(that.getExternalTicketGroup()) : that.getExternalTicketGroup() != null) {
        return false;
      }
      if (getTicketGroup() != null ? !getTicketGroup().equals(that.getTicketGroup()) : that.getTicketGroup() != null) {
        return false;
      }
      // This compares presence, not identity: two different non-null listeners pass.
      if ((getClickListener() == null) != (that.getClickListener() == null)) {
        return false;
      }
      return true;
    }
  }

  @Override
  public int hashCode() {
    // 923521 == 31^4
    int result = super.hashCode() * 923521;
    // The fold order follows equals: external group, then internal group, then a 1 or 0 for the
    // listener. With both groups null and a listener set, the result is 29791s+1, where s is the
    // scaled superclass hash.
    result = 31 * result + (getExternalTicketGroup() != null ? getExternalTicketGroup().hashCode() : 0);
    result = 31 * result + (getTicketGroup() != null ? getTicketGroup().hashCode() : 0);
    result = 31 * result + (getClickListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public void unbind(ItemViewHolder holder) {
    super.unbind(holder);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // This follows super.addTo so that validation records the state the model had when it was
    // added.
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    // The label onClickListener prints the value from getClickListener.
    return "TicketGroupListModel_{" +
        "externalTicketGroup=" + getExternalTicketGroup() +
        ", ticketGroup=" + getTicketGroup() +
        ", onClickListener=" + getClickListener() +
        "}" + super.toString();
  }
}

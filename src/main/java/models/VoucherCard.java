/*
 * A hand-written Epoxy model in the form of a generated one: its setters call onMutation before
 * they change the ticket or the visibility, the bind hooks check that the model has not changed
 * since it was added, and equals and hashCode cover both values.
 */
package models;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.upstream.salsa.api.services.entities.ticket.ApiTicket;
import at.upstream.salsa.features.orderdetail.epoxy.OrderModel;

import app.ui.models.ItemViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * The order detail's ticket row: the Epoxy model of OrderModel, written by hand in the style of the generated ones.
 */
public class VoucherCard extends OrderModel implements GeneratedModel<ItemViewHolder> {

  @Override
  public void addTo(@NonNull EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state when it is added; the checks in handlePreBind and handlePostBind
    // compare against it.
    addWithDebugValidation(controller);
  }

  @Override
  public ItemViewHolder createNewHolder(@NonNull ViewParent parent) {
    return new ItemViewHolder();
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ItemViewHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(ItemViewHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public VoucherCard ticket(@NonNull ApiTicket ticket) {
    // Epoxy rejects changes to a model already added to a controller outside a model build, so
    // onMutation must come before the assignment.
    onMutation();
    this.ticket = ticket;
    return this;
  }

  public VoucherCard visible(boolean visible) {
    onMutation();
    super.setVisible(visible);
    return this;
  }

  @Override
  public VoucherCard id(@Nullable CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof VoucherCard) || !super.equals(o)) {
      return false;
    }
    VoucherCard that = (VoucherCard) o;
    // Null-safe: two null tickets count as equal, a null and a non-null one do not.
    if (ticket != null ? !ticket.equals(that.ticket) : that.ticket != null) {
      return false;
    }
    return getVisible() == that.getVisible();
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (ticket != null ? ticket.hashCode() : 0);
    // Visibility is part of the hash, so toggling it makes Epoxy treat the row as changed.
    result = 31 * result + (getVisible() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "OrderModel_{ticket=" + ticket + ", visible=" + getVisible() + "}" + super.toString();
  }
}

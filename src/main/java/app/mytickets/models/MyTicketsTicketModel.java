/*
 * Epoxy list model for one ticket row, holding a ticket and a click listener that are set through
 * chained builder methods. Each setter calls onMutation first, so Epoxy can refuse changes once
 * the model has been added to a controller. addTo records the model's state, and the pre- and
 * post-bind hooks check that state against the current one, so a ticket or listener changed
 * between adding and binding fails with the quoted message. equals and hashCode drive Epoxy's
 * diffing of rows.
 */
package app.mytickets.models;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.upstream.salsa.api.services.entities.ticket.ApiTicket;
import at.upstream.salsa.features.mytickets.TicketClickListener;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.ui.models.ItemViewHolder;

public class MyTicketsTicketModel extends TicketItemModel implements
    GeneratedModel<ItemViewHolder> {

  @Override
  public void unbind(ItemViewHolder holder) {
    super.unbind(holder);
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  @Override
  public void handlePostBind(ItemViewHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder epoxyHolder, ItemViewHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  public MyTicketsTicketModel ticket(@NonNull ApiTicket ticket) {
    // Runs before the assignment so a forbidden change is rejected before the field is touched.
    onMutation();
    this.ticket = ticket;
    return this;
  }

  @Override
  public MyTicketsTicketModel id(long id) {
    super.id(id);
    return this;
  }

  public MyTicketsTicketModel ticketClickListener(@Nullable TicketClickListener ticketClickListener) {
    onMutation();
    super.setClickListener(ticketClickListener);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof MyTicketsTicketModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    MyTicketsTicketModel that = (MyTicketsTicketModel) o;
    if ((ticket != null ? !ticket.equals(that.ticket) : that.ticket != null)) {
      return false;
    }
    // Only whether a listener is present is compared, so two models with different listeners still
    // count as equal, and Epoxy's diff sees no change when only the listener is replaced.
    if ((getClickListener() == null) != (that.getClickListener() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 28629151 * result + (ticket != null ? ticket.hashCode() : 0);
    // Mirrors equals: the listener adds 1 if it is present and 0 if it is not.
    result = 31 * result + (getClickListener() != null ? 1 : 0);
    return result;
  }

  public MyTicketsTicketModel id(@Nullable CharSequence title) {
    super.id(title);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    return "MyTicketsTicketModel_{"
        + "ticket=" + ticket
        + ", "
        + "ticketClickListener=" + getClickListener()
        + "}"
        + super.toString();
  }
}

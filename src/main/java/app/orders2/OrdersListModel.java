/*
 * Epoxy model for one order list row. It holds an ApiOrder and an optional click listener, and
 * each setter calls onMutation before changing state so Epoxy can check that the model is still
 * mutable. Equality and hashing cover the parent state, the order, and only whether a listener is
 * present. Pre-bind and post-bind checks catch any change made after the model is added to a
 * controller.
 */
package app.orders2;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.upstream.salsa.api.services.entities.order.ApiOrder;

import app.ui.models.ItemViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/**
 * A class to represent order list item model.
 */
public class OrdersListModel extends OrderItemModel implements GeneratedModel<ItemViewHolder> {

  @Override
  public void unbind(ItemViewHolder object) {
    super.unbind(object);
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
  public void handlePreBind(@NonNull EpoxyViewHolder holder, ItemViewHolder object, int position) {
    // This catches a setter called after addTo but before the row was bound.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public OrdersListModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof OrdersListModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    OrdersListModel that = (OrdersListModel) o;
    // The order comparison is null-safe: two models with no order match, and a null order never
    // matches a non-null one.
    if ((order != null ? !order.equals(that.order) : that.order != null)) {
      return false;
    }
    // Listeners are compared only by being present, so two models that differ only in which
    // listener they hold are equal.
    if ((getListener() == null) != (that.getListener() == null)) {
      return false;
    }
    return true;
  }

  public OrdersListModel id(@Nullable CharSequence message) {
    super.id(message);
    return this;
  }

  public OrdersListModel setClickListener(@Nullable OrderClickListener onClickListener) {
    // This must come before the write so Epoxy sees the mutation before the state changes.
    onMutation();
    super.setListener(onClickListener);
    return this;
  }

  public OrdersListModel setOrder(@NonNull ApiOrder order) {
    // Same ordering as in setClickListener; the order parameter is marked NonNull but is assigned
    // without a check.
    onMutation();
    this.order = order;
    return this;
  }

  @Override
  public int hashCode() {
    // 923521 == 31 * 31 * 31 * 31
    int result = super.hashCode() * 923521;
    result = 31 * result + (order != null ? order.hashCode() : 0);
    // The listener adds only 1 or 0, matching equals. For example, with parent hash h, no order
    // and a listener: ((h*923521)*31 + 0)*31 + 1.
    result = 31 * result + (getListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public void addTo(@NonNull EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    // The listener shows here by its own toString even though equality ignores its identity.
    return "OrdersListModel_{"
        + "order=" + order
        + ", onClickListener=" + getListener()
        + "}" + super.toString();
  }
}

/*
 * Epoxy list row for a ticket category, holding an optional internal category, an optional
 * external category and a TicketGroupClickListener. The setters call onMutation before storing a
 * value, and the pre- and post-bind hooks check that nothing changed after the model joined a
 * controller. Equality and hashing use both categories but only whether a listener is present. So
 * replacing one listener with another does not by itself make Epoxy treat the row as changed.
 */
package at.upstream.salsa.features.shop.shop.epoxy;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.upstream.salsa.api.services.entities.offer.ApiExternalTicketCategory;
import at.upstream.salsa.api.services.entities.offer.ApiTicketCategory;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.ui.models.ItemViewHolder;

public class TicketCategoryModel2 extends TicketCategoryModel implements GeneratedModel<ItemViewHolder>  {

  /**
   * The public name setCategory maps to the superclass's setTicketCategory. Null is accepted and
   * clears the value.
   */
  public TicketCategoryModel2 setCategory(@Nullable ApiTicketCategory category) {
    onMutation();
    super.setTicketCategory(category);
    return this;
  }

  /**
   * Like setCategory, this accepts null and marks the model as mutated first.
   */
  public TicketCategoryModel2 setExternalCategory(@Nullable ApiExternalTicketCategory externalCategory) {
    onMutation();
    super.setExternalTicketCategory(externalCategory);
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
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", index);
  }

  @Override
  public TicketCategoryModel2 id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TicketCategoryModel2)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TicketCategoryModel2 that = (TicketCategoryModel2) o;
    {
      // Both categories are compared null-safely with their own equals, and either one may be null
      // on its own.
      if (getTicketCategory() != null ? !getTicketCategory().equals(that.getTicketCategory()) : that.getTicketCategory() != null) {
        return false;
      }
      if (getExternalTicketCategory() != null ? !getExternalTicketCategory().equals(that.getExternalTicketCategory()) : that.getExternalTicketCategory() != null) {
        return false;
      }
      // Only the presence of the listener counts here, so two models with different non-null
      // listeners compare equal.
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
    result = 31 * result + (getTicketCategory() != null ? getTicketCategory().hashCode() : 0);
    result = 31 * result + (getExternalTicketCategory() != null ? getExternalTicketCategory().hashCode() : 0);
    // The listener adds 1 or 0, matching the presence-only check in equals, so models that are
    // equal also hash the same.
    result = 31 * result + (onClickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public void unbind(ItemViewHolder holder) {
    super.unbind(holder);
  }

  @Override
  public TicketCategoryModel2 id(@Nullable CharSequence key) {

    super.id(key);

    return this;
  }
  /**
   * Unlike the category setters, this writes the field directly and is marked non-null, but
   * onMutation still runs before the write.
   */
  public TicketCategoryModel2 setOnClick(@NonNull TicketGroupClickListener onClickListener) {

    onMutation();

    this.onClickListener = onClickListener;
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    // The listener is printed with its own toString even though equality ignores which listener it
    // is.
    return "TicketCategoryModel_{" +
        "category=" + getTicketCategory() +
        ", externalCategory=" + getExternalTicketCategory() +
        ", onClickListener=" + onClickListener +
        "}" + super.toString();
  }
}

/*
 * Epoxy list row for an empty ticket group that adds no state of its own on top of
 * ShopPlaceholderModel. The bind hooks still check that the inherited state has not changed since
 * the model was added to a controller. equals and hashCode defer entirely to the superclass, so
 * two instances differ only when the superclass reports a difference.
 */
package at.upstream.salsa.features.shop.shop.epoxy;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.ui.models.ItemViewHolder;

public class EmptyTicketGroupModel extends ShopPlaceholderModel implements GeneratedModel<ItemViewHolder>  {

  @Override
  public EmptyTicketGroupModel id(@Nullable CharSequence key) {
    super.id(key);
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
    // The check fires when the inherited state was changed after addTo but before Epoxy bound the
    // row.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", index);
  }

  @Override
  public EmptyTicketGroupModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof EmptyTicketGroupModel)) {
      return false;
    }
    // Because the class has no fields of its own, equality comes down to being the same concrete
    // type plus the superclass check.
    if (!super.equals(o)) {
      return false;
    }
    return true;
  }

  /**
   * The superclass hash is scaled by 31^4 as in the field-carrying models, and nothing is folded
   * in after it.
   */
  @Override
  public int hashCode() {
    // 923521 == 31^4
    return super.hashCode() * 923521;
  }

  @Override
  public void unbind(ItemViewHolder holder) {
    super.unbind(holder);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Registration has to follow super.addTo so the validation snapshot reflects the model as it
    // was added.
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    return "EmptyTicketGroupModel_{" +
        "}" + super.toString();
  }
}

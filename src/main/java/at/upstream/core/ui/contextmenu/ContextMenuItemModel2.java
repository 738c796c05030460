/*
 * Epoxy model that extends ContextMenuItemModel and binds a context menu item to a
 * ServiceItemViewHolder. The item, showDivider and clickListener setters each call E() first, then
 * hand the value to the parent setter and return the same model so calls can chain. equals,
 * hashCode and toString are built from the item and the divider flag. Both bind hooks pass a
 * message and the bind position to L.
 */
package at.upstream.core.ui.contextmenu;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.viewholder.ServiceItemViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.q_2;

public class ContextMenuItemModel2 extends ContextMenuItemModel implements q_2<ServiceItemViewHolder> {
  @Override
  public void k(EpoxyController controller) {
    super.k(controller);
    l(controller);
  }

  @Override
  public void K(ServiceItemViewHolder viewHolder) {
    super.K(viewHolder);
  }

  /**
   * Keep the order used by item, showDivider and clickListener when adding setters: E() first,
   * then the parent setter, then return this.
   */
  public ContextMenuItemModel2 item(
      @NonNull ContextMenuDialog.ContextMenuItem item) {
    E();
    super.setItem(item);
    return this;
  }

  public ContextMenuItemModel2 showDivider(boolean showDivider) {
    E();
    super.setShowDivider(showDivider);
    return this;
  }

  public ContextMenuItemModel2 clickListener(@Nullable ContextMenuListener listener) {
    E();
    super.setListener(listener);
    return this;
  }

  @Override
  public ServiceItemViewHolder P(ViewParent parent) {
    return new ServiceItemViewHolder();
  }

  @Override
  public void e(ServiceItemViewHolder viewHolder, int position) {
    L("The model was changed during the bind call.", position);
  }

  @Override
  public void f(EpoxyViewHolder previouslyBoundModel,
      ServiceItemViewHolder viewHolder, int position) {
    L("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if(!(o instanceof ContextMenuItemModel2)) return false;
    if (!super.equals(o)) return false;

    ContextMenuItemModel2 that = (ContextMenuItemModel2) o;

    if (getItem() != null ? !getItem().equals(that.getItem()) : that.getItem() != null) return false;
    if (getShowDivider() != that.getShowDivider()) return false;
    // the click listener does not take part in the comparison
    getListener();
    that.getListener();
    return true;
  }

  @Override
  public int hashCode() {
    // Worked example: with super.hashCode() of 0, a null item and showDivider true, result is 0,
    // then 31 * 0 + 1 = 1, then 31 * 1 = 31.
    int result = super.hashCode() * 28629151 + (getItem() != null ? getItem().hashCode() : 0);
    result = 31 * result + (getShowDivider() ? 1 : 0);
    result = 31 * result;
    getListener();
    return result;
  }

  @Override
  public String toString() {
    String item = String.valueOf(getItem());
    boolean showDivider = getShowDivider();
    getListener();
    // The clickListener entry always prints the literal null, whatever listener is set, which
    // matches equals and hashCode leaving the listener out.
    return "ContextMenuItemModel_{"
        + "item=" + item
        + ", showDivider=" + showDivider
        + ", clickListener=" + null
        + "}"
        + super.toString();
  }

  @Override
  public ContextMenuItemModel2 x(long id) {
    super.x(id);
    return this;
  }

  /**
   * Unlike the three setters above, text goes straight to y without calling E() first.
   */
  public ContextMenuItemModel2 text(@Nullable CharSequence text) {
    super.y(text);
    return this;
  }
}

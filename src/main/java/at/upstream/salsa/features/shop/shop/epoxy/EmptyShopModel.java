/*
 * Epoxy list row for an empty shop state, holding optional text, an optional icon resource and an
 * optional click callback in ShopActionModel. The fluent setters call onMutation before storing a
 * value, so Epoxy can catch edits made after the model joined a controller. The pre- and post-bind
 * hooks then check that the state has not changed. equals and hashCode cover the same three
 * values, and Epoxy's diffing relies on them to decide when a row must be rebound.
 */
package at.upstream.salsa.features.shop.shop.epoxy;

import android.view.ViewParent;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.ui.models.ItemViewHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class EmptyShopModel extends ShopActionModel implements GeneratedModel<ItemViewHolder>  {

  @Override
  public EmptyShopModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  public EmptyShopModel iconRes(@DrawableRes @Nullable Integer iconRes) {
    // onMutation has to run before the value changes so that an edit made after addTo is caught
    // rather than left out of step with the bound view.
    onMutation();
    super.setIconRes(iconRes);
    return this;
  }

  public EmptyShopModel onClick(@Nullable Function0<Unit> onClick) {
    onMutation();
    super.setOnClick(onClick);
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  @Override
  public void handlePostBind(ItemViewHolder viewHolder, int index) {
    // This check catches changes made from inside bind itself, such as a callback that writes back
    // into the model.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder, ItemViewHolder viewHolder, int index) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", index);
  }

  @Override
  public EmptyShopModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof EmptyShopModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    EmptyShopModel that = (EmptyShopModel) o;
    {
      // Each field is compared null-safely: two nulls match, and a null against a value does not.
      // Unlike the ticket models, the click callback here is compared with its own equals, not
      // just checked for presence.
      if (getText() != null ? !getText().equals(that.getText()) : that.getText() != null) {
        return false;
      }
      if (getIconRes() != null ? !getIconRes().equals(that.getIconRes()) : that.getIconRes() != null) {
        return false;
      }
      if (getOnClick() != null ? !getOnClick().equals(that.getOnClick()) : that.getOnClick() != null) {
        return false;
      }
      return true;
    }
  }

  @Override
  public int hashCode() {
    // 923521 == 31^4
    int result = super.hashCode() * 923521;
    // Each field is folded in as 31*result + hash, with 0 for null. For example, with s as the
    // starting value, null text, iconRes 5 and a null callback give 31s, then 961s+5, then
    // 29791s+155.
    result = 31 * result + (getText() != null ? getText().hashCode() : 0);
    result = 31 * result + (getIconRes() != null ? getIconRes().hashCode() : 0);
    result = 31 * result + (getOnClick() != null ? getOnClick().hashCode() : 0);
    return result;
  }

  @Override
  public void unbind(ItemViewHolder holder) {
    super.unbind(holder);
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // This runs after super.addTo so the model is registered with the controller, and its state at
    // that moment is what the bind-time validation compares against.
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    // The labels emptyText and imageId stand for the getText and getIconRes values. The click
    // callback is left out of the string.
    return "EmptyShopModel_{" +
        "emptyText=" + getText() +
        ", imageId=" + getIconRes() +
        "}" + super.toString();
  }
}

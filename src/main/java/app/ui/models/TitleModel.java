/*
 * Epoxy header model carrying a date, a title and a spacer flag, set through chained methods that
 * return the model. Each setter calls onMutation before writing to the base class, so Epoxy can
 * reject edits after the model is added to a controller. All three values take part in equals and
 * hashCode, and addTo records the state that the pre- and post-bind hooks compare with, failing
 * with the quoted messages if any value changed.
 */
package app.ui.models;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import org.threeten.bp.OffsetDateTime;

public class TitleModel extends DateHeaderModel implements GeneratedModel<ItemViewHolder> {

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

  public TitleModel date(@Nullable OffsetDateTime date) {
    onMutation();
    super.setDate(date);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TitleModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TitleModel that = (TitleModel) o;
    // Null-safe comparison: two null dates are equal, while a null and a non-null date are not.
    if ((getDate() != null ? !getDate().equals(that.getDate()) : that.getDate() != null)) {
      return false;
    }
    if ((getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null)) {
      return false;
    }
    if (getShowSpacer() != that.getShowSpacer()) {
      return false;
    }
    return true;
  }

  @Override
  public TitleModel id(long id) {
    super.id(id);
    return this;
  }

  /**
   * Uses the CharSequence as the model id, and does not call onMutation.
   */
  public TitleModel id(@Nullable CharSequence title) {
    super.id(title);
    return this;
  }

  /**
   * Stores into the base class's showSpacer value, which toString labels showTopSpacer.
   */
  public TitleModel showTopSpacer(boolean showTopSpacer) {
    onMutation();
    super.setShowSpacer(showTopSpacer);
    return this;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 28629151 * result + (getDate() != null ? getDate().hashCode() : 0);
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    // Example: a set flag adds 1 to 31 times the running hash, and a cleared one adds 0.
    result = 31 * result + (getShowSpacer() ? 1 : 0);
    return result;
  }

  public TitleModel title(@Nullable String title) {
    onMutation();
    super.setTitle(title);
    return this;
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public String toString() {
    return "TitleModel_{"
        + "date=" + getDate()
        + ", "
        + "title=" + getTitle()
        + ", "
        + "showTopSpacer=" + getShowSpacer()
        + "}"
        + super.toString();
  }
}

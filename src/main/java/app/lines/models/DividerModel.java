/*
 * Epoxy list model for a divider built on SpacedEpoxyModel and drawn from the item_divider layout
 * by default. Chainable setters cover elevation and the start and end margins, and each calls
 * onMutation first. Top and bottom margins have no setter here but still take part in equals,
 * hashCode and toString. Equality compares all four margins as ints and elevation with
 * Float.compare, so any change to them makes the row count as changed.
 */
package app.lines.models;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.viewholder.ServiceItemViewHolder;

public class DividerModel
    extends SpacedEpoxyModel
    implements GeneratedModel<ServiceItemViewHolder> {

  @Override
  public ServiceItemViewHolder createNewHolder(ViewParent parent) {
    return new ServiceItemViewHolder();
  }

  @Override
  public void handlePreBind(
      EpoxyViewHolder epoxyViewHolder,
      ServiceItemViewHolder object,
      int dataIndex) {
    // Throws when a setter ran between adding the model and binding it.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", dataIndex);
  }

  @Override
  public void handlePostBind(
      ServiceItemViewHolder object,
      int dataIndex) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", dataIndex);
  }



  @Override
  public DividerModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public void unbind(ServiceItemViewHolder holder) {
    super.unbind(holder);

  }

  public DividerModel elevation(float setter) {
    onMutation();
    super.setElevation(setter);
    return this;
  }
  public DividerModel marginStart(int setter) {
    onMutation();
    super.setMarginStart(setter);
    return this;
  }
  public DividerModel marginEnd(int setter) {
    onMutation();
    super.setMarginEnd(setter);
    return this;
  }
  public DividerModel id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }
  /**
   * The id is derived from title together with every value in otherTitles, which may be empty.
   */
  public DividerModel id(
      @Nullable CharSequence title, @Nullable CharSequence... otherTitles) {
    super.id(title, otherTitles);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof DividerModel)) {
      return false;
    }
    if (!super.equals(o)) return false;
    DividerModel that = (DividerModel) o;
    if (getMarginStart() != that.getMarginStart()) {
      return false;
    }
    if (getMarginEnd() != that.getMarginEnd()) {
      return false;
    }
    if (getMarginTop() != that.getMarginTop()) {
      return false;
    }
    if (getMarginBottom() != that.getMarginBottom()) {
      return false;
    }
    // Float.compare rather than ==, so NaN equals NaN and -0.0 differs from +0.0.
    if (Float.compare(that.getElevation(), getElevation()) != 0) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // 28629151 == 31^5
    result = 28629151 * result + getMarginStart();
    result = 31 * result + getMarginEnd();
    result = 31 * result + getMarginTop();
    result = 31 * result + getMarginBottom();
    // An elevation of zero of either sign adds 0; any other value adds its raw bits, for example
    // 4.0f adds 0x40800000.
    result = 31 * result + (getElevation() != +0.0f ? Float.floatToIntBits(getElevation()) : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DividerModel_{"
        + "marginStart=" + getMarginStart()
        + ", marginEnd=" + getMarginEnd()
        + ", marginTop=" + getMarginTop()
        + ", marginBottom=" + getMarginBottom()
        + ", elevation=" + getElevation()
        + "}"
        + super.toString();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  @LayoutRes
  public int getDefaultLayout() {
    // Layout used when no other layout is set on the model; changing it changes what every divider
    // row inflates.
    return R.layout.item_divider;
  }
}

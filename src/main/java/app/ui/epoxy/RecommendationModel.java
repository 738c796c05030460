/*
 * Epoxy model for one recommendation row shown in an ItemViewHolder, carrying an ApiRecommendation
 * and an optional handler that is called with it. The recommendation is stored on the inherited
 * field and the handler goes through the parent setter, each after onMutation. Equality and
 * hashing use the whole recommendation but count the handler only by whether it is present. The
 * bind hooks check that the model was not altered after it was added.
 */
package app.ui.epoxy;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import api.recommendation.ApiRecommendation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.ui.models.ItemViewHolder;

public class RecommendationModel extends RecommendationEpoxyModel implements GeneratedModel<ItemViewHolder>{

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(ItemViewHolder object) {
    super.unbind(object);
  }

  public RecommendationModel setRecommendation(@NonNull ApiRecommendation recommendation) {
    onMutation();
    // The recommendation is written to the field directly, and onMutation has already run for the
    // debug checks.
    this.recommendation = recommendation;
    return this;
  }

  public RecommendationModel setOnRecommendationSelected(
      @Nullable Function1<? super ApiRecommendation, Unit> onRecommendationClick) {
    onMutation();
    super.setOnRecommendationClick(onRecommendationClick);
    return this;
  }

  @Override
  public ItemViewHolder createNewHolder(ViewParent parent) {
    return new ItemViewHolder();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof RecommendationModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    RecommendationModel that = (RecommendationModel) o;
    if (recommendation != null ? !recommendation.equals(that.recommendation) : that.recommendation != null) {
      return false;
    }
    // Swapping one non-null handler for another leaves two models equal; only adding or removing a
    // handler changes equality.
    return (getOnRecommendationClick() == null) == (that.getOnRecommendationClick() == null);
  }

  @Override
  public void handlePostBind(ItemViewHolder holder, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(EpoxyViewHolder holder,
      ItemViewHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // 28629151 == 31^5
    result = 28629151 * result + (recommendation != null ? recommendation.hashCode() : 0);
    // For example, with super hash h, recommendation hash r and a handler set, the result is
    // (31^5·h + r)·31 + 1.
    result = 31 * result + (getOnRecommendationClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "RecommendationModel_{"
        + "recommendation=" + recommendation
        + "}" + super.toString();
  }

  /**
   * The numbers are passed on to the parent's varargs id, and the method returns this model so
   * calls can keep chaining.
   */
  public RecommendationModel id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public RecommendationModel id(long id) {
    super.id(id);
    return this;
  }
}

/*
 * Epoxy model for one search result row. It carries a SearchItemModel, the search mode the row
 * applies and a SearchActionListener. The fluent setters call onMutation() before delegating to
 * the parent setters. The bind hooks verify that the state has not changed since the model was
 * added. equals and hashCode fold item and itemAction into the parent's result by value.
 */
package at.upstream.search.epoxy;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.upstream.citymobil.feature.search.result.SearchItemModel;
import at.upstream.citymobil.feature.search.result.BaseSearchActivity;
import at.upstream.search.SearchActionListener;

import app.viewholder.ServiceItemViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

/** Epoxy model for a single search result row; the listener only counts by its presence. */
public class SimpleSearchResultModel extends SearchItemEpoxyModel
    implements GeneratedModel<ServiceItemViewHolder> {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Starts debug tracking of this model's state so that handlePreBind and handlePostBind can
    // detect later edits.
    addWithDebugValidation(controller);
  }

  @Override
  public void unbind(ServiceItemViewHolder object) {
    super.unbind(object);
  }

  @Override
  public void handlePostBind(ServiceItemViewHolder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(
      EpoxyViewHolder epoxyHolder,
      ServiceItemViewHolder object,
      int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @NonNull
  @Override
  public ServiceItemViewHolder createNewHolder(@NonNull ViewParent parent) {
    return new ServiceItemViewHolder();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SimpleSearchResultModel)) return false;
    if (!super.equals(o)) return false;
    SimpleSearchResultModel that = (SimpleSearchResultModel) o;
    // Null-safe comparison: two null items match, while one null item and one set item do not. The
    // next check treats itemAction the same way.
    if (getItem() != null ? !getItem().equals(that.getItem()) : that.getItem() != null) return false;
    if (getItemAction() != null ? !getItemAction().equals(that.getItemAction()) : that.getItemAction() != null) {
      return false;
    }
    if ((getSearchResultListener() == null) != (that.getSearchResultListener() == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // 28629151 == 31^5
    result = 28629151 * result + (getItem() != null ? getItem().hashCode() : 0);
    result = 31 * result + (getItemAction() != null ? getItemAction().hashCode() : 0);
    result = 31 * result + (getSearchResultListener() != null ? 1 : 0);
    return result;
  }

  @Override
  public SimpleSearchResultModel id(long id) {
    super.id(id);
    return this;
  }

  public SimpleSearchResultModel id(@Nullable CharSequence searchText) {
    super.id(searchText);
    return this;
  }

  public SimpleSearchResultModel item(@NonNull SearchItemModel item) {
    // Each setter calls onMutation() before the parent setter, so edits to a model already added
    // to a controller are caught by Epoxy.
    onMutation();
    super.setItem(item);
    return this;
  }

  public SimpleSearchResultModel itemAction(@NonNull BaseSearchActivity.SearchMode itemAction) {
    onMutation();
    super.setItemAction(itemAction);
    return this;
  }

  public SimpleSearchResultModel searchResultListener(@NonNull SearchActionListener searchResultListener) {
    onMutation();
    super.setSearchResultListener(searchResultListener);
    return this;
  }

  @Override
  public String toString() {
    return "SimpleSearchResultModel_{"
        + "item="
        + getItem()
        + ", "
        + "itemAction="
        + getItemAction()
        + ", "
        + "searchResultListener="
        + getSearchResultListener()
        +
        "}"
        + super.toString();
  }
}

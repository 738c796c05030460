/*
 * An Epoxy model for one search result row. Its fluent setters report each change through
 * onMutation before storing the value in the base model. addTo and the pre- and post-bind hooks
 * check that the model's state does not change from being added until it is bound. equals and
 * hashCode decide when Epoxy treats two rows as the same, and each holder is a new
 * ServiceItemViewHolder.
 */
package at.upstream.citymobil.feature.search;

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

public class StationSearchResultModel extends SearchItemBaseModel implements GeneratedModel<ServiceItemViewHolder> {
   public StationSearchResultModel item(@NonNull SearchItemModel item) {
      // onMutation runs before the write so that Epoxy can reject edits to a model already added
      // to a controller.
      this.onMutation();
      super.setItem(item);
      return this;
   }

   public StationSearchResultModel itemAction(@NonNull BaseSearchActivity.SearchMode itemAction) {
      this.onMutation();
      super.setItemAction(itemAction);
      return this;
   }

   public StationSearchResultModel searchResultListener(@NonNull SearchActionListener searchResultListener) {
      this.onMutation();
      super.setSearchResultListener(searchResultListener);
      return this;
   }

   @Override
   public void unbind(ServiceItemViewHolder object) {
      super.unbind(object);
   }

   @Override
   public void addTo(EpoxyController controller) {
      super.addTo(controller);
      // Adds the model with debug validation after the normal add, recording the state that the
      // bind hooks later compare against.
      this.addWithDebugValidation(controller);
   }

   @Override
   public void handlePostBind(ServiceItemViewHolder holder, int position) {
      // Throws with this message if the state changed during binding; the position helps locate
      // the row.
      this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
   }

   @Override
   public void handlePreBind(EpoxyViewHolder holder, ServiceItemViewHolder object, int position) {
      // Catches changes made after addTo but before binding starts.
      this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
   }

   @Override
   public int hashCode() {
      // Only whether a listener is set counts, not which one. For example, with item and
      // itemAction null and a listener set, the result is super.hashCode() * 28629151 * 961 + 1,
      // and swapping one listener for another leaves it unchanged.
      return ((super.hashCode() * 28629151 + (this.getItem() != null ? this.getItem().hashCode() : 0)) * 31 + (this.getItemAction() != null ? this.getItemAction().hashCode() : 0)) * 31 + (this.getSearchResultListener() != null ? 1 : 0);
   }

   @Override
   public StationSearchResultModel id(long id) {
      super.id(id);
      return this;
   }

   /**
    * Passes the key on to super.id(); null is accepted.
    */
   public StationSearchResultModel id(@Nullable CharSequence key) {
      super.id(key);
      return this;
   }

   @Override
   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (!(object instanceof StationSearchResultModel)) {
         return false;
      } else if (!super.equals(object)) {
         return false;
      } else {
         StationSearchResultModel that = (StationSearchResultModel)object;

         // Item and itemAction each match when both are null or when equals holds.
         if (this.getItem() != null) {
            if (!this.getItem().equals(that.getItem())) {
               return false;
            }
         } else if (that.getItem() != null) {
            return false;
         }

         if (this.getItemAction() != null) {
            if (!this.getItemAction().equals(that.getItemAction())) {
               return false;
            }
         } else if (that.getItemAction() != null) {
            return false;
         }

         // Consistent with hashCode: listeners are compared only as null or not, so rows with
         // different listener instances compare equal.
         if ((this.getSearchResultListener() == null) != (that.getSearchResultListener() == null)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public ServiceItemViewHolder createNewHolder(ViewParent parent) {
      // The parent is not used; the holder is created empty.
      return new ServiceItemViewHolder();
   }

   @Override
   public String toString() {
      // Lists the three properties, then appends the base model's own string.
      return "StationSearchResultModel_{item=" + this.getItem() + ", itemAction=" + this.getItemAction() + ", searchResultListener=" + this.getSearchResultListener() + "}" + super.toString();
   }
}

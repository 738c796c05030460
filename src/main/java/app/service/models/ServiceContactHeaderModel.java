/*
 * Describes one Epoxy list item for a service contact header on top of HeaderImagesModel, and the
 * only value this class sets is the list of header images. Its setter reports the change through
 * onMutation before handing the list to the parent. The pre- and post-bind hooks ask Epoxy to
 * check that the model has not changed since it was added to a controller. equals and hashCode
 * combine the parent's result with the image list, so two models with equal lists and equal parent
 * state count as the same item.
 */
package app.service.models;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.upstream.citymobil.api.model.staticcontentservice.ImageResource;
import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.viewholder.ServiceItemViewHolder;

import java.util.List;

public class ServiceContactHeaderModel extends HeaderImagesModel implements GeneratedModel<ServiceItemViewHolder> {
   /**
    * Returns this so calls can be chained, and the list must not be null.
    */
   public ServiceContactHeaderModel setHeaderImages(@NonNull List<ImageResource> headerImages) {
      // Called before the update so Epoxy is told of every change, which lets it flag edits to a
      // model that is already in a controller.
      this.onMutation();
      super.updateHeaderImages(headerImages);
      return this;
   }

   @Override
   public void unbind(ServiceItemViewHolder holder) {
      super.unbind(holder);
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof ServiceContactHeaderModel)) {
         return false;
      } else if(!super.equals(other)) {
         return false;
      } else {
         ServiceContactHeaderModel that = (ServiceContactHeaderModel)other;
         // Null-safe comparison: both null counts as equal, one null and one non-null as
         // different, and otherwise List.equals decides.
         if(this.getHeaderImages() != null) {
            if(!this.getHeaderImages().equals(that.getHeaderImages())) {
               return false;
            }
         } else if(that.getHeaderImages() != null) {
            return false;
         }

         return true;
      }
   }

   @Override
   public int hashCode() {
      int superHash = super.hashCode();
      int headerImagesHash;
      if(this.getHeaderImages() != null) {
         headerImagesHash = this.getHeaderImages().hashCode();
      } else {
         // A null list contributes 0, which matches equals, where two null lists are equal.
         headerImagesHash = 0;
      }

      // For example, superHash 2 and an image-list hash of 5 give 2 * 28629151 + 5 = 57258307, and
      // larger values wrap around in int arithmetic.
      return superHash * 28629151 + headerImagesHash;
   }

   @Override
   public void addTo(EpoxyController controller) {
      super.addTo(controller);
      // The parent's addTo runs first, and then Epoxy's debug validation is applied to the add.
      this.addWithDebugValidation(controller);
   }

   @Override
   @LayoutRes
   public int getDefaultLayout() {
      return R.layout.item_service_contact_header;
   }

   @Override
   public String toString() {
      return "ServiceContactHeaderModel_{headerImages=" + this.getHeaderImages() + "}" + super.toString();
   }

   @Override
   public ServiceItemViewHolder createNewHolder(ViewParent parent) {
      // Each call returns a new, empty holder, and the parent view is not used here.
      return new ServiceItemViewHolder();
   }

   @Override
   public void handlePostBind(ServiceItemViewHolder holder, int position) {
      // Runs the same check as before binding, but after it, to catch changes made inside the bind
      // call itself.
      this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
   }

   @Override
   public void handlePreBind(EpoxyViewHolder epoxyHolder, ServiceItemViewHolder holder, int position) {
      // Epoxy compares the model's current state with the state recorded when it was added and
      // reports this message with the item position if they differ.
      this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
   }

   /**
    * Epoxy turns the key into the model's id, and returning this keeps chained calls typed as this
    * class.
    */
   public ServiceContactHeaderModel id(@Nullable CharSequence key) {
      super.id(key);
      return this;
   }

   @Override
   public ServiceContactHeaderModel id(long id) {
      super.id(id);
      return this;
   }
}

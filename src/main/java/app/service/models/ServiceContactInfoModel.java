/*
 * Describes one Epoxy list row of service contact details on top of InfoItemModel: an icon
 * resource, title, info, additional info, description, two accessibility descriptions, a divider
 * flag and an optional click handler. The setters for these values call onMutation, then the
 * parent's update method, and return this for chaining. equals and hashCode combine the parent's
 * result with each of these values, and the click handler counts only by whether it is set. As a
 * result, two rows are treated as the same item when all of these values and the parent state
 * match. The pre- and post-bind hooks ask Epoxy to verify that the model was not changed after
 * being added to a controller.
 */
package app.service.models;

import android.view.ViewParent;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.viewholder.ServiceItemViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ServiceContactInfoModel extends InfoItemModel implements GeneratedModel<ServiceItemViewHolder> {
   /**
    * This is the pattern shared by the value setters below: report the change through onMutation,
    * store the value through the parent's update method, and return this for chaining.
    */
   public ServiceContactInfoModel setAdditionalInfo(@NonNull String additionalInfo) {
      this.onMutation();
      super.updateAdditionalInfo(additionalInfo);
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
      } else if(!(other instanceof ServiceContactInfoModel)) {
         return false;
      } else if(!super.equals(other)) {
         return false;
      } else {
         ServiceContactInfoModel that = (ServiceContactInfoModel)other;
         // The icon is an int resource id, so plain != is enough.
         if(this.getIconRes() != that.getIconRes()) {
            return false;
         } else {
            // Title and the text fields after it follow one null-safe pattern: equal when both are
            // null or when equals holds, and different when only one is null.
            if(this.getTitle() != null) {
               if(!this.getTitle().equals(that.getTitle())) {
                  return false;
               }
            } else if(that.getTitle() != null) {
               return false;
            }

            if(this.getInfo() != null) {
               if(!this.getInfo().equals(that.getInfo())) {
                  return false;
               }
            } else if(that.getInfo() != null) {
               return false;
            }

            if(this.getAdditionalInfo() != null) {
               if(!this.getAdditionalInfo().equals(that.getAdditionalInfo())) {
                  return false;
               }
            } else if(that.getAdditionalInfo() != null) {
               return false;
            }

            if(this.getDescription() != null) {
               if(!this.getDescription().equals(that.getDescription())) {
                  return false;
               }
            } else if(that.getDescription() != null) {
               return false;
            }

            if(this.getContentDescription() != null) {
               if(!this.getContentDescription().equals(that.getContentDescription())) {
                  return false;
               }
            } else if(that.getContentDescription() != null) {
               return false;
            }

            if(this.getAdditionalInfoContentDescription() != null) {
               if(!this.getAdditionalInfoContentDescription().equals(that.getAdditionalInfoContentDescription())) {
                  return false;
               }
            } else if(that.getAdditionalInfoContentDescription() != null) {
               return false;
            }

            // The divider flag is compared as a primitive boolean.
            if(this.getShowDivider() != that.getShowDivider()) {
               return false;
            } else if((this.getOnClick() == null) != (that.getOnClick() == null)) {
               return false;
            } else {
               return true;
            }
         }
      }
   }

   @Override
   public int hashCode() {
      int superHash = super.hashCode();
      // The icon resource id is used as its own hash value.
      int iconRes = this.getIconRes();
      // Stays 0 when no click handler is set and becomes 1 below otherwise; the handler's own hash
      // is never used.
      int onClickHash = 0;
      int titleHash;
      if(this.getTitle() != null) {
         titleHash = this.getTitle().hashCode();
      } else {
         titleHash = 0;
      }

      int infoHash;
      if(this.getInfo() != null) {
         infoHash = this.getInfo().hashCode();
      } else {
         infoHash = 0;
      }

      int additionalInfoHash;
      if(this.getAdditionalInfo() != null) {
         additionalInfoHash = this.getAdditionalInfo().hashCode();
      } else {
         additionalInfoHash = 0;
      }

      int descriptionHash;
      if(this.getDescription() != null) {
         descriptionHash = this.getDescription().hashCode();
      } else {
         descriptionHash = 0;
      }

      int contentDescriptionHash;
      if(this.getContentDescription() != null) {
         contentDescriptionHash = this.getContentDescription().hashCode();
      } else {
         contentDescriptionHash = 0;
      }

      int additionalInfoContentDescriptionHash;
      if(this.getAdditionalInfoContentDescription() != null) {
         additionalInfoContentDescriptionHash = this.getAdditionalInfoContentDescription().hashCode();
      } else {
         additionalInfoContentDescriptionHash = 0;
      }

      // The divider flag hashes to 1 when shown and 0 when hidden.
      byte showDividerHash;
      if(this.getShowDivider()) {
         showDividerHash = 1;
      } else {
         showDividerHash = 0;
      }

      if(this.getOnClick() != null) {
         onClickHash = 1;
      }

      // Each value is folded in with factor 31 after the parent hash. For example, with superHash,
      // iconRes and every text hash at 0, a shown divider and a set click handler give 1 * 31 + 1
      // = 32, and large values wrap around in int arithmetic.
      return ((((((((superHash * 28629151 + iconRes) * 31 + titleHash) * 31 + infoHash) * 31 + additionalInfoHash) * 31 + descriptionHash) * 31 + contentDescriptionHash) * 31 + additionalInfoContentDescriptionHash) * 31 + showDividerHash) * 31 + onClickHash;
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
      return R.layout.item_service_contact_info;
   }

   @Override
   public String toString() {
      // The click handler is left out of the text, and the value from getContentDescription is
      // printed under the label infoContentDescription.
      return "ServiceContactInfoModel_{icon=" + this.getIconRes() + ", title=" + this.getTitle() + ", info=" + this.getInfo() + ", additionalInfo=" + this.getAdditionalInfo() + ", description=" + this.getDescription() + ", infoContentDescription=" + this.getContentDescription() + ", additionalInfoContentDescription=" + this.getAdditionalInfoContentDescription() + ", showDivider=" + this.getShowDivider() + "}" + super.toString();
   }

   @Override
   public ServiceItemViewHolder createNewHolder(ViewParent parent) {
      // Returns a new, empty holder per call, and the parent view is not consulted.
      return new ServiceItemViewHolder();
   }

   @Override
   public void handlePostBind(ServiceItemViewHolder holder, int position) {
      // Checks after binding that the bind call itself left the model unchanged.
      this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
   }

   @Override
   public void handlePreBind(EpoxyViewHolder epoxyHolder, ServiceItemViewHolder holder, int position) {
      // Epoxy compares the current state with the one recorded when the model was added and
      // reports this message with the position if they differ.
      this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
   }

   public ServiceContactInfoModel setAdditionalInfoContentDescription(@Nullable CharSequence key) {
      super.id(key);
      return this;
   }

   @Override
   public ServiceContactInfoModel id(long id) {
      super.id(id);
      return this;
   }

   /**
    * The drawable resource id is stored as given, and equals compares it as an int.
    */
   public ServiceContactInfoModel setIcon(@DrawableRes int iconRes) {
      this.onMutation();
      super.updateIcon(iconRes);
      return this;
   }

   /**
    * Unlike title, info may be null, and equals and hashCode handle a null info.
    */
   public ServiceContactInfoModel setInfo(@Nullable String info) {
      this.onMutation();
      super.updateInfo(info);
      return this;
   }

   /**
    * A Kotlin function from Object to Unit. Because equals and hashCode only see whether a handler
    * is present, changing it on an otherwise equal model alters neither result.
    */
   public ServiceContactInfoModel setClickHandler(@NonNull Function1<Object, Unit> clickHandler) {
      this.onMutation();
      super.updateClickHandler(clickHandler);
      return this;
   }

   /**
    * Title must not be null here, though equals and hashCode still tolerate a null title.
    */
   public ServiceContactInfoModel setTitle(@NonNull String title) {
      this.onMutation();
      super.updateTitle(title);
      return this;
   }

   public ServiceContactInfoModel setInfoContentDescription(@NonNull String infoContentDescription) {
      this.onMutation();
      super.updateInfoContentDescription(infoContentDescription);
      return this;
   }

   /**
    * Changing the flag changes both the equals and the hashCode result.
    */
   public ServiceContactInfoModel setShowDivider(boolean showDivider) {
      this.onMutation();
      super.updateShowDivider(showDivider);
      return this;
   }

   /**
    * The description must not be null, and it takes part in equals, hashCode and toString.
    */
   public ServiceContactInfoModel setDescription(@NonNull String description) {
      this.onMutation();
      super.updateDescription(description);
      return this;
   }
}

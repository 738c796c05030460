/*
 * Epoxy list model for an offer dialog row that builds on OperatorDetailModel. The two setters
 * call onMutation first, forward to the parent's setters and return this for chaining.
 * setDetailText does not store its text and only derives the model id from it. addTo and the bind
 * hooks follow the same add-then-validate pattern as other generated models. Equality and hashing
 * use the detail action model and leave the click listener out.
 */
package app.models;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.viewholder.ServiceItemViewHolder;
import app.voucher.VoucherCard;

import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class OfferDialogModel extends OperatorDetailModel implements GeneratedModel<ServiceItemViewHolder> {
    public void unbind(ServiceItemViewHolder holder) {
        super.unbind(holder);
    }

    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    public OfferDialogModel detailActionModel(@NonNull VoucherCard detailActionModel) {
        // onMutation comes before the parent setter so a change made after the model was added is
        // caught.
        onMutation();
        super.setDetailActionModel(detailActionModel);
        return this;
    }

    public OfferDialogModel clickActionListener(@NonNull ClickActionListener clickActionListener) {
        onMutation();
        super.setClickActionListener(clickActionListener);
        return this;
    }

    public OfferDialogModel setDetailText(@Nullable CharSequence detailText) {
        // The text is not kept; id(CharSequence) hashes it into the model id, so two rows with the
        // same text get the same id.
        id(detailText);
        return this;
    }

    public ServiceItemViewHolder createNewHolder(ViewParent parent) {
        return new ServiceItemViewHolder();
    }

    public void handlePostBind(ServiceItemViewHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public void handlePreBind(EpoxyViewHolder holder, ServiceItemViewHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * This override only narrows the return type so calls can be chained; the id itself is set by
     * the parent.
     */
    public OfferDialogModel id(long id) {
        super.id(id);
        return this;
    }

    @LayoutRes
    public int getDefaultLayout() {
        // Each instance uses this layout unless another layout is set.
        return R.layout.item_offer_dialog;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = 28629151 * result + (getDetailActionModel() != null ? getDetailActionModel().hashCode() : 0);
        // The multiply by 31 adds nothing for the listener. With a parent hash h and a detail hash
        // d, the result is (28629151 * h + d) * 31.
        result = 31 * result;
        // The click listener does not take part in the hash.
        getClickActionListener();
        return result;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OfferDialogModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        OperatorDetailModel that = (OfferDialogModel) o;
        // Two detail models are compared with equals, and null matches only null.
        if (getDetailActionModel() != null ? !getDetailActionModel().equals(that.getDetailActionModel()) : that.getDetailActionModel() != null) {
            return false;
        }
        getClickActionListener();
        that.getClickActionListener();
        return true;
    }

    public String toString() {
        String detailActionModel = String.valueOf(getDetailActionModel());
        getClickActionListener();
        return "OfferDialogModel_{"
                + "detailActionModel=" + detailActionModel
                + ", clickActionListener=" + null
                + "}"
                + super.toString();
    }
}

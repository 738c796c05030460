/*
 * Epoxy list model for one ordered product. It extends TicketDetailsModel and supplies the holder,
 * fluent setters and the value equality Epoxy diffs on. Each setter calls onMutation before
 * writing. addTo records the model for debug validation, and the pre- and post-bind hooks check
 * that its state still matches that record, failing with the given message otherwise. equals and
 * hashCode read the same three values beyond the superclass, keeping the two consistent.
 */
package app.ordersummary;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.upstream.salsa.api.services.entities.order.ApiOrderProduct;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.ui.models.ItemViewHolder;

public class OrderSummaryModel extends TicketDetailsModel implements GeneratedModel<ItemViewHolder> {
    @Override
    public void unbind(ItemViewHolder holder) {
        super.unbind(holder);
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent parent) {
        return new ItemViewHolder();
    }

    /**
     * Writes the superclass visible flag, which equals and hashCode compare and toString prints as
     * dividerVisible.
     */
    public OrderSummaryModel setDividerVisible(boolean visible) {
        onMutation();
        super.setVisible(visible);
        return this;
    }

    @Override
    public void handlePostBind(ItemViewHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder epoxyHolder, ItemViewHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof OrderSummaryModel)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        TicketDetailsModel that = (OrderSummaryModel) obj;
        ApiOrderProduct apiOrderProduct = this.orderProduct;
        if (apiOrderProduct != null ? !apiOrderProduct.equals(that.orderProduct) : that.orderProduct != null) {
            return false;
        }
        if (isVisible() != that.isVisible()) {
            return false;
        }
        // Only whether a listener is present is compared, so two models that differ just in
        // listener instance are equal and the list sees no change.
        if ((getClickListener() == null) != (that.getClickListener() == null)) {
            return false;
        }

        return true;
    }

    @Override
    public OrderSummaryModel id(long id) {
        super.id(id);
        return this;
    }

    public OrderSummaryModel id(@Nullable CharSequence description) {
        super.id(description);
        return this;
    }

    public OrderSummaryModel setOrderProduct(@NonNull ApiOrderProduct apiOrderProduct) {
        onMutation();
        this.orderProduct = apiOrderProduct;
        return this;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        ApiOrderProduct apiOrderProduct = this.orderProduct;
        // Worked example with superclass hash h, null product, visible, no listener:
        // ((h*28629151*31)+1)*31 = h*28629151*961 + 31, with int overflow wrapping silently.
        return (((((hashCode * 28629151) + (apiOrderProduct != null ? apiOrderProduct.hashCode() : 0)) * 31) + (isVisible() ? 1 : 0)) * 31) + (getClickListener() != null ? 1 : 0);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public String toString() {
        return "OrderSummaryModel_{orderProduct=" + this.orderProduct + ", dividerVisible=" + isVisible() + ", onClickListener=" + getClickListener() + "}" + super.toString();
    }
}

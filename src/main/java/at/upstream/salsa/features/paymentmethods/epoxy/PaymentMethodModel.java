/*
 * Epoxy list model for a single PaymentOption and its PaymentOptionListener, layered on
 * PaymentOptionModel. Setters call onMutation first and return the model for chaining. addTo adds
 * the model to the controller and then sets up debug validation, which handlePreBind and
 * handlePostBind use to catch changes made after adding or during binding. Equality and hashing
 * use the option, the superclass state and whether a listener exists.
 */
package at.upstream.salsa.features.paymentmethods.epoxy;

import listeners.PaymentOptionListener;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.payment.PaymentOption;
import app.ui.models.ItemViewHolder;

/**
 * Model for a payment option.
 */

public class PaymentMethodModel
        extends PaymentOptionModel
        implements GeneratedModel<ItemViewHolder> {

    @Override
    public void unbind(ItemViewHolder object) {
        super.unbind(object);
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent viewParent) {
        // The parent view is not used; every holder starts as a fresh ItemViewHolder.
        return new ItemViewHolder();
    }

    @Override
    public void handlePostBind(ItemViewHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, ItemViewHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public PaymentMethodModel id(long id) {
        // Overridden only to narrow the return type so id calls can chain into the other setters.
        super.id(id);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PaymentMethodModel)) return false;
        if (!super.equals(o)) return false;
        PaymentMethodModel that = (PaymentMethodModel) o;
        if ((paymentOption != null ? !paymentOption.equals(that.paymentOption) : that.paymentOption != null))
            return false;
        // Listener instances are not compared, only null versus non-null, so a new callback object
        // alone never makes two models unequal.
        return (getListener() == null) == (that.getListener() == null);
    }

    public PaymentMethodModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    public PaymentMethodModel paymentOption(@NonNull PaymentOption paymentOption) {
        onMutation();
        this.paymentOption = paymentOption;
        return this;
    }

    public PaymentMethodModel listener(@Nullable PaymentOptionListener listener) {
        onMutation();
        super.setListener(listener);
        return this;
    }

    @Override
    public int hashCode() {
        // 28629151 == 31^5
        int result = super.hashCode() * 28629151;
        result = result + (paymentOption != null ? paymentOption.hashCode() : 0);
        // Mirrors equals; e.g. super hash 1, null option and a listener gives 28629151, then
        // 31*28629151+1 = 887503682.
        result = 31 * result + (getListener() != null ? 1 : 0);
        return result;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public String toString() {
        return "PaymentMethodModel_{" +
                "paymentOption=" + paymentOption +
                ", paymentOptionListener=" + getListener() +
                "}" + super.toString();
    }
}

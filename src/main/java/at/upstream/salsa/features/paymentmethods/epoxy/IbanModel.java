/*
 * Epoxy list model that carries an IBAN payment option's account owner, IBAN digits and listener
 * on top of SepaDetailsModel. Each builder-style setter calls onMutation before writing. addTo
 * registers the model and then records it for debug validation, which handlePreBind and
 * handlePostBind later check against the current state. equals and hashCode cover the two strings,
 * the superclass state and only whether a listener is set.
 */
package at.upstream.salsa.features.paymentmethods.epoxy;

import listeners.PaymentOptionListener;

import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import app.ui.models.ItemViewHolder;

/**
 * Model for a payment option representing IBAN bank details.
 */

public class IbanModel
        extends SepaDetailsModel
        implements GeneratedModel<ItemViewHolder> {

    @Override
    public void unbind(ItemViewHolder object) {
        super.unbind(object);
    }

    public IbanModel accountOwner(@NonNull String accountOwner) {
        // Runs before the write so Epoxy can flag a change to a model that was already added to a
        // controller.
        onMutation();
        this.accountOwner = accountOwner;
        return this;
    }

    @Override
    public ItemViewHolder createNewHolder(ViewParent viewParent) {
        return new ItemViewHolder();
    }

    @Override
    public void handlePostBind(ItemViewHolder holder, int position) {
        // Fails with the position if any field changed while the view was being bound.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof IbanModel)) return false;
        if (!super.equals(o)) return false;
        IbanModel that = (IbanModel) o;
        if ((accountOwner != null ? !accountOwner.equals(that.accountOwner) : that.accountOwner != null))
            return false;
        if ((ibanDigits != null ? !ibanDigits.equals(that.ibanDigits) : that.ibanDigits != null))
            return false;
        // Listeners count only by presence: two models with different non-null listeners still
        // compare equal, so replacing the callback alone does not mark the item changed.
        return (getListener() == null) == (that.getListener() == null);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, ItemViewHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    public IbanModel ibanDigits(@NonNull String ibanDigits) {
        onMutation();
        this.ibanDigits = ibanDigits;
        return this;
    }

    @Override
    public IbanModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public int hashCode() {
        // 28629151 == 31^5
        int result = super.hashCode() * 28629151;
        result = result + (accountOwner != null ? accountOwner.hashCode() : 0);
        result = 31 * result + (ibanDigits != null ? ibanDigits.hashCode() : 0);
        // Adds 1 or 0 for the listener to match equals; e.g. with super hash 0 and both strings
        // null the result is 31*0+1 = 1.
        result = 31 * result + (getListener() != null ? 1 : 0);
        return result;
    }

    public IbanModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    public IbanModel listener(@Nullable PaymentOptionListener listener) {
        onMutation();
        super.setListener(listener);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public String toString() {
        return "IbanModel_{" +
                "accountOwner=" + accountOwner +
                ", ibanDigits=" + ibanDigits +
                ", paymentOptionListener=" + getListener() +
                "}" + super.toString();
    }
}

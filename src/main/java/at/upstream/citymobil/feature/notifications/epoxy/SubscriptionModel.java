/*
 * Epoxy list model for one notification subscription row, built on SubscriptionRowModel. Each
 * chained setter first records a mutation and then stores the subscription, divider flag or click
 * listener in the parent. addTo registers the model with a controller and arms the debug check.
 * The pre- and post-bind hooks then verify that the state has not changed since the model was
 * added. equals and hashCode compare the same fields, so Epoxy's diffing rebinds a row only when
 * its subscription or divider flag changes, or when a listener appears or disappears.
 */
package at.upstream.citymobil.feature.notifications.epoxy;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.upstream.citymobil.api.model.notifications.Subscription;
import at.wienerlinien.wienmobillab.R;

import app.viewholder.ServiceItemViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class SubscriptionModel extends SubscriptionRowModel implements GeneratedModel<ServiceItemViewHolder> {

    @Override
    public void handlePostBind(ServiceItemViewHolder object, int position) {
        // Runs after binding, so a setter called from inside bind changes the hash and is reported
        // here.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, ServiceItemViewHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.item_notification_subscription;
    }

    /**
     * onMutation runs before the field is written, so Epoxy can flag a change made to a model that
     * is already added.
     */
    public SubscriptionModel callback(
            @Nullable SubscriptionRowModel.SubscriptionClickListener listener) {
        onMutation();
        super.updateCallback(listener);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Must follow super.addTo, so the model is in the controller when its state is recorded
        // for the bind checks.
        addWithDebugValidation(controller);
    }

    public SubscriptionModel showDivider(boolean showDivider) {
        onMutation();
        super.updateShowDivider(showDivider);
        return this;
    }

    public SubscriptionModel subscription(@NonNull Subscription subscription) {
        onMutation();
        super.updateSubscription(subscription);
        return this;
    }

    @Override
    public void unbind(ServiceItemViewHolder holder) {
        super.unbind(holder);
    }

    public SubscriptionModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public SubscriptionModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SubscriptionModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        SubscriptionModel that = (SubscriptionModel) o;
        if (getSubscription() != null ? !getSubscription().equals(that.getSubscription())
            : that.getSubscription() != null) {
            return false;
        }
        if (getShowDivider() != that.getShowDivider()) {
            return false;
        }
        // Listeners count only by presence. Two rows with different non-null listeners are equal,
        // so swapping a listener alone does not trigger a rebind.
        return (getCallback() == null) == (that.getCallback() == null);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // 28629151 is 31 to the fifth power
        result = 28629151 * result + (getSubscription() != null ? getSubscription().hashCode() : 0);
        // Example: if super.hashCode() and the subscription both contribute 0, showDivider true
        // gives 1 here, and a set callback then gives 31 * 1 + 1 = 32.
        result = 31 * result + (getShowDivider() ? 1 : 0);
        result = 31 * result + (getCallback() != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SubscriptionModel_{"
            + "subscription="
            + getSubscription()
            + ", showDivider="
            + getShowDivider()
            + ", callback="
            + getCallback()
            + "}"
            + super.toString();
    }

    @Override
    public ServiceItemViewHolder createNewHolder(ViewParent parent) {
        // The parent view is not used; the holder is created empty.
        return new ServiceItemViewHolder();
    }
}

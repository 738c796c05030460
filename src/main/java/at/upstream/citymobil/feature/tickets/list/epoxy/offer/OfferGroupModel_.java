/*
 * An Epoxy list model for one offer group row, set up by chaining setters and then handed to an
 * EpoxyController. Each setter reports the change through onMutation, stores the value and returns
 * the same instance, so calls chain. After the model is added, its state is checked again before
 * and after bind. Equality covers the group key, the base state and whether each of four optional
 * listeners is set. Visibility events reach their listeners before the base handling, while the
 * unbind listener runs after it.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.offer;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;

import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder;

import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Uses the same TicketHistoryHolder type as OfferModel_, but defaults to its own group layout.
 */
public class OfferGroupModel_ extends OfferGroupModel implements GeneratedModel<TicketHistoryHolder>, OfferGroupModelBuilder {
    /**
     * The four listener fields stay null until set through onBind, onUnbind,
     * onVisibilityStateChanged and onVisibilityChanged, and reset puts them back to null. Only
     * whether each is null takes part in equality.
     */
    private OnModelBoundListener<OfferGroupModel_, TicketHistoryHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<OfferGroupModel_, TicketHistoryHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<OfferGroupModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<OfferGroupModel_, TicketHistoryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;


    @Override
    public void addTo(EpoxyController epoxyController) {
        // Base adding runs first; addWithDebugValidation then registers the model for the checks
        // made in handlePreBind and handlePostBind.
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }


    @Override
    public TicketHistoryHolder createNewHolder(ViewParent parent) {
        // The parent view is not used; every call returns a fresh holder.
        return new TicketHistoryHolder();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // This resource applies unless layout(int) has set another one.
        return R.layout.view_epoxy_offer_group;
    }

    @Override
    public OfferGroupModel_ groupKey(String groupKey) {
        // onMutation is called before the write, so if it refuses the change the stored key stays
        // as it was.
        onMutation();
        super.setGroupKey(groupKey);
        return this;
    }

    @Override
    public void handlePreBind(EpoxyViewHolder epoxyHolder, TicketHistoryHolder object, int position) {
        // Fails the bind with this message if the model's state differs from the state it had when
        // added, for example after groupKey was called on a model already in the controller.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(TicketHistoryHolder object, int position) {
        // The bound listener runs before the check, so a listener that changes the model during
        // bind is caught with the second message.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void unbind(TicketHistoryHolder object) {
        // Base unbinding comes first and the unbind listener second, the reverse of the order used
        // for the visibility callbacks.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public OfferGroupModel_ onBind(OnModelBoundListener<OfferGroupModel_, TicketHistoryHolder> listener) {
        // Setting or replacing a listener counts as a change like any field write; passing null
        // clears it.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }


    @Override
    public OfferGroupModel_ onUnbind(OnModelUnboundListener<OfferGroupModel_, TicketHistoryHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }


    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, TicketHistoryHolder object) {
        // The listener gets the model itself, the holder and the four visibility values, and the
        // base implementation then gets the same values.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }


    @Override
    public void onVisibilityStateChanged(int visibilityState, TicketHistoryHolder object) {
        // Same order as above: listener first, then base handling of the state code.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }


    @Override
    public OfferGroupModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OfferGroupModel_, TicketHistoryHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public OfferGroupModel_ onVisibilityChanged(OnModelVisibilityChangedListener<OfferGroupModel_, TicketHistoryHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * Clears the four listeners and the group key directly, without onMutation, before handing
     * over to super.reset().
     */
    @Override
    public OfferGroupModel_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setGroupKey(null);
        super.reset();
        return this;
    }


    @Override
    public OfferGroupModel_ show() {
        // Show, hide, span size, id and layout overloads only pass through to the base model. They
        // return this typed as OfferGroupModel_, so a chain keeps groupKey and the listener
        // setters available.
        super.show();
        return this;
    }

    @Override
    public OfferGroupModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public OfferGroupModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public OfferGroupModel_ spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }


    @Override
    public OfferGroupModel_ id(long id) {
        super.id(id);
        return this;
    }

    /**
     * How several numbers or keys are combined into one id is left to the base id methods.
     */
    @Override
    public OfferGroupModel_ id(@androidx.annotation.Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public OfferGroupModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public OfferGroupModel_ id(@androidx.annotation.Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public OfferGroupModel_ id(@androidx.annotation.Nullable CharSequence key1, @androidx.annotation.Nullable CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

    @Override
    public OfferGroupModel_ id(@androidx.annotation.Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public OfferGroupModel_ layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }


    /**
     * Read side of groupKey(String): returns the key held by the base class, which is null after
     * reset.
     */
    public String groupKey() {
        return super.getGroupKey();
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OfferGroupModel_)) return false;
        // Base equality is checked first. Listeners are then compared only by presence, so two
        // models with different bound listeners are still equal if both have one.
        if (!super.equals(o)) return false;

        OfferGroupModel_ that = (OfferGroupModel_) o;
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // Null-safe key comparison: two null keys are equal, but a null key and a non-null key are
        // not.
        if (getGroupKey() != null ? !getGroupKey().equals(that.getGroupKey()) : that.getGroupKey() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener adds 1 if set and 0 if not, matching equals. For example, with base hash
        // 5, only a bound listener and a null key, the steps give 156, 4836, 149916, 4647396 and
        // 144069276. Larger values wrap around under int arithmetic.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getGroupKey() != null ? getGroupKey().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Gives text such as "OfferGroupModel_{groupKey=a}", directly followed by the base model's
        // text.
        return "OfferGroupModel_{" +
                "groupKey=" + getGroupKey() +
                "}" + super.toString();
    }
}

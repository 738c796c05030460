/*
 * An Epoxy list model for a single offer row that carries an Offer, a TicketViewModel and a
 * divider flag. Values are set through chained setters, which call onMutation before writing and
 * return the same instance. They are read back through offer(), ticketViewModel() and
 * dividerVisible(). Once added to a controller, the model is validated before and after bind.
 * Equality, which those checks and Epoxy's diffing rely on, covers the three values, the base
 * state and whether each listener is set. Bind, unbind and visibility events are forwarded to the
 * optional listeners.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.offer;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;

import at.upstream.citymobil.api.model.journey.response.Offer;
import at.upstream.citymobil.feature.tickets.list.TicketViewModel;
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
 * Shares TicketHistoryHolder with OfferGroupModel_, so both row kinds bind to the same holder type
 * but default to different layouts.
 */
public class OfferModel_ extends OfferModel implements GeneratedModel<TicketHistoryHolder>, OfferModelBuilder {
    /**
     * Optional callbacks, null unless set. reset clears them all, and equals and hashCode only see
     * whether each one is null.
     */
    private OnModelBoundListener<OfferModel_, TicketHistoryHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<OfferModel_, TicketHistoryHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<OfferModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<OfferModel_, TicketHistoryHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;


    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // After base adding, addWithDebugValidation registers the model for the checks that
        // handlePreBind and handlePostBind make later.
        addWithDebugValidation(epoxyController);
    }


    @Override
    public TicketHistoryHolder createNewHolder(ViewParent parent) {
        // The parent is ignored; each call builds a new holder.
        return new TicketHistoryHolder();
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        // view_epoxy_offer applies unless layout(int) has supplied another resource.
        return R.layout.view_epoxy_offer;
    }

    @Override
    public OfferModel_ offer(Offer offer) {
        // The change is reported through onMutation before the offer is written through the base
        // setter. null is accepted, and reset uses it.
        onMutation();
        super.setOffer(offer);
        return this;
    }


    @Override
    public OfferModel_ ticketViewModel(
            TicketViewModel ticketViewModel) {
        // Unlike offer and divider, the view model is written straight to the inherited field
        // rather than through a setter, though still after onMutation.
        onMutation();
        this.ticketViewModel = ticketViewModel;
        return this;
    }


    @Override
    public OfferModel_ dividerVisible(boolean dividerVisible) {
        // Same pattern: report the change, then store the flag through the base setter. reset
        // returns it to false.
        onMutation();
        super.setDividerVisible(dividerVisible);
        return this;
    }


    @Override
    public void handlePreBind(EpoxyViewHolder epoxyHolder, TicketHistoryHolder object, int position) {
        // Throws with this message when the model's state no longer matches what it was when
        // added, e.g. after offer(...) was called on a model already in the controller.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(TicketHistoryHolder object, int position) {
        // The bound listener runs before the second check, so any change it makes to the model is
        // reported with the "during the bind call" message.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void unbind(TicketHistoryHolder object) {
        // Base unbind runs before the unbind listener sees the holder.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public OfferModel_ onBind(OnModelBoundListener<OfferModel_, TicketHistoryHolder> listener) {
        // Every listener setter counts as a change through onMutation; passing null removes the
        // listener.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }


    @Override
    public OfferModel_ onUnbind(OnModelUnboundListener<OfferModel_, TicketHistoryHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }


    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, TicketHistoryHolder object) {
        // The listener gets the model, the holder and the four visibility values before the base
        // implementation gets them in its own argument order.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }


    @Override
    public void onVisibilityStateChanged(int visibilityState, TicketHistoryHolder object) {
        // Listener first, then base handling of the state code.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }


    @Override
    public OfferModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OfferModel_, TicketHistoryHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public OfferModel_ onVisibilityChanged(OnModelVisibilityChangedListener<OfferModel_, TicketHistoryHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public OfferModel_ reset() {
        // Listeners, offer, view model and divider flag are put back to null and false without
        // onMutation. super.reset() then resets the base model.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setOffer(null);
        ticketViewModel = null;
        super.setDividerVisible(false);
        super.reset();
        return this;
    }


    @Override
    public OfferModel_ show() {
        // These overloads only call the base method and return this as OfferModel_, so a chain
        // such as id(...).offer(...) keeps compiling.
        super.show();
        return this;
    }

    @Override
    public OfferModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public OfferModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public OfferModel_ spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }


    @Override
    public OfferModel_ id(long id) {
        super.id(id);
        return this;
    }

    /**
     * How several numbers or keys are combined into a single id is left to the base id methods.
     */
    @Override
    public OfferModel_ id(@androidx.annotation.Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public OfferModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public OfferModel_ id(@androidx.annotation.Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public OfferModel_ id(@androidx.annotation.Nullable CharSequence key1, @androidx.annotation.Nullable CharSequence... otherKeys) {
        super.id(key1, otherKeys);
        return this;
    }

    @Override
    public OfferModel_ id(@androidx.annotation.Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public OfferModel_ layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }


    /**
     * Pairs with offer(Offer) and reads through the base getter; dividerVisible() does the same,
     * while ticketViewModel() reads the field directly.
     */
    public Offer offer() {
        return super.getOffer();
    }


    public TicketViewModel ticketViewModel() {
        return ticketViewModel;
    }


    public boolean dividerVisible() {
        return super.getDividerVisible();
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OfferModel_)) return false;
        // After base equality, listeners count only by presence, so replacing one listener with
        // another keeps the models equal.
        if (!super.equals(o)) return false;

        OfferModel_ that = (OfferModel_) o;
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
        // Offer and view model are compared with equals and null-safely: both null counts as
        // equal, while only one null does not.
        if (getOffer() != null ? !getOffer().equals(that.getOffer()) : that.getOffer() != null) {
            return false;
        }
        if (ticketViewModel != null ? !ticketViewModel.equals(that.ticketViewModel) : that.ticketViewModel != null) {
            return false;
        }
        // The divider flag is compared directly as a primitive.
        if (getDividerVisible() != that.getDividerVisible()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Same 31-multiplier chain over the fields equals checks, in the same order: four listener
        // flags, offer hash or 0, view model hash or 0, then 1 or 0 for the divider. With base
        // hash 0, nothing set and the divider shown, every step stays 0 until the last adds 1,
        // giving 1.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getOffer() != null ? getOffer().hashCode() : 0);
        result = 31 * result + (ticketViewModel != null ? ticketViewModel.hashCode() : 0);
        result = 31 * result + (getDividerVisible() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // After reset this gives "OfferModel_{offer=null, ticketViewModel=null,
        // dividerVisible=false}", followed by the base model's text.
        return "OfferModel_{" +
                "offer=" + getOffer() +
                ", ticketViewModel=" + ticketViewModel +
                ", dividerVisible=" + getDividerVisible() +
                "}" + super.toString();
    }
}

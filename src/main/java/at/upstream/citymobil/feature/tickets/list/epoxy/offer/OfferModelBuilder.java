package at.upstream.citymobil.feature.tickets.list.epoxy.offer;

import androidx.annotation.LayoutRes;

import at.upstream.citymobil.api.model.journey.response.Offer;
import at.upstream.citymobil.feature.tickets.list.TicketViewModel;

import com.airbnb.epoxy.EpoxyModel;

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * A builder interface to generate {@link OfferModel_} instances.
 */
public interface OfferModelBuilder {

    /**
     * Every id overload returns this builder, so calls can be chained in any order.
     */
    OfferModelBuilder id(long id);

    /**
     * Method to add multiple identifiers for generated model
     *
     * @param id1 default id
     * @param id2 optional additional ids
     */
    OfferModelBuilder id(long id1, long id2);

    /**
     * Method to add multiple identifiers for generated model
     *
     * @param key key string
     * @param otherId additional id
     */
    OfferModelBuilder id(@androidx.annotation.Nullable CharSequence key, long otherId);

    /**
     * Method to add multiple identifiers for generated model
     *
     * @param key key string
     * @param other optional additional keys to combine to create id
     */
    OfferModelBuilder id(@androidx.annotation.Nullable CharSequence key, @androidx.annotation.Nullable CharSequence... other);

    /**
     * Method to add multiple identifiers for generated model
     *
     * @param ids optional ids
     */
    OfferModelBuilder id(@androidx.annotation.Nullable Number... ids);

    /**
     * Method to add multiple identifiers for generated model
     *
     * @param key key string
     */
    OfferModelBuilder id(@androidx.annotation.Nullable CharSequence key);

    /**
     * A listener counts toward model equality only by being set or not.
     */
    OfferModelBuilder onBind(OnModelBoundListener<OfferModel_, TicketHistoryHolder> listener);

    OfferModelBuilder onUnbind(OnModelUnboundListener<OfferModel_, TicketHistoryHolder> listener);

    OfferModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<OfferModel_, TicketHistoryHolder> listener);

    OfferModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<OfferModel_, TicketHistoryHolder> listener);

    /**
     * Null is accepted.
     */
    OfferModelBuilder spanSizeOverride(@androidx.annotation.Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

    /**
     * Part of equals and hashCode, so a different offer makes the row rebind.
     */
    OfferModelBuilder offer(Offer offer);

    /**
     * Compared with its own equals when models are diffed.
     */
    OfferModelBuilder ticketViewModel(
            TicketViewModel ticketViewModel);

    /**
     * Reset returns this to false.
     */
    OfferModelBuilder dividerVisible(boolean dividerVisible);

    /**
     * Replaces the default view_epoxy_offer layout.
     */
    OfferModelBuilder layout(@LayoutRes int layoutRes);
}

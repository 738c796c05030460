/*
 * Declares the chainable setters a caller uses to configure the ticket history end row before
 * adding it to an Epoxy controller. Each method returns the builder so calls can be chained, and
 * the listener types are bound to TicketHistoryEndModel_ and TicketHistoryHolder, so callbacks
 * receive the concrete model and holder without casting.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.tickethistory;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder;

public interface TicketHistoryEndModelBuilder {
    TicketHistoryEndModelBuilder id(long id);

    TicketHistoryEndModelBuilder id(long id1, long id2);

    TicketHistoryEndModelBuilder id(@Nullable CharSequence key);

    TicketHistoryEndModelBuilder id(@Nullable CharSequence key, long id);

    /**
     * Each id overload derives a single model id from its arguments; the model needs a stable id
     * so the controller's diff can match it across rebuilds.
     */
    TicketHistoryEndModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

    TicketHistoryEndModelBuilder id(@Nullable Number... ids);

    TicketHistoryEndModelBuilder layout(@LayoutRes int layoutRes);

    TicketHistoryEndModelBuilder onBind(OnModelBoundListener<TicketHistoryEndModel_, TicketHistoryHolder> listener);

    TicketHistoryEndModelBuilder onUnbind(OnModelUnboundListener<TicketHistoryEndModel_, TicketHistoryHolder> listener);

    TicketHistoryEndModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TicketHistoryEndModel_, TicketHistoryHolder> listener);

    TicketHistoryEndModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TicketHistoryEndModel_, TicketHistoryHolder> listener);

    TicketHistoryEndModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}

package at.upstream.citymobil.feature.tickets.list.epoxy.activetickets;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.api.model.tickets.Ticket;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder;

/**
 * Builder for {@link ActiveTicketsEndModel_}.
 */
public interface ActiveTicketsEndModelBuilder {

    /**
     * id
     *
     * @param id model id
     */
    ActiveTicketsEndModelBuilder id(long id);

    /**
     * id
     *
     * @param id1 first key used to generate a unique id
     * @param id2 second key used to generate a unique id
     */
    ActiveTicketsEndModelBuilder id(long id1,
            long id2);

    /**
     * id
     *
     * @param key first key used to generate a unique id
     * @param id second key used to generate a unique id
     */
    ActiveTicketsEndModelBuilder id(@Nullable CharSequence key,
            long id);

    /**
     * id
     *
     * @param key key used to generate an id
     */
    ActiveTicketsEndModelBuilder id(@Nullable CharSequence key);

    /**
     * id
     *
     * @param key first key used to generate an id
     * @param otherKeys other keys used to generate a unique id
     */
    ActiveTicketsEndModelBuilder id(@Nullable CharSequence key,
            @Nullable CharSequence... otherKeys);

    /**
     * id
     *
     * @param ids model ids
     */
    ActiveTicketsEndModelBuilder id(@Nullable Number... ids);

    /**
     * Replaces the layout this model inflates. Without this call the model uses view_active_ticket_end,
     * its default layout. The builder is returned so that calls can be chained.
     */
    ActiveTicketsEndModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * active ticket
     */
    ActiveTicketsEndModelBuilder activeTicket(Ticket activeTicket);

    /**
     * {@link OnModelBoundListener} that will be called when this model is bound to a view.
     */
    ActiveTicketsEndModelBuilder onBind(OnModelBoundListener<ActiveTicketsEndModel_, TicketHistoryHolder> listener);

    /**
     * {@link OnModelUnboundListener} that will be called when this model is unbound from a view.
     */
    ActiveTicketsEndModelBuilder onUnbind(OnModelUnboundListener<ActiveTicketsEndModel_, TicketHistoryHolder> listener);

    /**
     * {@link OnModelVisibilityStateChangedListener} that will be called when the visibility state of
     * this model's view changes.
     */
    ActiveTicketsEndModelBuilder onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<ActiveTicketsEndModel_, TicketHistoryHolder> listener);

    /**
     * {@link OnModelVisibilityChangedListener} that will be called when the percent of the view that is visible on screen
     * changes.
     */
    ActiveTicketsEndModelBuilder onVisibilityChanged(
            OnModelVisibilityChangedListener<ActiveTicketsEndModel_, TicketHistoryHolder> listener);

    /**
     * Sets a callback that overrides the span size of this model.
     */
    ActiveTicketsEndModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

package at.upstream.citymobil.feature.disruptions.common.epoxy;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder;

/**
 * Builder for {@link TrafficInfoTitleModel_}.
 */
public interface TrafficInfoTitleModelBuilder {

    /**
     * id
     *
     * @param id model id
     */
    TrafficInfoTitleModelBuilder id(long id);

    /**
     * id
     *
     * @param id1 first key used to generate a unique id
     * @param id2 second key used to generate a unique id
     */
    TrafficInfoTitleModelBuilder id(long id1,
            long id2);

    /**
     * id
     *
     * @param key first key used to generate a unique id
     * @param id second key used to generate a unique id
     */
    TrafficInfoTitleModelBuilder id(@Nullable CharSequence key,
            long id);

    /**
     * id
     *
     * @param key key used to generate an id
     */
    TrafficInfoTitleModelBuilder id(@Nullable CharSequence key);

    /**
     * id
     *
     * @param key first key used to generate an id
     * @param otherKeys other keys used to generate a unique id
     */
    TrafficInfoTitleModelBuilder id(@Nullable CharSequence key,
            @Nullable CharSequence... otherKeys);

    /**
     * id
     *
     * @param ids model ids
     */
    TrafficInfoTitleModelBuilder id(@Nullable Number... ids);

    /**
     * Replaces the layout this model inflates. Without this call the model uses
     * item_traffic_info_title, its default layout. The builder is returned so that calls can be
     * chained.
     */
    TrafficInfoTitleModelBuilder layout(@LayoutRes int layoutRes);

    /**
     * Sets the title.
     */
    TrafficInfoTitleModelBuilder title(String title);

    /**
     * {@link OnModelBoundListener} that will be called when this model is bound to a view.
     */
    TrafficInfoTitleModelBuilder onBind(OnModelBoundListener<TrafficInfoTitleModel_, TicketHistoryHolder> listener);

    /**
     * {@link OnModelUnboundListener} that will be called when this model is unbound from a view.
     */
    TrafficInfoTitleModelBuilder onUnbind(OnModelUnboundListener<TrafficInfoTitleModel_, TicketHistoryHolder> listener);

    /**
     * {@link OnModelVisibilityStateChangedListener} that will be called when the visibility state of
     * this model's view changes.
     */
    TrafficInfoTitleModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TrafficInfoTitleModel_,
            TicketHistoryHolder> listener);

    /**
     * {@link OnModelVisibilityChangedListener} that will be called when the percent of the view that is visible on screen
     * changes.
     */
    TrafficInfoTitleModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TrafficInfoTitleModel_,
            TicketHistoryHolder> listener);

    /**
     * Sets a callback that overrides the span size of this model.
     */
    TrafficInfoTitleModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

/*
 * Declares the chainable setters for a traffic-info item built on TrafficInfoModel_. They cover
 * identity, shown info, layout, a TrafficInfoListener, one extra-description flag, span size, and
 * four lifecycle listeners that receive TrafficInfoModel_ with a TicketHistoryHolder. Each call
 * returns the builder so the whole item is configured in one expression.
 */
package at.upstream.citymobil.feature.disruptions.common.epoxy;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel;

import com.airbnb.epoxy.EpoxyModel;

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder;
import listeners.TrafficInfoListener;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface TrafficInfoModelBuilder {

  /**
   * These are alternative forms of the item's identity: numbers, two longs, or char sequences
   * optionally combined with a long. Keys and varargs may be null.
   */
  TrafficInfoModelBuilder id(@Nullable Number... ids);

  TrafficInfoModelBuilder id(long id);

  TrafficInfoModelBuilder id(long id1, long id2);

  TrafficInfoModelBuilder id(@Nullable CharSequence key);

  TrafficInfoModelBuilder id(@Nullable CharSequence key, long id);

  TrafficInfoModelBuilder id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys);

  TrafficInfoModelBuilder info(TrafficInfoUiModel info);

  TrafficInfoModelBuilder layout(@LayoutRes int layoutRes);

  TrafficInfoModelBuilder listener(TrafficInfoListener listener);

  TrafficInfoModelBuilder onBind(
          OnModelBoundListener<TrafficInfoModel_, TicketHistoryHolder> onModelBoundListener);

  TrafficInfoModelBuilder onUnbind(
          OnModelUnboundListener<TrafficInfoModel_, TicketHistoryHolder> onModelUnboundListener);

  TrafficInfoModelBuilder onVisibilityChanged(
              OnModelVisibilityChangedListener<TrafficInfoModel_, TicketHistoryHolder> onModelVisibilityChangedListener);

  TrafficInfoModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TrafficInfoModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener);

  /**
   * Unlike the detail builder, this item has a single description flag and a setter named listener
   * instead of five show flags and trafficInfoListener.
   */
  TrafficInfoModelBuilder showDescriptionExtra(boolean showDescriptionExtra);

  TrafficInfoModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

/*
 * Declares the chainable setters for a traffic-info detail item. Each call returns the builder, so
 * identity, shown data, display flags, layout and lifecycle listeners can be set in one expression
 * before the item reaches an Epoxy controller. TrafficInfoDetailModel_ implements it and returns
 * itself from every setter.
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

public interface TrafficInfoDetailModelBuilder {

  /**
   * These overloads are alternative ways to form one identity for the item: from numbers, from two
   * longs, or from char sequences, optionally with a long. Keys and varargs may be null.
   */
  TrafficInfoDetailModelBuilder id(@Nullable Number... ids);

  TrafficInfoDetailModelBuilder id(long id);

  TrafficInfoDetailModelBuilder id(long id1, long id2);

  TrafficInfoDetailModelBuilder id(@Nullable CharSequence key);

  TrafficInfoDetailModelBuilder id(@Nullable CharSequence key, long id);

  TrafficInfoDetailModelBuilder id(@Nullable CharSequence key,
      @Nullable CharSequence... otherKeys);

  /**
   * The implementing model compares info by value when it checks whether two items are equal.
   */
  TrafficInfoDetailModelBuilder info(TrafficInfoUiModel info);

  TrafficInfoDetailModelBuilder layout(@LayoutRes int layoutRes);

  TrafficInfoDetailModelBuilder onBind(OnModelBoundListener<TrafficInfoDetailModel_, TicketHistoryHolder> onModelBoundListener);

  TrafficInfoDetailModelBuilder onUnbind(OnModelUnboundListener<TrafficInfoDetailModel_, TicketHistoryHolder> onModelUnboundListener);

  TrafficInfoDetailModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<TrafficInfoDetailModel_, TicketHistoryHolder> onModelVisibilityChangedListener);

  TrafficInfoDetailModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TrafficInfoDetailModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener);

  /**
   * Each show flag is an independent boolean. The implementing model compares it by value and
   * clears it to false on reset.
   */
  TrafficInfoDetailModelBuilder showDescription(boolean showDescription);

  TrafficInfoDetailModelBuilder showDivider(boolean showDivider);

  TrafficInfoDetailModelBuilder showIcon(boolean showIcon);

  TrafficInfoDetailModelBuilder showLines(boolean showLines);

  TrafficInfoDetailModelBuilder showTimeInterval(boolean showTimeInterval);

  TrafficInfoDetailModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  /**
   * The implementing model treats this listener only as set or unset when comparing items.
   */
  TrafficInfoDetailModelBuilder trafficInfoListener(TrafficInfoListener trafficInfoListener);
}

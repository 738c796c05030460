/*
 * Declares the chainable setters a controller uses to configure a TrafficInfoSegmentModel_, and
 * each returns the builder so calls can be strung together. TrafficInfoSegmentModel_ implements it
 * by returning itself. The callback setters are typed to TrafficInfoSegmentModel_ and
 * TicketHistoryHolder, so each callback receives the concrete model and its holder.
 */
package at.upstream.citymobil.feature.disruptions.common.epoxy;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.model.ui.route.SegmentUiModel;
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel;

import com.airbnb.epoxy.EpoxyModel;

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder;
import listeners.TrafficInfoListener;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface TrafficInfoSegmentModelBuilder {

  /**
   * Each id overload sets the row's stable identity, which Epoxy uses to match rows across
   * updates. The variants accept a number, two numbers, strings or a string with a number.
   */
  TrafficInfoSegmentModelBuilder id(long id);

  TrafficInfoSegmentModelBuilder id(long id1, long id2);

  TrafficInfoSegmentModelBuilder id(@Nullable CharSequence key);

  TrafficInfoSegmentModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  TrafficInfoSegmentModelBuilder id(@Nullable CharSequence key, long id);

  TrafficInfoSegmentModelBuilder id(@Nullable Number... ids);

  TrafficInfoSegmentModelBuilder layout(@LayoutRes int layoutRes);

  TrafficInfoSegmentModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * info, segment and listener set the data and click handling that the row shows.
   */
  TrafficInfoSegmentModelBuilder info(TrafficInfoUiModel info);

  TrafficInfoSegmentModelBuilder segment(SegmentUiModel segment);

  TrafficInfoSegmentModelBuilder listener(TrafficInfoListener listener);

  /**
   * Passing null to any callback setter leaves that callback unset, and nothing is invoked for it.
   */
  TrafficInfoSegmentModelBuilder onBind(
      OnModelBoundListener<TrafficInfoSegmentModel_, TicketHistoryHolder> onModelBoundListener);

  TrafficInfoSegmentModelBuilder onUnbind(
      OnModelUnboundListener<TrafficInfoSegmentModel_, TicketHistoryHolder> onModelUnboundListener);

  TrafficInfoSegmentModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TrafficInfoSegmentModel_, TicketHistoryHolder> onModelVisibilityStateChangedListener);

  TrafficInfoSegmentModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TrafficInfoSegmentModel_, TicketHistoryHolder> onModelVisibilityChangedListener);
}

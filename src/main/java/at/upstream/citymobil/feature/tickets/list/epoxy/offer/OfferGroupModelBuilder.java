package at.upstream.citymobil.feature.tickets.list.epoxy.offer;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/** A builder interface to set values imperatively on an EpoxyModel. */
@SuppressWarnings("unused")
public interface OfferGroupModelBuilder {
  /** Add a model listener. */
  OfferGroupModelBuilder onBind(OnModelBoundListener<OfferGroupModel_, TicketHistoryHolder> listener);

  /** Add a model unbind listener. */
  OfferGroupModelBuilder onUnbind(OnModelUnboundListener<OfferGroupModel_, TicketHistoryHolder> listener);

  /** Add a visibility state listener. */
  OfferGroupModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<OfferGroupModel_, TicketHistoryHolder> listener);

  /** Add a visibility listener. */
  OfferGroupModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<OfferGroupModel_, TicketHistoryHolder> listener);

  /** OfferGroupModel id. */
  OfferGroupModelBuilder id(long id);

  /**
   * Builds the id from two long keys, for cases where one number would repeat among offer group
   * rows. This keeps each row's identity stable across rebuilds.
   */
  OfferGroupModelBuilder id(long id1, long id2);

  /** OfferGroupModel id. */
  OfferGroupModelBuilder id(@Nullable CharSequence key);

  /**
   * Builds the id from a text key and a number, e.g. a group key and an index. Equal numbers under
   * different keys stay distinct models.
   */
  OfferGroupModelBuilder id(@Nullable CharSequence key, long id);

  /**
   * Builds the id from one or more text keys. Null parts must stay consistent between rebuilds, or
   * the id changes and the row is rebound as new.
   */
  OfferGroupModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence ... otherKeys);

  /** OfferGroupModel id. */
  OfferGroupModelBuilder id(@Nullable Number... ids);

  /** @param layoutRes Layout resource to be used. */
  OfferGroupModelBuilder layout(@LayoutRes int layoutRes);

  /** @param spanSizeOverride Span size to be used. */
  OfferGroupModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /** OfferGroupModel groupKey. */
  OfferGroupModelBuilder groupKey(String groupKey);
}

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
public interface OfferGroupEndModelBuilder {
  /** Add a model listener. */
  OfferGroupEndModelBuilder onBind(OnModelBoundListener<OfferGroupEndModel_, TicketHistoryHolder> listener);

  /** Add a model unbind listener. */
  OfferGroupEndModelBuilder onUnbind(OnModelUnboundListener<OfferGroupEndModel_, TicketHistoryHolder> listener);

  /** Add a visibility state listener. */
  OfferGroupEndModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<OfferGroupEndModel_, TicketHistoryHolder> listener);

  /** Add a visibility listener. */
  OfferGroupEndModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<OfferGroupEndModel_, TicketHistoryHolder> listener);

  /** OfferGroupEndModel id. */
  OfferGroupEndModelBuilder id(long id);

  /**
   * Builds the id from two long keys. Use it when one number alone is not unique among group-end
   * rows, so the row keeps the same identity on each rebuild.
   */
  OfferGroupEndModelBuilder id(long id1, long id2);

  /** OfferGroupEndModel id. */
  OfferGroupEndModelBuilder id(@Nullable CharSequence key);

  /**
   * Builds the id from a text key plus a number, e.g. a group key and a position. The same number
   * under another key gives a different model.
   */
  OfferGroupEndModelBuilder id(@Nullable CharSequence key, long id);

  /**
   * Builds the id from several text keys. Nullable parts must be the same on every rebuild, or the
   * row counts as a new model.
   */
  OfferGroupEndModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence ... otherKeys);

  /** OfferGroupEndModel id. */
  OfferGroupEndModelBuilder id(@Nullable Number... ids);

  /** @param layoutRes Layout resource to be used. */
  OfferGroupEndModelBuilder layout(@LayoutRes int layoutRes);

  /** @param spanSizeOverride Span size to be used. */
  OfferGroupEndModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}

package at.upstream.citymobil.feature.tickets.list.epoxy.common;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A builder interface to set values imperatively on an EpoxyModel. */
@SuppressWarnings("unused")
public interface EmptyModelBuilder {
  /** Add a model listener. */
  EmptyModelBuilder onBind(OnModelBoundListener<EmptyModel_, TicketHistoryHolder> listener);

  /** Add a model unbind listener. */
  EmptyModelBuilder onUnbind(OnModelUnboundListener<EmptyModel_, TicketHistoryHolder> listener);

  /** Add a visibility state listener. */
  EmptyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EmptyModel_, TicketHistoryHolder> listener);

  /** Add a visibility listener. */
  EmptyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<EmptyModel_, TicketHistoryHolder> listener);

  /** EmptyModel id. */
  EmptyModelBuilder id(long id);

  /**
   * Builds the id from two long keys. Use it when one number alone could repeat across models of
   * this type, so that each model keeps a stable identity across rebuilds.
   */
  EmptyModelBuilder id(long id1, long id2);

  /** EmptyModel id. */
  EmptyModelBuilder id(@Nullable CharSequence key);

  /**
   * Builds the id from a text key and a number, e.g. a section name and an index. Equal numbers
   * under different keys then stay distinct models.
   */
  EmptyModelBuilder id(@Nullable CharSequence key, long id);

  /**
   * Builds the id from one or more text keys. Any null part must stay null on every rebuild, or
   * the id changes and the row is treated as new.
   */
  EmptyModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence ... otherKeys);

  /** EmptyModel id. */
  EmptyModelBuilder id(@Nullable Number... ids);

  /** @param layoutRes Layout resource to be used. */
  EmptyModelBuilder layout(@LayoutRes int layoutRes);

  /** @param spanSizeOverride Span size to be used. */
  EmptyModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /** EmptyModel emptyText. */
  EmptyModelBuilder emptyText(String emptyText);

  /** EmptyModel imageId. */
  EmptyModelBuilder imageId(@DrawableRes Integer imageId);

  /** EmptyModel onRetry. */
  EmptyModelBuilder onRetry(Function0<Unit> onRetry);
}

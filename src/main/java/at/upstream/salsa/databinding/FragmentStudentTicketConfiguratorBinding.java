/*
 * Exposes the student configurator screen's views as typed fields. inflate inflates
 * fragment_student_ticket_configurator, adds it to parent if asked, and hands the root to bind.
 * bind looks up eleven children by id in a fixed order, stops at the first missing one and throws
 * NullPointerException with its resource name. Children that are included layouts are found as
 * plain Views and wrapped by their own binding's bind, so callers reach their inner views through
 * nested binding objects. The root is cast to FrameLayout, so the layout's root must be one.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.FrameLayout;
import android.widget.TextView;
import app.ui.binding.FooterBinding;
import app.ui.binding.ImageTextBinding;
import app.ui.binding.SummaryRowBinding;
import app.ui.binding.TextInputBinding;
import at.upstream.salsa.custom.ProgressButton;
import com.google.android.material.card.MaterialCardView;

/**
 * View binding for fragment_student_ticket_configurator.xml (the student configurator's screen); written by hand in the form the view-binding
 * generator gives.
 */
public final class FragmentStudentTicketConfiguratorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding for the included header layout; its inner views are reached through this
   * object, not directly on this class.
   */
  @NonNull
  public final ImageTextBinding layoutViewShopHeader;

  @NonNull
  public final TextView tvSalsaTicketInfo;

  @NonNull
  public final MaterialCardView mcvTicketUnavailable;

  @NonNull
  public final TextView tvTicketUnavailable;

  /**
   * Nested binding built by StudentPassengerDataBinding.bind over the included passenger-data
   * layout.
   */
  @NonNull
  public final StudentPassengerDataBinding layoutPassengerData;

  /**
   * Held as a plain View, so a view of any type with this id satisfies bind.
   */
  @NonNull
  public final View layoutTicketDivider;

  @NonNull
  public final TextView layoutTicketNotice;

  @NonNull
  public final TextInputBinding layoutViewTicketValidFrom;

  @NonNull
  public final SummaryRowBinding layoutViewTicketPrice;

  @NonNull
  public final ProgressButton btnPrimary;

  @NonNull
  public final FooterBinding layoutViewShopLoadingInfo;

  /**
   * Private, so instances come only from bind, which passes each field only after its lookup
   * succeeded.
   */
  private FragmentStudentTicketConfiguratorBinding(@NonNull FrameLayout rootView, @NonNull ImageTextBinding layoutViewShopHeader, @NonNull TextView tvSalsaTicketInfo, @NonNull MaterialCardView mcvTicketUnavailable, @NonNull TextView tvTicketUnavailable, @NonNull StudentPassengerDataBinding layoutPassengerData, @NonNull View layoutTicketDivider, @NonNull TextView layoutTicketNotice, @NonNull TextInputBinding layoutViewTicketValidFrom, @NonNull SummaryRowBinding layoutViewTicketPrice, @NonNull ProgressButton btnPrimary, @NonNull FooterBinding layoutViewShopLoadingInfo) {
    this.rootView = rootView;
    this.layoutViewShopHeader = layoutViewShopHeader;
    this.tvSalsaTicketInfo = tvSalsaTicketInfo;
    this.mcvTicketUnavailable = mcvTicketUnavailable;
    this.tvTicketUnavailable = tvTicketUnavailable;
    this.layoutPassengerData = layoutPassengerData;
    this.layoutTicketDivider = layoutTicketDivider;
    this.layoutTicketNotice = layoutTicketNotice;
    this.layoutViewTicketValidFrom = layoutViewTicketValidFrom;
    this.layoutViewTicketPrice = layoutViewTicketPrice;
    this.btnPrimary = btnPrimary;
    this.layoutViewShopLoadingInfo = layoutViewShopLoadingInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStudentTicketConfiguratorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflate gets attach false and the view is added by hand, so the returned root is always the
    // inflated layout rather than parent, as bind needs.
    View root = inflater.inflate(at.upstream.salsa.R.layout.fragment_student_ticket_configurator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStudentTicketConfiguratorBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id on the missing view. For example,
    // nothing found for btnPrimary reports btnPrimary's resource name.
    missingId: {
      id = at.upstream.salsa.R.id.layoutViewShopHeader;
      // Found as a plain View because it is an included layout; ImageTextBinding.bind resolves its
      // inner views later.
      View layoutViewShopHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutViewShopHeader == null) break missingId;
      id = at.upstream.salsa.R.id.tvSalsaTicketInfo;
      TextView tvSalsaTicketInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSalsaTicketInfo == null) break missingId;
      id = at.upstream.salsa.R.id.mcvTicketUnavailable;
      MaterialCardView mcvTicketUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (mcvTicketUnavailable == null) break missingId;
      id = at.upstream.salsa.R.id.tvTicketUnavailable;
      TextView tvTicketUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketUnavailable == null) break missingId;
      id = at.upstream.salsa.R.id.layoutPassengerData;
      View layoutPassengerData = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassengerData == null) break missingId;
      id = at.upstream.salsa.R.id.layoutTicketDivider;
      View layoutTicketDivider = ViewBindings.findChildViewById(rootView, id);
      if (layoutTicketDivider == null) break missingId;
      id = at.upstream.salsa.R.id.layoutTicketNotice;
      TextView layoutTicketNotice = ViewBindings.findChildViewById(rootView, id);
      if (layoutTicketNotice == null) break missingId;
      id = at.upstream.salsa.R.id.layoutViewTicketValidFrom;
      View layoutViewTicketValidFrom = ViewBindings.findChildViewById(rootView, id);
      if (layoutViewTicketValidFrom == null) break missingId;
      id = at.upstream.salsa.R.id.layoutViewTicketPrice;
      View layoutViewTicketPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutViewTicketPrice == null) break missingId;
      id = at.upstream.salsa.R.id.btnPrimary;
      // The generic lookup result is cast to ProgressButton on assignment, so a different view
      // class under this id fails with ClassCastException, not the missing-view error.
      ProgressButton btnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimary == null) break missingId;
      id = at.upstream.salsa.R.id.layoutViewShopLoadingInfo;
      View layoutViewShopLoadingInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutViewShopLoadingInfo == null) break missingId;
      // The nested bind calls run only after all eleven lookups have found their views, in
      // argument order.
      return new FragmentStudentTicketConfiguratorBinding((FrameLayout) rootView, ImageTextBinding.bind(layoutViewShopHeader), tvSalsaTicketInfo, mcvTicketUnavailable, tvTicketUnavailable, StudentPassengerDataBinding.bind(layoutPassengerData), layoutTicketDivider, layoutTicketNotice, TextInputBinding.bind(layoutViewTicketValidFrom), SummaryRowBinding.bind(layoutViewTicketPrice), btnPrimary, FooterBinding.bind(layoutViewShopLoadingInfo));
    }
    // getResourceName turns the last looked-up id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

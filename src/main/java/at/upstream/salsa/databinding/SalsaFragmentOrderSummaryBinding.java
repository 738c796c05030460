/*
 * Holds typed, final references to the views of a layout whose root is a FrameLayout: a
 * NestedScrollView, a RecyclerView, a TextView, a Button, a ProgressBar and seven included
 * sections, each wrapped in its own binding. The inflate overloads create the view tree from the
 * layout resource and pass it to bind. bind resolves the twelve children by id in a fixed order
 * and calls the private constructor only when all are present. Included sections are found as
 * plain Views and delegated to SummaryRowBinding, SalsaPartialOrderMonthlyPriceBinding,
 * SalsaPartialPaymentMethodBinding, SalsaPartialAddressBinding and
 * SalsaPartialTicketsSectionTitleBinding. A missing id ends the bind with a NullPointerException
 * that names it.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.SummaryRowBinding;

/**
 * View binding for salsa_fragment_order_summary.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaFragmentOrderSummaryBinding implements ViewBinding {
  /**
   * rootView stays private and is exposed through getRoot, typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NestedScrollView nestedScrollViewOrderSummary;

  @NonNull
  public final RecyclerView orderProductsList;

  /**
   * summaryRow and monthlyRow share SummaryRowBinding, and orderInvoiceAddress and
   * orderShipmentAddress share SalsaPartialAddressBinding. Each instance is bound from its own id,
   * so the two of a pair never refer to the same included view.
   */
  @NonNull
  public final SummaryRowBinding summaryRow;

  @NonNull
  public final SummaryRowBinding monthlyRow;

  @NonNull
  public final SalsaPartialOrderMonthlyPriceBinding monthlyRoot;

  @NonNull
  public final SalsaPartialPaymentMethodBinding paymentMethodBinding;

  @NonNull
  public final SalsaPartialAddressBinding orderInvoiceAddress;

  @NonNull
  public final SalsaPartialTicketsSectionTitleBinding shipmentSection;

  @NonNull
  public final SalsaPartialAddressBinding orderShipmentAddress;

  @NonNull
  public final TextView tenantLink;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final ProgressBar pbOrderProgress;

  /**
   * The parameter order must match the call in bind, since several neighbouring parameters share a
   * type (two SummaryRowBinding, two SalsaPartialAddressBinding), and a swap would compile and
   * mislabel the sections.
   */
  private SalsaFragmentOrderSummaryBinding(@NonNull FrameLayout rootView, @NonNull NestedScrollView nestedScrollViewOrderSummary, @NonNull RecyclerView orderProductsList, @NonNull SummaryRowBinding summaryRow, @NonNull SummaryRowBinding monthlyRow, @NonNull SalsaPartialOrderMonthlyPriceBinding monthlyRoot, @NonNull SalsaPartialPaymentMethodBinding paymentMethodBinding, @NonNull SalsaPartialAddressBinding orderInvoiceAddress, @NonNull SalsaPartialTicketsSectionTitleBinding shipmentSection, @NonNull SalsaPartialAddressBinding orderShipmentAddress, @NonNull TextView tenantLink, @NonNull Button submitButton, @NonNull ProgressBar pbOrderProgress) {
    this.rootView = rootView;
    this.nestedScrollViewOrderSummary = nestedScrollViewOrderSummary;
    this.orderProductsList = orderProductsList;
    this.summaryRow = summaryRow;
    this.monthlyRow = monthlyRow;
    this.monthlyRoot = monthlyRoot;
    this.paymentMethodBinding = paymentMethodBinding;
    this.orderInvoiceAddress = orderInvoiceAddress;
    this.shipmentSection = shipmentSection;
    this.orderShipmentAddress = orderShipmentAddress;
    this.tenantLink = tenantLink;
    this.submitButton = submitButton;
    this.pbOrderProgress = pbOrderProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaFragmentOrderSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument overload passes no parent, so no parent layout params are applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaFragmentOrderSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the inflater gets its layout params but does not attach; addView attaches
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_fragment_order_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaFragmentOrderSummaryBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so any break leaves it holding the id that was not found;
    // views later in the order are then not looked up at all.
    missingId: {
      id = at.upstream.salsa.R.id.nestedScrollViewOrderSummary;
      NestedScrollView nestedScrollViewOrderSummary = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewOrderSummary == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.orderProductsList;
      RecyclerView orderProductsList = ViewBindings.findChildViewById(rootView, id);
      if (orderProductsList == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.summaryRow;
      // The included section is fetched as a plain View and only then handed to its own binding
      // class, so this class never looks inside it.
      View summaryRowView = ViewBindings.findChildViewById(rootView, id);
      if (summaryRowView == null) {
        break missingId;
      }
      SummaryRowBinding summaryRow = SummaryRowBinding.bind(summaryRowView);

      id = at.upstream.salsa.R.id.monthlyRow;
      View monthlyRowView = ViewBindings.findChildViewById(rootView, id);
      if (monthlyRowView == null) {
        break missingId;
      }
      SummaryRowBinding monthlyRow = SummaryRowBinding.bind(monthlyRowView);

      id = at.upstream.salsa.R.id.monthlyRoot;
      View monthlyRootView = ViewBindings.findChildViewById(rootView, id);
      if (monthlyRootView == null) {
        break missingId;
      }
      SalsaPartialOrderMonthlyPriceBinding monthlyRoot = SalsaPartialOrderMonthlyPriceBinding.bind(monthlyRootView);

      id = at.upstream.salsa.R.id.paymentMethodBinding;
      View paymentMethodBindingView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodBindingView == null) {
        break missingId;
      }
      SalsaPartialPaymentMethodBinding paymentMethodBinding = SalsaPartialPaymentMethodBinding.bind(paymentMethodBindingView);

      id = at.upstream.salsa.R.id.orderInvoiceAddress;
      View orderInvoiceAddressView = ViewBindings.findChildViewById(rootView, id);
      if (orderInvoiceAddressView == null) {
        break missingId;
      }
      SalsaPartialAddressBinding orderInvoiceAddress = SalsaPartialAddressBinding.bind(orderInvoiceAddressView);

      id = at.upstream.salsa.R.id.shipmentSection;
      View shipmentSectionView = ViewBindings.findChildViewById(rootView, id);
      if (shipmentSectionView == null) {
        break missingId;
      }
      SalsaPartialTicketsSectionTitleBinding shipmentSection = SalsaPartialTicketsSectionTitleBinding.bind(shipmentSectionView);

      id = at.upstream.salsa.R.id.orderShipmentAddress;
      View orderShipmentAddressView = ViewBindings.findChildViewById(rootView, id);
      if (orderShipmentAddressView == null) {
        break missingId;
      }
      SalsaPartialAddressBinding orderShipmentAddress = SalsaPartialAddressBinding.bind(orderShipmentAddressView);

      id = at.upstream.salsa.R.id.tenantLink;
      TextView tenantLink = ViewBindings.findChildViewById(rootView, id);
      if (tenantLink == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.pbOrderProgress;
      ProgressBar pbOrderProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbOrderProgress == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout root; any other root type fails here with
      // ClassCastException after all children were found.
      return new SalsaFragmentOrderSummaryBinding((FrameLayout) rootView, nestedScrollViewOrderSummary, orderProductsList, summaryRow, monthlyRow, monthlyRoot, paymentMethodBinding, orderInvoiceAddress, shipmentSection, orderShipmentAddress, tenantLink, submitButton, pbOrderProgress);
    }
    // Only reached by a break; getResourceName turns the numeric id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

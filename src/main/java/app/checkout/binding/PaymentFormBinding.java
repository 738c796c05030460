/*
 * Binds a payment layout with a RelativeLayout root, exposing twenty-three of its descendants:
 * inflate builds the tree and bind collects them. Twenty are required, and binding stops with a
 * NullPointerException when one is absent. Three LinearLayout containers are looked up without a
 * check and may be null, so code using them must test for null. Six included views are wrapped
 * through nested bindings that are built as soon as their roots are found. The constructor follows
 * lookup order, not field declaration order.
 */
package app.checkout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zentero.mobile.connect.R;
import com.zentero.mobile.connect.checkout.dialog.BillingAddressLayout;
import com.zentero.mobile.connect.checkout.dialog.CardBrandSelectionLayout;
import com.zentero.mobile.connect.checkout.dialog.CardNumberInputLayout;
import com.zentero.mobile.connect.checkout.dialog.DateInputLayout;
import com.zentero.mobile.connect.checkout.dialog.InputLayout;

/**
 * Binding layout pay card
 *
 */

public final class PaymentFormBinding implements ViewBinding {

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView brandIcon;

  /**
   * Null when the inflated tree has no view with its id, because bind stores the lookup result
   * unchecked. The same holds for the other two optional containers.
   */
  @Nullable
  public final LinearLayout optionalContainerOne;

  @Nullable
  public final LinearLayout optionalContainerFour;

  @NonNull
  public final BillingAddressLayout billingAddress;

  @NonNull
  public final InputLayout billingInput;

  @NonNull
  public final CardBrandSelectionLayout cardBrandSelection;

  @Nullable
  public final LinearLayout optionalContainerTwo;

  @NonNull
  public final LinearLayout containerThree;

  @NonNull
  public final InputLayout cvvInput;

  @NonNull
  public final InputLayout nameInput;

  @NonNull
  public final DateInputLayout dateInput;

  @NonNull
  public final ButtonBarBinding buttonBar;

  @NonNull
  public final InputLayout zipInput;

  /**
   * Holds a ProgressOverlayBinding built from an included view, giving access to its content
   * layout, two icons and progress bar.
   */
  @NonNull
  public final ProgressOverlayBinding securityCode;

  @NonNull
  public final CardNumberInputLayout cardNumberInput;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final SpinnerLayoutBinding extraInput;

  @NonNull
  public final PayButtonBinding header;

  @NonNull
  public final ProgressLayoutBinding footer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CheckBoxLayoutBinding expiryPanel;

  /**
   * Parameters are ordered differently from the fields; for example, billingInput, expiryPanel and
   * overlayFrame come last here. A new view must be added at matching positions both here and in
   * bind's final call.
   */
  public PaymentFormBinding(@NonNull RelativeLayout rootView,
      @NonNull BillingAddressLayout billingAddress, @Nullable LinearLayout optionalContainerOne,
      @NonNull CardBrandSelectionLayout cardBrandSelection,
      @Nullable LinearLayout optionalContainerTwo, @NonNull ImageView brandIcon,
      @NonNull LinearLayout containerThree, @NonNull InputLayout cvvInput,
      @NonNull InputLayout nameInput, @Nullable LinearLayout optionalContainerFour,
      @NonNull DateInputLayout dateInput, @NonNull ButtonBarBinding buttonBar,
      @NonNull InputLayout zipInput, @NonNull ProgressOverlayBinding securityCode,
      @NonNull CardNumberInputLayout cardNumberInput, @NonNull RelativeLayout bottomLayout,
      @NonNull FrameLayout frameContainer, @NonNull SpinnerLayoutBinding extraInput,
      @NonNull PayButtonBinding header, @NonNull ProgressLayoutBinding footer,
      @NonNull ScrollView scrollView, @NonNull InputLayout billingInput,
      @NonNull CheckBoxLayoutBinding expiryPanel, @NonNull FrameLayout overlayFrame) {
    this.rootView = rootView;
    this.billingAddress = billingAddress;
    this.optionalContainerOne = optionalContainerOne;
    this.cardBrandSelection = cardBrandSelection;
    this.optionalContainerTwo = optionalContainerTwo;
    this.brandIcon = brandIcon;
    this.containerThree = containerThree;
    this.cvvInput = cvvInput;
    this.nameInput = nameInput;
    this.optionalContainerFour = optionalContainerFour;
    this.dateInput = dateInput;
    this.buttonBar = buttonBar;
    this.zipInput = zipInput;
    this.securityCode = securityCode;
    this.cardNumberInput = cardNumberInput;
    this.bottomLayout = bottomLayout;
    this.frameContainer = frameContainer;
    this.extraInput = extraInput;
    this.header = header;
    this.footer = footer;
    this.scrollView = scrollView;
    this.billingInput = billingInput;
    this.expiryPanel = expiryPanel;
    this.overlayFrame = overlayFrame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only supplies layout params. addView below attaches the root
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.g, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentFormBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so the message after the block can name the first
    // required view that was missing.
    int id;
    missingId: {
      id = R.id.l;
      // Lookups run in a fixed order, and a missing view stops the search there, so only the first
      // absent view is ever reported.
      BillingAddressLayout billingAddress = ViewBindings.findChildViewById(rootView, id);
      if (billingAddress == null) {
        break missingId;
      }

      id = R.id.t;
      // No null check follows, so an absent container is kept as null and binding carries on, and
      // id is overwritten by the next lookup.
      LinearLayout optionalContainerOne = ViewBindings.findChildViewById(rootView, id);

      id = R.id.y;
      CardBrandSelectionLayout cardBrandSelection = ViewBindings.findChildViewById(rootView, id);
      if (cardBrandSelection == null) {
        break missingId;
      }

      id = R.id.A;
      // Optional like optionalContainerOne, so a null result is accepted.
      LinearLayout optionalContainerTwo = ViewBindings.findChildViewById(rootView, id);

      id = R.id.L;
      ImageView brandIcon = ViewBindings.findChildViewById(rootView, id);
      if (brandIcon == null) {
        break missingId;
      }

      id = R.id.T;
      LinearLayout containerThree = ViewBindings.findChildViewById(rootView, id);
      if (containerThree == null) {
        break missingId;
      }

      id = R.id.U;
      InputLayout cvvInput = ViewBindings.findChildViewById(rootView, id);
      if (cvvInput == null) {
        break missingId;
      }

      id = R.id.X;
      InputLayout nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.d0;
      // The third optional container, also stored even when null.
      LinearLayout optionalContainerFour = ViewBindings.findChildViewById(rootView, id);

      id = R.id.e0;
      DateInputLayout dateInput = ViewBindings.findChildViewById(rootView, id);
      if (dateInput == null) {
        break missingId;
      }

      id = R.id.l0;
      View buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }
      // Built straight after its root is found, so a missing child inside the bar throws from
      // ButtonBarBinding.bind with the inner id, before zipInput is searched.
      ButtonBarBinding buttonBarBinding = ButtonBarBinding.bind(buttonBar);

      id = R.id.p0;
      InputLayout zipInput = ViewBindings.findChildViewById(rootView, id);
      if (zipInput == null) {
        break missingId;
      }

      id = R.id.t0;
      View securityCode = ViewBindings.findChildViewById(rootView, id);
      if (securityCode == null) {
        break missingId;
      }
      // ProgressOverlayBinding.bind requires four children, and any one that is missing ends
      // binding here with that child's id.
      ProgressOverlayBinding securityCodeBinding = ProgressOverlayBinding.bind(securityCode);

      id = R.id.I0;
      // This field and the date and billing address fields are typed to their custom classes, so a
      // view of another class under the id fails the assignment with ClassCastException rather
      // than a null check.
      CardNumberInputLayout cardNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberInput == null) {
        break missingId;
      }

      id = R.id.J0;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.K0;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.L0;
      // Only the root of the included view is checked here. Its contents are handled by
      // SpinnerLayoutBinding.bind.
      View extraInput = ViewBindings.findChildViewById(rootView, id);
      if (extraInput == null) {
        break missingId;
      }
      SpinnerLayoutBinding extraInputBinding = SpinnerLayoutBinding.bind(extraInput);

      id = R.id.W0;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      PayButtonBinding headerBinding = PayButtonBinding.bind(header);

      id = R.id.a1;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      ProgressLayoutBinding footerBinding = ProgressLayoutBinding.bind(footer);

      id = R.id.b1;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.n1;
      InputLayout billingInput = ViewBindings.findChildViewById(rootView, id);
      if (billingInput == null) {
        break missingId;
      }

      id = R.id.L1;
      View expiryPanel = ViewBindings.findChildViewById(rootView, id);
      if (expiryPanel == null) {
        break missingId;
      }
      CheckBoxLayoutBinding expiryPanelBinding = CheckBoxLayoutBinding.bind(expiryPanel);

      id = R.id.M1;
      // Last lookup. Reaching the return means all twenty required views were non-null.
      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout. The other arguments are passed in lookup order,
      // which is also the constructor's parameter order after the root.
      return new PaymentFormBinding((RelativeLayout) rootView, billingAddress, optionalContainerOne,
          cardBrandSelection, optionalContainerTwo, brandIcon, containerThree, cvvInput, nameInput,
          optionalContainerFour, dateInput, buttonBarBinding, zipInput, securityCodeBinding,
          cardNumberInput, bottomLayout, frameContainer, extraInputBinding, headerBinding,
          footerBinding, scrollView, billingInput, expiryPanelBinding, overlayFrame);
    }
    // getResourceName formats the numeric id as its full resource name for the message, and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

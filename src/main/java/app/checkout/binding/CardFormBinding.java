/*
 * Binds a card form layout whose root is a RelativeLayout. inflate builds the view tree and hands
 * it to bind, which looks up eleven child views by id and returns them in one holder of final
 * fields. Three of those children are wrapped through ButtonBarBinding, PayButtonBinding and
 * ProgressLayoutBinding, so their subviews are reached as nested bindings rather than raw views.
 * bind can also be called on its own for a tree inflated elsewhere.
 */
package app.checkout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zentero.mobile.connect.R;
import com.zentero.mobile.connect.checkout.dialog.view.CheckoutEditText;
import com.zentero.mobile.connect.checkout.dialog.view.CheckoutTextView;

public final class CardFormBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CheckoutEditText amountInput;

  @NonNull
  public final CheckoutTextView titleText;

  @NonNull
  public final CheckoutTextView subtitleText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ButtonBarBinding buttonBar;

  @NonNull
  public final View divider;

  @NonNull
  public final PayButtonBinding header;

  @NonNull
  public final ProgressLayoutBinding footer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout contentLayout;

  public CardFormBinding(@NonNull RelativeLayout rootView, @NonNull CheckoutEditText amountInput,
      @NonNull CheckoutTextView titleText, @NonNull CheckoutTextView subtitleText,
      @NonNull ImageView logoImage, @NonNull ButtonBarBinding buttonBar, @NonNull View divider,
      @NonNull PayButtonBinding header, @NonNull ProgressLayoutBinding footer,
      @NonNull ScrollView scrollView, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout contentLayout) {
    this.rootView = rootView;
    this.amountInput = amountInput;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.logoImage = logoImage;
    this.buttonBar = buttonBar;
    this.divider = divider;
    this.header = header;
    this.footer = footer;
    this.scrollView = scrollView;
    this.progressBar = progressBar;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent fixed to false lets parent supply layout params without
    // attaching. Attaching is then done by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.f, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardFormBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here before searching. A failed check breaks out of the labelled
    // block with id still naming the missing view, and the lookups after it never run.
    int id;
    missingId: {
      id = R.id.n;
      // findChildViewById searches the root's descendants but not the root itself, and returns
      // null when nothing has that id.
      CheckoutEditText amountInput = ViewBindings.findChildViewById(rootView, id);
      if (amountInput == null) {
        break missingId;
      }

      id = R.id.o;
      CheckoutTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.p;
      CheckoutTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.q;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.l0;
      View buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }
      // The nested bind checks its own children next. If one of them is missing, it throws with
      // that inner id rather than this one.
      ButtonBarBinding buttonBarBinding = ButtonBarBinding.bind(buttonBar);

      id = R.id.Q0;
      // Kept as a plain View, so any view class is accepted under this id.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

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

      id = R.id.r1;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.u1;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a RelativeLayout.
      return new CardFormBinding((RelativeLayout) rootView, amountInput, titleText, subtitleText,
          logoImage, buttonBarBinding, divider, headerBinding, footerBinding, scrollView,
          progressBar, contentLayout);
    }
    // getResourceName turns the numeric id into its full resource name for the message. For
    // example, if the first three lookups succeed and the logo is absent, the message names the
    // fourth id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

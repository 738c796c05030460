/*
 * Holds typed, final references to the views of a layout whose root is a FrameLayout: a
 * RecyclerView, a ProgressBar, a LinearLayout group and a Button. Both inflate overloads inflate
 * the layout resource and delegate to bind. bind looks up the four children by id one after
 * another and builds the instance only when all are found. Otherwise it throws a
 * NullPointerException carrying the resource name of the first missing id.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for salsa_fragment_manage_payment_methods.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaFragmentManagePaymentMethodsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvPaymentMethods;

  @NonNull
  public final ProgressBar pbPmProgress;

  @NonNull
  public final LinearLayout vgPmEmpty;

  @NonNull
  public final Button button;

  private SalsaFragmentManagePaymentMethodsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvPaymentMethods, @NonNull ProgressBar pbPmProgress, @NonNull LinearLayout vgPmEmpty, @NonNull Button button) {
    this.rootView = rootView;
    this.rvPaymentMethods = rvPaymentMethods;
    this.pbPmProgress = pbPmProgress;
    this.vgPmEmpty = vgPmEmpty;
    this.button = button;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaFragmentManagePaymentMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaFragmentManagePaymentMethodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attachment is done by addView so
    // it stays optional, and it needs a non-null parent.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_fragment_manage_payment_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaFragmentManagePaymentMethodsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is rvPaymentMethods, pbPmProgress, vgPmEmpty, button. If, for example,
      // pbPmProgress and button were both absent, id would still hold pbPmProgress's id at the
      // break, and only that one would be reported.
      id = at.upstream.salsa.R.id.rvPaymentMethods;
      RecyclerView rvPaymentMethods = ViewBindings.findChildViewById(rootView, id);
      if (rvPaymentMethods == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.pbPmProgress;
      ProgressBar pbPmProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbPmProgress == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.vgPmEmpty;
      LinearLayout vgPmEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vgPmEmpty == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The cast requires the root of the bound view to be a FrameLayout.
      return new SalsaFragmentManagePaymentMethodsBinding((FrameLayout) rootView, rvPaymentMethods, pbPmProgress, vgPmEmpty, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

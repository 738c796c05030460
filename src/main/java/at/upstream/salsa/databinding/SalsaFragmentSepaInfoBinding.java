/*
 * Binds the SEPA info layout: an EpoxyRecyclerView, a ProgressBar and a Button below a
 * LinearLayout root. The inflate overloads build the tree and pass its root to bind. bind looks
 * the three views up in that order and stops at the first absent one, throwing a
 * NullPointerException with its resource name. The fields are final, so the holder does not change
 * once built.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.epoxy.EpoxyRecyclerView;

/**
 * View binding for salsa_fragment_sepa_info.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaFragmentSepaInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Epoxy's RecyclerView subclass; its content is supplied by callers, not by this binding.
   */
  @NonNull
  public final EpoxyRecyclerView rvIbanNumber;

  @NonNull
  public final ProgressBar pbProfileLoading;

  @NonNull
  public final Button actionButton;

  /**
   * Private so that bind, which checks every view first, is the only way to build an instance.
   */
  private SalsaFragmentSepaInfoBinding(@NonNull LinearLayout rootView, @NonNull EpoxyRecyclerView rvIbanNumber, @NonNull ProgressBar pbProfileLoading, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.rvIbanNumber = rvIbanNumber;
    this.pbProfileLoading = pbProfileLoading;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaFragmentSepaInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaFragmentSepaInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching afterwards rather than through the inflater keeps root as the inflated layout
    // itself, which bind needs, while the parent still shapes its layout params.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_fragment_sepa_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaFragmentSepaInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block and skips the constructor call; id then names
    // the view that was not found.
    missingId: {
      id = at.upstream.salsa.R.id.rvIbanNumber;
      EpoxyRecyclerView rvIbanNumber = ViewBindings.findChildViewById(rootView, id);
      if (rvIbanNumber == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.pbProfileLoading;
      ProgressBar pbProfileLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbProfileLoading == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      return new SalsaFragmentSepaInfoBinding((LinearLayout) rootView, rvIbanNumber, pbProfileLoading, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Exposes the views of a partner screen built on a FrameLayout root: a register container, an
 * image, a register label and a teaser label. inflate builds the root without attaching it, adds
 * it to parent only on request, and hands it to bind. bind looks up all four children in order and
 * casts the root only after they are found. Any absent child ends binding with a
 * NullPointerException naming that child's id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

/**
 * Class to access all UI-components from fragment_partner.xml using ViewBinding.
 */
public final class PartnerViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * A FrameLayout child distinct from rootView, found by its own id.
   */
  @NonNull
  public final FrameLayout flPartnerViewRegister;

  @NonNull
  public final ImageView ivPartnerView;

  @NonNull
  public final TextView tvPartnerViewRegister;

  @NonNull
  public final TextView tvPartnerViewTeaser;

  public PartnerViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flPartnerViewRegister, @NonNull ImageView ivPartnerView,
      @NonNull TextView tvPartnerViewRegister, @NonNull TextView tvPartnerViewTeaser) {
    this.rootView = rootView;
    this.flPartnerViewRegister = flPartnerViewRegister;
    this.ivPartnerView = ivPartnerView;
    this.tvPartnerViewRegister = tvPartnerViewRegister;
    this.tvPartnerViewTeaser = tvPartnerViewTeaser;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartnerViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order. If two children are missing, say ivPartnerView and
    // tvPartnerViewTeaser, only ivPartnerView is reported, because the block is left at the first
    // failure.
    missingId: {
      id = R.id.flPartnerViewRegister;
      FrameLayout flPartnerViewRegister = ViewBindings.findChildViewById(rootView, id);
      if (flPartnerViewRegister == null) {
        break missingId;
      }

      id = R.id.ivPartnerView;
      ImageView ivPartnerView = ViewBindings.findChildViewById(rootView, id);
      if (ivPartnerView == null) {
        break missingId;
      }

      id = R.id.tvPartnerViewRegister;
      TextView tvPartnerViewRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvPartnerViewRegister == null) {
        break missingId;
      }

      id = R.id.tvPartnerViewTeaser;
      TextView tvPartnerViewTeaser = ViewBindings.findChildViewById(rootView, id);
      if (tvPartnerViewTeaser == null) {
        break missingId;
      }

      return new PartnerViewBinding((FrameLayout) rootView, flPartnerViewRegister, ivPartnerView,
          tvPartnerViewRegister, tvPartnerViewTeaser);
    }
    // This is reached only through a break, so id holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PartnerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_partner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

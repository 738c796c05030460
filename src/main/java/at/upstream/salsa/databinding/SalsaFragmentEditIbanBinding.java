/*
 * Holds typed, final references to the views of one inflated layout whose root is a LinearLayout:
 * an included section, bound through SalsaPartialIbanInputBinding, and a ProgressButton. Both
 * inflate overloads build the view tree from the layout resource and pass it to bind. bind looks
 * up each required child by id in a fixed order and calls the private constructor only after both
 * are found, so no instance is built with a view missing.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import at.upstream.salsa.custom.ProgressButton;

/**
 * View binding for salsa_fragment_edit_iban.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaFragmentEditIbanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SalsaPartialIbanInputBinding header;

  @NonNull
  public final ProgressButton progressButton;

  private SalsaFragmentEditIbanBinding(@NonNull LinearLayout rootView, @NonNull SalsaPartialIbanInputBinding header, @NonNull ProgressButton progressButton) {
    this.rootView = rootView;
    this.header = header;
    this.progressButton = progressButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaFragmentEditIbanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaFragmentEditIbanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so it only supplies layout params; attaching is
    // done by hand below, so attachToParent may be true only with a non-null parent.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_fragment_edit_iban, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaFragmentEditIbanBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so a break out of this block names exactly the first view that
    // was not found.
    missingId: {
      id = at.upstream.salsa.R.id.header;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      SalsaPartialIbanInputBinding header = SalsaPartialIbanInputBinding.bind(headerView);

      id = at.upstream.salsa.R.id.progressButton;
      ProgressButton progressButton = ViewBindings.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new SalsaFragmentEditIbanBinding((LinearLayout) rootView, header, progressButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

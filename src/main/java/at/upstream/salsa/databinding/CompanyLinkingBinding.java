/*
 * Gives typed access to the company-linking layout. inflate inflates
 * salsa_activity_company_linking without attaching it, adds it to parent if asked, and passes the
 * root to bind. bind looks up the one required child, nav_host_fragment, and casts the root to
 * FrameLayout. If that child is absent, bind throws NullPointerException naming its resource.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for salsa_activity_company_linking.xml; written by hand in the form the view-binding generator gives.
 */
public final class CompanyLinkingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView navHostFragment;

  private CompanyLinkingBinding(@NonNull FrameLayout rootView, @NonNull FragmentContainerView navHostFragment) {
    this.rootView = rootView;
    this.navHostFragment = navHostFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyLinkingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompanyLinkingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view by hand keeps the returned root the inflated
    // layout itself, which is what bind receives and casts.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_activity_company_linking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyLinkingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a missing view jump to the single throw below; id still holds the id
    // last looked up, so the message names the absent view.
    missingId: {
      id = at.upstream.salsa.R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      return new CompanyLinkingBinding((FrameLayout) rootView, navHostFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Provides typed access to a lost-property contact screen: two icons, a progress bar, six text
 * fields and a FrameLayout container under a LinearLayout root. bind resolves the ten children by
 * id in a fixed order and returns a binding only when every one is present. Otherwise it throws a
 * NullPointerException naming the first missing id in that order. The one-argument inflate builds
 * the screen without a parent, the three-argument one can attach it to a parent, and both delegate
 * to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

/**
 * Class to access all UI-components from activity_service_contact_lost_property.xml using
 * ViewBinding.
 */
public final class ServiceLostPropertyBinding implements ViewBinding {
  /**
   * The LinearLayout root; bind casts the given view to this type only after all ten lookups
   * succeed.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivServiceLostPropertyPhone;

  @NonNull
  public final ImageView ivServiceLostPropertyRoute;

  @NonNull
  public final ProgressBar pbServiceLostProperty;

  @NonNull
  public final TextView tvServiceLostPropertyAddress;

  @NonNull
  public final TextView tvServiceLostPropertyHeader;

  @NonNull
  public final TextView tvServiceLostPropertyIntro;

  @NonNull
  public final TextView tvServiceLostPropertyOpeningHours;

  @NonNull
  public final TextView tvServiceLostPropertyPhone;

  @NonNull
  public final TextView tvServiceLostPropertyWebsite;

  /**
   * A FrameLayout child resolved by id, distinct from rootView.
   */
  @NonNull
  public final FrameLayout vgServiceLostPropertyRoot;

  /**
   * Takes views already resolved by bind and stores them as given, without checking them.
   */
  public ServiceLostPropertyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivServiceLostPropertyPhone, @NonNull ImageView ivServiceLostPropertyRoute,
      @NonNull ProgressBar pbServiceLostProperty, @NonNull TextView tvServiceLostPropertyAddress,
      @NonNull TextView tvServiceLostPropertyHeader, @NonNull TextView tvServiceLostPropertyIntro,
      @NonNull TextView tvServiceLostPropertyOpeningHours,
      @NonNull TextView tvServiceLostPropertyPhone,
      @NonNull TextView tvServiceLostPropertyWebsite,
      @NonNull FrameLayout vgServiceLostPropertyRoot) {
    this.rootView = rootView;
    this.ivServiceLostPropertyPhone = ivServiceLostPropertyPhone;
    this.ivServiceLostPropertyRoute = ivServiceLostPropertyRoute;
    this.pbServiceLostProperty = pbServiceLostProperty;
    this.tvServiceLostPropertyAddress = tvServiceLostPropertyAddress;
    this.tvServiceLostPropertyHeader = tvServiceLostPropertyHeader;
    this.tvServiceLostPropertyIntro = tvServiceLostPropertyIntro;
    this.tvServiceLostPropertyOpeningHours = tvServiceLostPropertyOpeningHours;
    this.tvServiceLostPropertyPhone = tvServiceLostPropertyPhone;
    this.tvServiceLostPropertyWebsite = tvServiceLostPropertyWebsite;
    this.vgServiceLostPropertyRoot = vgServiceLostPropertyRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceLostPropertyBinding bind(@NonNull View rootView) {
    // Reused for each lookup. On failure it holds the id of the lookup that broke out, and the
    // code after the block turns that id into a name.
    int id;
    missingId: {
      // Order matters only for reporting. If both the route icon and the website text are missing,
      // the route icon is named, because it is checked earlier.
      id = R.id.iv_service_lost_property_phone;
      ImageView ivServiceLostPropertyPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivServiceLostPropertyPhone == null) {
        break missingId;
      }

      id = R.id.iv_service_lost_property_route;
      ImageView ivServiceLostPropertyRoute = ViewBindings.findChildViewById(rootView, id);
      if (ivServiceLostPropertyRoute == null) {
        break missingId;
      }

      id = R.id.pb_service_lost_property;
      ProgressBar pbServiceLostProperty = ViewBindings.findChildViewById(rootView, id);
      if (pbServiceLostProperty == null) {
        break missingId;
      }

      id = R.id.tv_service_lost_property_address;
      TextView tvServiceLostPropertyAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceLostPropertyAddress == null) {
        break missingId;
      }

      id = R.id.tv_service_lost_property_header;
      TextView tvServiceLostPropertyHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceLostPropertyHeader == null) {
        break missingId;
      }

      id = R.id.tv_service_lost_property_intro;
      TextView tvServiceLostPropertyIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceLostPropertyIntro == null) {
        break missingId;
      }

      // Each remaining lookup follows the same pattern: assign id, search, break on null. Adding a
      // view means adding one such step and one constructor argument in the matching position.
      id = R.id.tv_service_lost_property_opening_hours;
      TextView tvServiceLostPropertyOpeningHours = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceLostPropertyOpeningHours == null) {
        break missingId;
      }

      id = R.id.tv_service_lost_property_phone;
      TextView tvServiceLostPropertyPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceLostPropertyPhone == null) {
        break missingId;
      }

      id = R.id.tv_service_lost_property_website;
      TextView tvServiceLostPropertyWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceLostPropertyWebsite == null) {
        break missingId;
      }

      id = R.id.vg_service_lost_property_root;
      FrameLayout vgServiceLostPropertyRoot = ViewBindings.findChildViewById(rootView, id);
      if (vgServiceLostPropertyRoot == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order.
      // Swapping two views of the same type, such as two TextViews, would still compile but would
      // bind the wrong widgets.
      return new ServiceLostPropertyBinding((LinearLayout) rootView, ivServiceLostPropertyPhone,
          ivServiceLostPropertyRoute, pbServiceLostProperty, tvServiceLostPropertyAddress,
          tvServiceLostPropertyHeader, tvServiceLostPropertyIntro, tvServiceLostPropertyOpeningHours,
          tvServiceLostPropertyPhone, tvServiceLostPropertyWebsite, vgServiceLostPropertyRoot);
    }
    // For example, with the opening hours text missing, getResourceName yields the
    // package:id/tv_service_lost_property_opening_hours form of its name. The message is then
    // "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ServiceLostPropertyBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent-derived layout params, and attachToParent false
    // keeps addView from running on the null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceLostPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned View is the layout root. Attaching happens only
    // through the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_service_contact_lost_property, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

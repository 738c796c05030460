/*
 * Binds a settings layout whose root ConstraintLayout holds an Epoxy subscription list, a
 * ProgressBar, an add-lines text, an error text, a RelativeLayout hint and a plain centerAnchor
 * View. inflate builds R.layout.fragment_notification_settings and passes the root to bind. bind
 * looks up the six children by id and either returns a binding with all of them, or throws with
 * the resource name of the first one it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyRecyclerView;

public final class FragmentNotificationSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View centerAnchor;

  @NonNull
  public final ProgressBar pbNotification;

  /**
   * Declared as EpoxyRecyclerView, so the view under R.id.rvSubscriptions must be of that class. A
   * plain RecyclerView would fail the cast when the lookup result is assigned in bind.
   */
  @NonNull
  public final EpoxyRecyclerView rvSubscriptions;

  @NonNull
  public final TextView tvAddLines;

  @NonNull
  public final TextView tvErrorNoNotifications;

  @NonNull
  public final RelativeLayout vgNotificationHint;

  public FragmentNotificationSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View centerAnchor, @NonNull ProgressBar pbNotification,
      @NonNull EpoxyRecyclerView rvSubscriptions, @NonNull TextView tvAddLines,
      @NonNull TextView tvErrorNoNotifications, @NonNull RelativeLayout vgNotificationHint) {
    this.rootView = rootView;
    this.centerAnchor = centerAnchor;
    this.pbNotification = pbNotification;
    this.rvSubscriptions = rvSubscriptions;
    this.tvAddLines = tvAddLines;
    this.tvErrorNoNotifications = tvErrorNoNotifications;
    this.vgNotificationHint = vgNotificationHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflation is always detached so that the returned view is the new root itself. A true
   * attachToParent then calls addView on parent, which must be non-null.
   */
  @NonNull
  public static FragmentNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break leaves it pointing at the first child found
    // missing. The children after it are never searched.
    missingId: {
      id = R.id.centerAnchor;
      View centerAnchor = ViewBindings.findChildViewById(rootView, id);
      if (centerAnchor == null) {
        break missingId;
      }

      id = R.id.pbNotification;
      ProgressBar pbNotification = ViewBindings.findChildViewById(rootView, id);
      if (pbNotification == null) {
        break missingId;
      }

      id = R.id.rvSubscriptions;
      EpoxyRecyclerView rvSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (rvSubscriptions == null) {
        break missingId;
      }

      id = R.id.tvAddLines;
      TextView tvAddLines = ViewBindings.findChildViewById(rootView, id);
      if (tvAddLines == null) {
        break missingId;
      }

      id = R.id.tvErrorNoNotifications;
      TextView tvErrorNoNotifications = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorNoNotifications == null) {
        break missingId;
      }

      id = R.id.vgNotificationHint;
      RelativeLayout vgNotificationHint = ViewBindings.findChildViewById(rootView, id);
      if (vgNotificationHint == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout, or the cast throws ClassCastException.
      return new FragmentNotificationSettingsBinding((ConstraintLayout) rootView, centerAnchor,
          pbNotification, rvSubscriptions, tvAddLines, tvErrorNoNotifications, vgNotificationHint);
    }
    // Example: if only R.id.tvAddLines is absent, the first three lookups succeed, the fourth
    // breaks, and the message names the tvAddLines resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

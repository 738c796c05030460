/*
 * Binds a layout whose root FrameLayout holds a notification RecyclerView, a ProgressBar, an error
 * TextView, a RelativeLayout hint and a plain View called centerAnchor. The only inflate overload
 * builds R.layout.fragment_notification_overview and hands the new root to bind. bind resolves the
 * five children by id and either returns a complete binding or throws naming the first one
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class FragmentNotificationOverviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Typed as a plain View, so any view class under R.id.centerAnchor passes the lookup.
   */
  @NonNull
  public final View centerAnchor;

  @NonNull
  public final ProgressBar pbNotification;

  @NonNull
  public final RecyclerView rvNotifications;

  @NonNull
  public final TextView tvErrorNoNotifications;

  @NonNull
  public final RelativeLayout vgNotificationHint;

  public FragmentNotificationOverviewBinding(@NonNull FrameLayout rootView,
      @NonNull View centerAnchor, @NonNull ProgressBar pbNotification,
      @NonNull RecyclerView rvNotifications, @NonNull TextView tvErrorNoNotifications,
      @NonNull RelativeLayout vgNotificationHint) {
    this.rootView = rootView;
    this.centerAnchor = centerAnchor;
    this.pbNotification = pbNotification;
    this.rvNotifications = rvNotifications;
    this.tvErrorNoNotifications = tvErrorNoNotifications;
    this.vgNotificationHint = vgNotificationHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating detached makes the call return the new root rather than the parent. When
   * attachToParent is true, addView adds the root afterwards, so parent must then be non-null.
   */
  @NonNull
  public static FragmentNotificationOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notification_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationOverviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. A null result breaks out with id naming the view that was not
    // found, and no later view is checked.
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

      id = R.id.rvNotifications;
      RecyclerView rvNotifications = ViewBindings.findChildViewById(rootView, id);
      if (rvNotifications == null) {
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

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentNotificationOverviewBinding((FrameLayout) rootView, centerAnchor,
          pbNotification, rvNotifications, tvErrorNoNotifications, vgNotificationHint);
    }
    // Example: with R.id.rvNotifications absent, the anchor and progress bar are found, id is left
    // at the list's id, and the exception message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

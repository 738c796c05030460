/*
 * Binds the fragment_notification_settings_time_frames layout under a FrameLayout root. The tree
 * holds a plain View named centerAnchor, a ProgressBar, a RecyclerView of time frames, two
 * TextViews for adding lines and for the no-notifications error, and a RelativeLayout hint group.
 * inflate builds the tree unattached, adds it to the parent only when asked, then calls bind. bind
 * resolves the six children in declaration order and throws a NullPointerException naming the
 * first id it cannot find.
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

public final class TimeFramesBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View centerAnchor;

  @NonNull
  public final ProgressBar notificationProgress;

  @NonNull
  public final RecyclerView rvTimeFrames;

  @NonNull
  public final TextView tvAddLines;

  @NonNull
  public final TextView tvErrorNoNotifications;

  @NonNull
  public final RelativeLayout vgNotificationHint;

  public TimeFramesBinding(@NonNull FrameLayout rootView, @NonNull View centerAnchor,
      @NonNull ProgressBar notificationProgress, @NonNull RecyclerView rvTimeFrames,
      @NonNull TextView tvAddLines, @NonNull TextView tvErrorNoNotifications,
      @NonNull RelativeLayout vgNotificationHint) {
    this.rootView = rootView;
    this.centerAnchor = centerAnchor;
    this.notificationProgress = notificationProgress;
    this.rvTimeFrames = rvTimeFrames;
    this.tvAddLines = tvAddLines;
    this.tvErrorNoNotifications = tvErrorNoNotifications;
    this.vgNotificationHint = vgNotificationHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeFramesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root take layout parameters from the parent, while
    // the returned view stays the FrameLayout that bind casts.
    View root = inflater.inflate(R.layout.fragment_notification_settings_time_frames, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeFramesBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id for the error message.
    int id;
    missingId: {
      // centerAnchor is typed only as View, so any view type with this id satisfies the lookup. It
      // is checked first, so when it is absent no other child is searched.
      id = R.id.centerAnchor;
      View centerAnchor = ViewBindings.findChildViewById(rootView, id);
      if (centerAnchor == null) {
        break missingId;
      }

      // The field notificationProgress is bound from the id pbNotification, so the id and the
      // field name differ.
      id = R.id.pbNotification;
      ProgressBar notificationProgress = ViewBindings.findChildViewById(rootView, id);
      if (notificationProgress == null) {
        break missingId;
      }

      id = R.id.rvTimeFrames;
      RecyclerView rvTimeFrames = ViewBindings.findChildViewById(rootView, id);
      if (rvTimeFrames == null) {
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

      // All six children were found by this point. The cast requires the root to be a FrameLayout.
      return new TimeFramesBinding((FrameLayout) rootView, centerAnchor, notificationProgress,
          rvTimeFrames, tvAddLines, tvErrorNoNotifications, vgNotificationHint);
    }
    // For example, if the hint group is the only missing view, the search passes five lookups and
    // id is left as R.id.vgNotificationHint. The message then ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an inflated disruption screen whose root LinearLayout holds a tab bar, two FrameLayouts,
 * and a planned and a realtime RecyclerView, ProgressBar, tab text and hint text. Both inflate
 * overloads build the tree from R.layout.activity_disruption and pass its root to bind. bind finds
 * each of the eleven children by id and returns a binding with every field filled, or throws
 * naming the first id it could not find. Callers then reach the views through the public final
 * fields and getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.core.ui.TabTextView;
import at.wienerlinien.wienmobillab.R;

public final class ActivityDisruptionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout disruptionTabBar;

  @NonNull
  public final FrameLayout flDisruptionsPlanned;

  @NonNull
  public final FrameLayout flNotificationContainer;

  @NonNull
  public final ProgressBar pbDisruptionsPlanned;

  @NonNull
  public final ProgressBar pbDisruptionsRealtime;

  @NonNull
  public final RecyclerView rvDisruptionsPlanned;

  @NonNull
  public final RecyclerView rvDisruptionsRealtime;

  @NonNull
  public final TabTextView tvDisruptionPlanned;

  @NonNull
  public final TabTextView tvDisruptionRealtime;

  @NonNull
  public final TextView vgDisruptionsPlannedHint;

  @NonNull
  public final TextView vgDisruptionsRealtimeHint;

  /**
   * Stores the references as given, without lookups or checks. Only bind guarantees that each view
   * is present, so a direct caller must pass matching views itself.
   */
  public ActivityDisruptionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout disruptionTabBar, @NonNull FrameLayout flDisruptionsPlanned,
      @NonNull FrameLayout flNotificationContainer, @NonNull ProgressBar pbDisruptionsPlanned,
      @NonNull ProgressBar pbDisruptionsRealtime, @NonNull RecyclerView rvDisruptionsPlanned,
      @NonNull RecyclerView rvDisruptionsRealtime, @NonNull TabTextView tvDisruptionPlanned,
      @NonNull TabTextView tvDisruptionRealtime, @NonNull TextView vgDisruptionsPlannedHint,
      @NonNull TextView vgDisruptionsRealtimeHint) {
    this.rootView = rootView;
    this.disruptionTabBar = disruptionTabBar;
    this.flDisruptionsPlanned = flDisruptionsPlanned;
    this.flNotificationContainer = flNotificationContainer;
    this.pbDisruptionsPlanned = pbDisruptionsPlanned;
    this.pbDisruptionsRealtime = pbDisruptionsRealtime;
    this.rvDisruptionsPlanned = rvDisruptionsPlanned;
    this.rvDisruptionsRealtime = rvDisruptionsRealtime;
    this.tvDisruptionPlanned = tvDisruptionPlanned;
    this.tvDisruptionRealtime = tvDisruptionRealtime;
    this.vgDisruptionsPlannedHint = vgDisruptionsPlannedHint;
    this.vgDisruptionsRealtimeHint = vgDisruptionsRealtimeHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDisruptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent to turn the root's XML layout attributes into
    // layout params. Use the three-argument overload when the future parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDisruptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches by hand afterwards. The parent still shapes the layout
    // params, and the returned view is the new root rather than the parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.activity_disruption, parent, false);
    // Passing true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDisruptionBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // just failed.
    int id;
    // Each lookup sets id first and breaks out of this block on a null result. Later views are not
    // searched, so only the first missing view in this order is reported.
    missingId: {
      id = R.id.disruption_tab_bar;
      // findChildViewById searches the children of rootView, not rootView itself. It returns null
      // for any root that is not a ViewGroup.
      LinearLayout disruptionTabBar = ViewBindings.findChildViewById(rootView, id);
      if (disruptionTabBar == null) {
        break missingId;
      }

      id = R.id.fl_disruptions_planned;
      FrameLayout flDisruptionsPlanned = ViewBindings.findChildViewById(rootView, id);
      if (flDisruptionsPlanned == null) {
        break missingId;
      }

      id = R.id.flNotificationContainer;
      FrameLayout flNotificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (flNotificationContainer == null) {
        break missingId;
      }

      id = R.id.pb_disruptions_planned;
      ProgressBar pbDisruptionsPlanned = ViewBindings.findChildViewById(rootView, id);
      if (pbDisruptionsPlanned == null) {
        break missingId;
      }

      id = R.id.pb_disruptions_realtime;
      ProgressBar pbDisruptionsRealtime = ViewBindings.findChildViewById(rootView, id);
      if (pbDisruptionsRealtime == null) {
        break missingId;
      }

      id = R.id.rv_disruptions_planned;
      RecyclerView rvDisruptionsPlanned = ViewBindings.findChildViewById(rootView, id);
      if (rvDisruptionsPlanned == null) {
        break missingId;
      }

      id = R.id.rv_disruptions_realtime;
      RecyclerView rvDisruptionsRealtime = ViewBindings.findChildViewById(rootView, id);
      if (rvDisruptionsRealtime == null) {
        break missingId;
      }

      id = R.id.tv_disruption_planned;
      TabTextView tvDisruptionPlanned = ViewBindings.findChildViewById(rootView, id);
      if (tvDisruptionPlanned == null) {
        break missingId;
      }

      id = R.id.tv_disruption_realtime;
      TabTextView tvDisruptionRealtime = ViewBindings.findChildViewById(rootView, id);
      if (tvDisruptionRealtime == null) {
        break missingId;
      }

      id = R.id.vg_disruptions_planned_hint;
      TextView vgDisruptionsPlannedHint = ViewBindings.findChildViewById(rootView, id);
      if (vgDisruptionsPlannedHint == null) {
        break missingId;
      }

      id = R.id.vg_disruptions_realtime_hint;
      TextView vgDisruptionsRealtimeHint = ViewBindings.findChildViewById(rootView, id);
      if (vgDisruptionsRealtimeHint == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityDisruptionBinding((LinearLayout) rootView, disruptionTabBar,
          flDisruptionsPlanned, flNotificationContainer, pbDisruptionsPlanned, pbDisruptionsRealtime,
          rvDisruptionsPlanned, rvDisruptionsRealtime, tvDisruptionPlanned, tvDisruptionRealtime,
          vgDisruptionsPlannedHint, vgDisruptionsRealtimeHint);
    }
    // Reached only through a break. Example: if R.id.fl_disruptions_planned is absent, id still
    // holds that value here, and getResourceName turns it into the package:type/entry name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

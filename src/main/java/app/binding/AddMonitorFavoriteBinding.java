/*
 * Binds the views of the add-monitor-favorite layout, whose root is a RelativeLayout, to final
 * typed fields. inflate creates the tree from the layout resource and passes it to bind. bind
 * looks up each required child by id in a fixed order and throws on the first one it cannot find.
 * The root is exposed twice, as rootView through getRoot and as rootLayout, and both refer to the
 * same instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class AddMonitorFavoriteBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flMonitorFavoriteSave;

  @NonNull
  public final LinearLayout llFavoriteStopButtons;

  @NonNull
  public final ProgressBar pbFavoriteStop;

  @NonNull
  public final ProgressBar pbMonitorFavoriteSave;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RecyclerView rvLineFavorites;

  @NonNull
  public final TextView tvErrorFavoriteStop;

  @NonNull
  public final TextView tvMonitorFavoriteSave;

  public AddMonitorFavoriteBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flMonitorFavoriteSave, @NonNull LinearLayout llFavoriteStopButtons,
      @NonNull ProgressBar pbFavoriteStop, @NonNull ProgressBar pbMonitorFavoriteSave,
      @NonNull RelativeLayout rootLayout, @NonNull RecyclerView rvLineFavorites,
      @NonNull TextView tvErrorFavoriteStop, @NonNull TextView tvMonitorFavoriteSave) {
    this.rootView = rootView;
    this.flMonitorFavoriteSave = flMonitorFavoriteSave;
    this.llFavoriteStopButtons = llFavoriteStopButtons;
    this.pbFavoriteStop = pbFavoriteStop;
    this.pbMonitorFavoriteSave = pbMonitorFavoriteSave;
    this.rootLayout = rootLayout;
    this.rvLineFavorites = rvLineFavorites;
    this.tvErrorFavoriteStop = tvErrorFavoriteStop;
    this.tvMonitorFavoriteSave = tvMonitorFavoriteSave;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddMonitorFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so that bind receives the inflated root itself, since
    // passing true would make inflate return the parent. The optional addView afterwards needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_monitor_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddMonitorFavoriteBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved, so after a break it holds the first id that could not be
    // found.
    int id;
    missingId: {
      id = R.id.fl_monitor_favorite_save;
      FrameLayout flMonitorFavoriteSave = ViewBindings.findChildViewById(rootView, id);
      if (flMonitorFavoriteSave == null) {
        break missingId;
      }

      id = R.id.ll_favorite_stop_buttons;
      LinearLayout llFavoriteStopButtons = ViewBindings.findChildViewById(rootView, id);
      if (llFavoriteStopButtons == null) {
        break missingId;
      }

      // The ids in this layout mix camelCase and snake_case entries. Each lookup uses the id
      // exactly as declared, so renaming an id in the layout means changing it here as well.
      id = R.id.pbFavoriteStop;
      ProgressBar pbFavoriteStop = ViewBindings.findChildViewById(rootView, id);
      if (pbFavoriteStop == null) {
        break missingId;
      }

      id = R.id.pb_monitor_favorite_save;
      ProgressBar pbMonitorFavoriteSave = ViewBindings.findChildViewById(rootView, id);
      if (pbMonitorFavoriteSave == null) {
        break missingId;
      }

      // The root needs no lookup because findChildViewById searches only descendants. The cast
      // throws ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.rv_line_favorites;
      RecyclerView rvLineFavorites = ViewBindings.findChildViewById(rootView, id);
      if (rvLineFavorites == null) {
        break missingId;
      }

      id = R.id.tvErrorFavoriteStop;
      TextView tvErrorFavoriteStop = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorFavoriteStop == null) {
        break missingId;
      }

      id = R.id.tv_monitor_favorite_save;
      TextView tvMonitorFavoriteSave = ViewBindings.findChildViewById(rootView, id);
      if (tvMonitorFavoriteSave == null) {
        break missingId;
      }

      // At this point all seven child lookups have succeeded, so every constructor argument is
      // non-null, as the annotations require.
      return new AddMonitorFavoriteBinding((RelativeLayout) rootView, flMonitorFavoriteSave,
          llFavoriteStopButtons, pbFavoriteStop, pbMonitorFavoriteSave, rootLayout, rvLineFavorites,
          tvErrorFavoriteStop, tvMonitorFavoriteSave);
    }
    // Reports the recorded id by its resource name in a NullPointerException. A layout that lacks
    // a required view therefore fails when bind runs, not when the field is first used.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

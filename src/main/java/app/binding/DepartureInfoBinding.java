/*
 * Holds typed references to the views of a departure-info layout whose root is a RelativeLayout.
 * The static bind method resolves each child by resource ID in a fixed order, stops at the first
 * one not found and throws a NullPointerException naming that ID. When every view is found, it
 * casts the root and passes everything to the constructor. Callers inflate the layout themselves
 * and then call bind, after which getRoot and the public final fields give direct access without
 * further lookups.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class DepartureInfoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBarrierFree;

  @NonNull
  public final ImageView ivRealtime;

  @NonNull
  public final LinearLayout llBarrierFree;

  @NonNull
  public final TextView tvDepartureEndStop;

  @NonNull
  public final TextView tvDeparturePlatform;

  @NonNull
  public final TextView tvDepartureTime;

  /**
   * Looked up from R.id.vBarrierFree, so the field name and the ID differ; renaming either one
   * means keeping the lookup in bind in step.
   */
  @NonNull
  public final View barrierFreeSeparator;

  public DepartureInfoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBarrierFree,
      @NonNull ImageView ivRealtime, @NonNull LinearLayout llBarrierFree,
      @NonNull TextView tvDepartureEndStop, @NonNull TextView tvDeparturePlatform,
      @NonNull TextView tvDepartureTime, @NonNull View barrierFreeSeparator) {
    this.rootView = rootView;
    this.ivBarrierFree = ivBarrierFree;
    this.ivRealtime = ivRealtime;
    this.llBarrierFree = llBarrierFree;
    this.tvDepartureEndStop = tvDepartureEndStop;
    this.tvDeparturePlatform = tvDeparturePlatform;
    this.tvDepartureTime = tvDepartureTime;
    this.barrierFreeSeparator = barrierFreeSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DepartureInfoBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every lookup one shared failure path: break skips the return, and id
    // still holds the ID that just failed. For example, if ivRealtime is the first absent view,
    // the message names that ID even when tvDepartureTime is absent too.
    missingId: {
      // This ID is spelled with a lowercase f, unlike the field it fills.
      id = R.id.ivBarrierfree;
      ImageView ivBarrierFree = ViewBindings.findChildViewById(rootView, id);
      if (ivBarrierFree == null) {
        break missingId;
      }

      id = R.id.ivRealtime;
      ImageView ivRealtime = ViewBindings.findChildViewById(rootView, id);
      if (ivRealtime == null) {
        break missingId;
      }

      id = R.id.llBarrierfree;
      LinearLayout llBarrierFree = ViewBindings.findChildViewById(rootView, id);
      if (llBarrierFree == null) {
        break missingId;
      }

      id = R.id.tvDepartureEndStop;
      TextView tvDepartureEndStop = ViewBindings.findChildViewById(rootView, id);
      if (tvDepartureEndStop == null) {
        break missingId;
      }

      id = R.id.tvDeparturePlatform;
      TextView tvDeparturePlatform = ViewBindings.findChildViewById(rootView, id);
      if (tvDeparturePlatform == null) {
        break missingId;
      }

      id = R.id.tvDepartureTime;
      TextView tvDepartureTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDepartureTime == null) {
        break missingId;
      }

      id = R.id.vBarrierFree;
      View barrierFreeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (barrierFreeSeparator == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a RelativeLayout, and it
      // does so only after all child lookups have succeeded.
      return new DepartureInfoBinding((RelativeLayout) rootView, ivBarrierFree, ivRealtime,
          llBarrierFree, tvDepartureEndStop, tvDeparturePlatform, tvDepartureTime,
          barrierFreeSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

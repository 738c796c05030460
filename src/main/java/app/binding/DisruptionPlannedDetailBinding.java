/*
 * Binds the planned-disruption detail layout, a LinearLayout holding a hint TextView and a
 * description WebView, to final fields. The inflate overloads build the view tree and pass its
 * root to bind. bind looks up both children by id and either returns the binding or throws, naming
 * the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class DisruptionPlannedDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvDisruptionsPlannedHint;

  @NonNull
  public final WebView wvDisruptionDescription;

  public DisruptionPlannedDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDisruptionsPlannedHint, @NonNull WebView wvDisruptionDescription) {
    this.rootView = rootView;
    this.tvDisruptionsPlannedHint = tvDisruptionsPlannedHint;
    this.wvDisruptionDescription = wvDisruptionDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisruptionPlannedDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisruptionPlannedDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false still lets the parent supply layout params for the
    // root. The root is added by hand only on request, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_disruption_planned_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisruptionPlannedDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_disruptions_planned_hint;
      TextView tvDisruptionsPlannedHint = ViewBindings.findChildViewById(rootView, id);
      if (tvDisruptionsPlannedHint == null) {
        break missingId;
      }

      id = R.id.wv_disruption_description;
      WebView wvDisruptionDescription = ViewBindings.findChildViewById(rootView, id);
      if (wvDisruptionDescription == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even when both children
      // were found.
      return new DisruptionPlannedDetailBinding((LinearLayout) rootView, tvDisruptionsPlannedHint,
          wvDisruptionDescription);
    }
    // id still holds the lookup that failed, e.g. the WebView's id when only the hint was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

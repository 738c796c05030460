/*
 * Binds a row with a LinearLayout root that holds a material switch and a divider view. bind looks
 * up both children by id, switch first, and throws with the resource name of the first one that is
 * absent. There is no inflate method, so the caller supplies the view.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class MobilitySwitchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchMaterial cbMobility;

  @NonNull
  public final View divider;

  public MobilitySwitchBinding(@NonNull LinearLayout rootView, @NonNull SwitchMaterial cbMobility,
      @NonNull View divider) {
    this.rootView = rootView;
    this.cbMobility = cbMobility;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobilitySwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cbMobility;
      SwitchMaterial cbMobility = ViewBindings.findChildViewById(rootView, id);
      if (cbMobility == null) {
        break missingId;
      }

      // ArrowRowBinding and ToggleRowBinding use the same vDivider id. The lookup searches only
      // this root's descendants, so each row resolves its own divider.
      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      return new MobilitySwitchBinding((LinearLayout) rootView, cbMobility, vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

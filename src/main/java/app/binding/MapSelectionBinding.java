/*
 * Binds the map style selection screen: a preview image, four radio buttons and a radio group,
 * under a ConstraintLayout root. inflate creates the tree from the layout resource and passes it
 * to bind. bind resolves the children by ID in a fixed order and stops at the first one absent,
 * throwing a NullPointerException with that resource name. The binding only holds references; no
 * listeners or checked state are set here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class MapSelectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView mapPreview;

  @NonNull
  public final RadioButton basemapButton;

  @NonNull
  public final RadioButton detailedButton;

  @NonNull
  public final RadioButton satelliteButton;

  @NonNull
  public final RadioButton simpleButton;

  /**
   * Looked up as a separate view; bind does not check that the four buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup mapStyleGroup;

  public MapSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView mapPreview, @NonNull RadioButton basemapButton,
      @NonNull RadioButton detailedButton, @NonNull RadioButton satelliteButton,
      @NonNull RadioButton simpleButton, @NonNull RadioGroup mapStyleGroup) {
    this.rootView = rootView;
    this.mapPreview = mapPreview;
    this.basemapButton = basemapButton;
    this.detailedButton = detailedButton;
    this.satelliteButton = satelliteButton;
    this.simpleButton = simpleButton;
    this.mapStyleGroup = mapStyleGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the layout root; the parent, if
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_settings_map_selection, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView cannot be called.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapSelectionBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    // Lookup order is preview, then the four buttons, then the group. With several views missing,
    // only the first in this order is named in the exception.
    missingId: {
      id = R.id.ivMapPreview;
      AppCompatImageView mapPreview = ViewBindings.findChildViewById(rootView, id);
      if (mapPreview == null) {
        break missingId;
      }

      id = R.id.rbBasemap;
      RadioButton basemapButton = ViewBindings.findChildViewById(rootView, id);
      if (basemapButton == null) {
        break missingId;
      }

      id = R.id.rbGoogleDetailed;
      RadioButton detailedButton = ViewBindings.findChildViewById(rootView, id);
      if (detailedButton == null) {
        break missingId;
      }

      id = R.id.rbGoogleSatellite;
      RadioButton satelliteButton = ViewBindings.findChildViewById(rootView, id);
      if (satelliteButton == null) {
        break missingId;
      }

      id = R.id.rbGoogleSimple;
      RadioButton simpleButton = ViewBindings.findChildViewById(rootView, id);
      if (simpleButton == null) {
        break missingId;
      }

      id = R.id.rgMapStyle;
      RadioGroup mapStyleGroup = ViewBindings.findChildViewById(rootView, id);
      if (mapStyleGroup == null) {
        break missingId;
      }

      // The root cast is the last check; a root of another type throws ClassCastException rather
      // than the NullPointerException below.
      return new MapSelectionBinding((ConstraintLayout) rootView, mapPreview, basemapButton,
          detailedButton, satelliteButton, simpleButton, mapStyleGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

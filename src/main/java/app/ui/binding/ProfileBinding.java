/*
 * Binds a profile screen rooted at a ConstraintLayout holding an image, two row layouts, an inner
 * content ConstraintLayout, a TextView and two included sub-layouts. bind visits seven ids in a
 * fixed order. For each include it first checks that the view exists, then immediately wraps it
 * with ItemDetailBinding.bind or ViewPairBinding.bind and keeps the nested binding instead of the
 * raw view. The first lookup that returns null ends the labeled block, and its id is reported in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class ProfileBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView profileImage;

  /**
   * Nested binding over the included detail view; its children are reached through it, not through
   * this class.
   */
  @NonNull
  public final ItemDetailBinding profileDetail;

  @NonNull
  public final LinearLayout profileFirstRow;

  @NonNull
  public final LinearLayout profileSecondRow;

  /**
   * A second ConstraintLayout below the root, distinct from rootView.
   */
  @NonNull
  public final ConstraintLayout profileContent;

  @NonNull
  public final TextView profileText;

  @NonNull
  public final ViewPairBinding profilePair;

  public ProfileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView profileImage,
      @NonNull ItemDetailBinding profileDetail, @NonNull LinearLayout profileFirstRow,
      @NonNull LinearLayout profileSecondRow, @NonNull ConstraintLayout profileContent,
      @NonNull TextView profileText, @NonNull ViewPairBinding profilePair) {
    this.rootView = rootView;
    this.profileImage = profileImage;
    this.profileDetail = profileDetail;
    this.profileFirstRow = profileFirstRow;
    this.profileSecondRow = profileSecondRow;
    this.profileContent = profileContent;
    this.profileText = profileText;
    this.profilePair = profilePair;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.profileImage;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profileDetail;
      View profileDetail = ViewBindings.findChildViewById(rootView, id);
      if (profileDetail == null) {
        break missingId;
      }
      // Binding the include right away means a problem inside it is raised before the later rows,
      // content and text are looked up.
      ItemDetailBinding binding_profileDetail = ItemDetailBinding.bind(profileDetail);

      id = R.id.profileFirstRow;
      LinearLayout profileFirstRow = ViewBindings.findChildViewById(rootView, id);
      if (profileFirstRow == null) {
        break missingId;
      }

      id = R.id.profileSecondRow;
      LinearLayout profileSecondRow = ViewBindings.findChildViewById(rootView, id);
      if (profileSecondRow == null) {
        break missingId;
      }

      id = R.id.profileContent;
      ConstraintLayout profileContent = ViewBindings.findChildViewById(rootView, id);
      if (profileContent == null) {
        break missingId;
      }

      id = R.id.profileText;
      TextView profileText = ViewBindings.findChildViewById(rootView, id);
      if (profileText == null) {
        break missingId;
      }

      id = R.id.profilePair;
      View profilePair = ViewBindings.findChildViewById(rootView, id);
      if (profilePair == null) {
        break missingId;
      }
      // Last nested bind; it runs only once every earlier view and the detail include have been
      // resolved.
      ViewPairBinding binding_profilePair = ViewPairBinding.bind(profilePair);

      // The cast needs the view given to bind to be the ConstraintLayout root itself.
      return new ProfileBinding((ConstraintLayout) rootView, profileImage, binding_profileDetail,
          profileFirstRow, profileSecondRow, profileContent, profileText, binding_profilePair);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

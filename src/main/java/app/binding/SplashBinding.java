/*
 * Binds the splash screen layout under a FrameLayout root: a retry button and retry layout, a
 * card, a ComposeView container, several images, a progress bar and a description text. There are
 * two inflate paths, one taking only an inflater and one taking parent and attach flags. Both end
 * in bind, which can also be called directly with an existing view. bind finds all nine children
 * by ID in order and throws a NullPointerException naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

import com.google.android.material.button.MaterialButton;

public final class SplashBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final ConstraintLayout retryLayout;

  @NonNull
  public final CardView splashCard;

  /**
   * A ComposeView is a View that hosts Compose content; bind only finds it, so any content must be
   * set by the caller, for example through setContent.
   */
  @NonNull
  public final ComposeView updateScreenContainer;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView operatorLogo;

  @NonNull
  public final TextView description;

  /**
   * imageView4, image and operatorLogo are all ImageViews, so the argument order used in bind must
   * line up with these parameters or the references are silently swapped.
   */
  public SplashBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton retryButton,
      @NonNull ConstraintLayout retryLayout, @NonNull CardView splashCard,
      @NonNull ComposeView updateScreenContainer, @NonNull ImageView imageView4,
      @NonNull ImageView image, @NonNull ProgressBar progress, @NonNull ImageView operatorLogo,
      @NonNull TextView description) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.retryLayout = retryLayout;
    this.splashCard = splashCard;
    this.updateScreenContainer = updateScreenContainer;
    this.imageView4 = imageView4;
    this.image = image;
    this.progress = progress;
    this.operatorLogo = operatorLogo;
    this.description = description;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root is returned unattached and the
    // inflater cannot derive layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here; attaching is handled below so the returned view stays the
    // inflated root.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // The one-argument overload passes false, so it never reaches addView with its null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run from the retry button through to the description text; the first null breaks out
    // with id still set to that view's ID.
    missingId: {
      id = R.id.btnRetry;
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.clRetry;
      ConstraintLayout retryLayout = ViewBindings.findChildViewById(rootView, id);
      if (retryLayout == null) {
        break missingId;
      }

      id = R.id.cvSplashScreen;
      CardView splashCard = ViewBindings.findChildViewById(rootView, id);
      if (splashCard == null) {
        break missingId;
      }

      id = R.id.cv_update_screen_container;
      ComposeView updateScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (updateScreenContainer == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.splash_operator_logo;
      ImageView operatorLogo = ViewBindings.findChildViewById(rootView, id);
      if (operatorLogo == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The root cast happens only after all nine lookups succeed; a non-FrameLayout root throws
      // ClassCastException instead of the missing-view exception.
      return new SplashBinding((FrameLayout) rootView, retryButton, retryLayout, splashCard,
          updateScreenContainer, imageView4, image, progress, operatorLogo, description);
    }
    // Only reached via a break, so id always holds an ID that was just searched for and came back
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

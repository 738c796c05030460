/*
 * Exposes the views of the scroll_detail layout as final fields. Its ScrollView root holds cards,
 * icons, progress bars, an overlay layout and labels, alongside a progress button. inflate builds
 * the tree from the layout resource, optionally attaches it, and passes the root to bind. bind
 * resolves eighteen child ids one after another and either returns a binding or throws on the
 * first id that yields null. The binding only keeps references and does no work after
 * construction, so any change to view state goes through its fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;
import at.upstream.salsa.custom.ProgressButton;

public final class ScrollDetailBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ProgressButton progressButton;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final CardView firstCard;

  @NonNull
  public final CardView secondCard;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final ProgressBar firstProgress;

  @NonNull
  public final ProgressBar secondProgress;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final TextView fifthLabel;

  public ScrollDetailBinding(@NonNull ScrollView rootView,
      @NonNull ProgressButton progressButton, @NonNull LinearLayout headerLayout,
      @NonNull CardView firstCard, @NonNull CardView secondCard, @NonNull ImageView logoImage,
      @NonNull ImageButton closeButton, @NonNull ImageView firstIcon, @NonNull ImageView secondIcon,
      @NonNull LinearLayout firstLayout, @NonNull LinearLayout secondLayout,
      @NonNull ProgressBar firstProgress, @NonNull ProgressBar secondProgress,
      @NonNull RelativeLayout overlayLayout, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel, @NonNull TextView thirdLabel, @NonNull TextView fourthLabel,
      @NonNull TextView fifthLabel) {
    this.rootView = rootView;
    this.progressButton = progressButton;
    this.headerLayout = headerLayout;
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.logoImage = logoImage;
    this.closeButton = closeButton;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.firstProgress = firstProgress;
    this.secondProgress = secondProgress;
    this.overlayLayout = overlayLayout;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params during inflation. The returned View
    // is the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.scroll_detail, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView, before any
    // child lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Because attaching comes before bind, a missing id throws after the root is already in the
    // parent, leaving it attached without a binding.
    return bind(root);
  }

  @NonNull
  public static ScrollDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.C;
      // The lookup result is cast to the custom ProgressButton class on assignment, so a view with
      // this id of a different class throws ClassCastException rather than breaking out.
      ProgressButton progressButton = ViewBindings.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      id = R.id.B0;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.C0;
      CardView firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = R.id.D0;
      CardView secondCard = ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }

      id = R.id.c2;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.d2;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.l2;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.C2;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.D3;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.I3;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.c4;
      ProgressBar firstProgress = ViewBindings.findChildViewById(rootView, id);
      if (firstProgress == null) {
        break missingId;
      }

      id = R.id.f4;
      ProgressBar secondProgress = ViewBindings.findChildViewById(rootView, id);
      if (secondProgress == null) {
        break missingId;
      }

      id = R.id.M4;
      RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.M6;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.X6;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.Y6;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.J7;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = R.id.K7;
      TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      // All eighteen lookups must succeed before the root is cast to ScrollView. The argument
      // order must match the constructor's parameter list exactly, because several neighbours
      // share a type (two CardViews, two ProgressBars, five TextViews) and a swap would still
      // compile.
      return new ScrollDetailBinding((ScrollView) rootView, progressButton, headerLayout, firstCard,
          secondCard, logoImage, closeButton, firstIcon, secondIcon, firstLayout, secondLayout,
          firstProgress, secondProgress, overlayLayout, firstLabel, secondLabel, thirdLabel,
          fourthLabel, fifthLabel);
    }
    // For example, if every view through the overlay layout is found but the first label is not,
    // id was last set to R.id.M6 and the message names that resource. The later labels are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

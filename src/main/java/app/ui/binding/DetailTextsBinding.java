/*
 * Gives typed access to a ConstraintLayout-rooted layout with a plain View, detailView, and five
 * TextViews. bind resolves them one by one in declaration order. The shared local id is updated
 * before each lookup, so when a lookup yields null and control breaks out of the labeled block,
 * the code after it can report exactly which view was missing. On success it returns a binding
 * whose fields reference the views already in the hierarchy.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class DetailTextsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed only as View, so any view class with this id satisfies bind; callers needing a specific
   * subclass must cast.
   */
  @NonNull
  public final View detailView;

  @NonNull
  public final TextView detailFirstText;

  @NonNull
  public final TextView detailSecondText;

  @NonNull
  public final TextView detailThirdText;

  @NonNull
  public final TextView detailFourthText;

  @NonNull
  public final TextView detailFifthText;

  public DetailTextsBinding(@NonNull ConstraintLayout rootView, @NonNull View detailView,
      @NonNull TextView detailFirstText, @NonNull TextView detailSecondText,
      @NonNull TextView detailThirdText, @NonNull TextView detailFourthText,
      @NonNull TextView detailFifthText) {
    this.rootView = rootView;
    this.detailView = detailView;
    this.detailFirstText = detailFirstText;
    this.detailSecondText = detailSecondText;
    this.detailThirdText = detailThirdText;
    this.detailFourthText = detailFourthText;
    this.detailFifthText = detailFifthText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailTextsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // detailView is checked before any text, so a layout lacking it fails here even if every
      // text exists.
      id = R.id.detailView;
      View detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.detailFirstText;
      TextView detailFirstText = ViewBindings.findChildViewById(rootView, id);
      if (detailFirstText == null) {
        break missingId;
      }

      id = R.id.detailSecondText;
      TextView detailSecondText = ViewBindings.findChildViewById(rootView, id);
      if (detailSecondText == null) {
        break missingId;
      }

      id = R.id.detailThirdText;
      TextView detailThirdText = ViewBindings.findChildViewById(rootView, id);
      if (detailThirdText == null) {
        break missingId;
      }

      id = R.id.detailFourthText;
      TextView detailFourthText = ViewBindings.findChildViewById(rootView, id);
      if (detailFourthText == null) {
        break missingId;
      }

      id = R.id.detailFifthText;
      TextView detailFifthText = ViewBindings.findChildViewById(rootView, id);
      if (detailFifthText == null) {
        break missingId;
      }

      return new DetailTextsBinding((ConstraintLayout) rootView, detailView, detailFirstText,
          detailSecondText, detailThirdText, detailFourthText, detailFifthText);
    }
    // Reached only through a break; getResourceName turns the int id into its full resource name,
    // of the form package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a card layout whose root is a MaterialCardView holding one ImageView and five TextViews,
 * and exposes each as a final field. bind checks the six children in order, the image first and
 * then the texts from first to fifth. As soon as one lookup returns null, control jumps out of the
 * labeled block with id still holding that view's id, and the exception message names it. The
 * object is constructed only after all six are found, so a binding returned by bind holds every
 * child.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

import com.google.android.material.card.MaterialCardView;

public final class CardItemBinding3 implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView cardFirstText;

  @NonNull
  public final TextView cardSecondText;

  @NonNull
  public final TextView cardThirdText;

  @NonNull
  public final TextView cardFourthText;

  @NonNull
  public final TextView cardFifthText;

  public CardItemBinding3(@NonNull MaterialCardView rootView, @NonNull ImageView cardImage,
      @NonNull TextView cardFirstText, @NonNull TextView cardSecondText,
      @NonNull TextView cardThirdText, @NonNull TextView cardFourthText,
      @NonNull TextView cardFifthText) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.cardFirstText = cardFirstText;
    this.cardSecondText = cardSecondText;
    this.cardThirdText = cardThirdText;
    this.cardFourthText = cardFourthText;
    this.cardFifthText = cardFifthText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding3 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cardImage;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.cardFirstText;
      TextView cardFirstText = ViewBindings.findChildViewById(rootView, id);
      if (cardFirstText == null) {
        break missingId;
      }

      id = R.id.cardSecondText;
      TextView cardSecondText = ViewBindings.findChildViewById(rootView, id);
      if (cardSecondText == null) {
        break missingId;
      }

      id = R.id.cardThirdText;
      TextView cardThirdText = ViewBindings.findChildViewById(rootView, id);
      if (cardThirdText == null) {
        break missingId;
      }

      id = R.id.cardFourthText;
      TextView cardFourthText = ViewBindings.findChildViewById(rootView, id);
      if (cardFourthText == null) {
        break missingId;
      }

      // If, say, both the fourth and fifth texts are absent, the error names only the fourth,
      // because checking stops at the first null.
      id = R.id.cardFifthText;
      TextView cardFifthText = ViewBindings.findChildViewById(rootView, id);
      if (cardFifthText == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be the MaterialCardView root itself, not one
      // of its children.
      return new CardItemBinding3((MaterialCardView) rootView, cardImage, cardFirstText,
          cardSecondText, cardThirdText, cardFourthText, cardFifthText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds direct references to seventeen views of a card layout: a ConstraintLayout root plus two
 * buttons, a chip, two cards, two images, four linear rows, a progress bar and four text views.
 * The static bind method looks up each child by id in a fixed order. Only when every lookup
 * succeeds does it pass the views, with the root, to the constructor. The first absent view ends
 * the search with a NullPointerException naming that id, and getRoot returns the root to callers
 * that work through the ViewBinding interface.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

import com.google.android.material.chip.Chip;

/**
 * Every field is final and assigned once in the constructor, so a binding keeps pointing at the
 * views it was built with, whatever later happens to the hierarchy.
 */
public final class CardSummaryBinding implements ViewBinding {
  
  /**
   * The view passed to bind, kept as its ConstraintLayout type so getRoot can return it without a
   * cast.
   */
  @NonNull
  public final ConstraintLayout rootLayout;
  
  @NonNull
  public final Button primaryButton;
  
  @NonNull
  public final Button secondaryButton;
  
  @NonNull
  public final Chip statusChip;
  
  @NonNull
  public final CardView firstCard;
  
  @NonNull
  public final CardView secondCard;
  
  @NonNull
  public final ImageView iconFirst;
  
  @NonNull
  public final ImageView iconSecond;
  
  @NonNull
  public final LinearLayout rowFirst;
  
  @NonNull
  public final LinearLayout rowSecond;
  
  @NonNull
  public final LinearLayout rowThird;
  
  @NonNull
  public final LinearLayout rowFourth;
  
  @NonNull
  public final ProgressBar progressBar;
  
  @NonNull
  public final TextView textFirst;
  
  @NonNull
  public final TextView textSecond;
  
  @NonNull
  public final TextView textThird;
  
  @NonNull
  public final TextView textFourth;
  
  public CardSummaryBinding(@NonNull ConstraintLayout rootLayout, @NonNull Button primaryButton,
      @NonNull Button secondaryButton, @NonNull Chip statusChip, @NonNull CardView firstCard,
      @NonNull CardView secondCard, @NonNull ImageView iconFirst, @NonNull ImageView iconSecond,
      @NonNull LinearLayout rowFirst, @NonNull LinearLayout rowSecond,
      @NonNull LinearLayout rowThird, @NonNull LinearLayout rowFourth,
      @NonNull ProgressBar progressBar, @NonNull TextView textFirst, @NonNull TextView textSecond,
      @NonNull TextView textThird, @NonNull TextView textFourth) {
    this.rootLayout = rootLayout;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.statusChip = statusChip;
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.rowFirst = rowFirst;
    this.rowSecond = rowSecond;
    this.rowThird = rowThird;
    this.rowFourth = rowFourth;
    this.progressBar = progressBar;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.textThird = textThird;
    this.textFourth = textFourth;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers get the concrete root
   * type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout whose descendants carry all sixteen ids
   * searched below, or this method throws instead of returning.
   */
  @NonNull
  public static CardSummaryBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id of the
    // lookup that failed and can be named in the exception.
    int id;
    // Each step stores its id in id before searching, and a null result breaks out of this block,
    // skipping the constructor. For example, if both buttons and the chip are found but the first
    // card is not, the break happens at that check with id holding the card's id.
    missingId: {
      id = R.id.a0;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing matches. Its generic result is cast to the declared type, so a view of
      // another class with this id throws ClassCastException.
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.b0;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.t0;
      Chip statusChip = ViewBindings.findChildViewById(rootView, id);
      if (statusChip == null) {
        break missingId;
      }

      id = R.id.E0;
      CardView firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = R.id.F0;
      CardView secondCard = ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }

      id = R.id.q2;
      ImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
      if (iconFirst == null) {
        break missingId;
      }

      id = R.id.t2;
      ImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
      if (iconSecond == null) {
        break missingId;
      }

      id = R.id.r3;
      LinearLayout rowFirst = ViewBindings.findChildViewById(rootView, id);
      if (rowFirst == null) {
        break missingId;
      }

      id = R.id.u3;
      LinearLayout rowSecond = ViewBindings.findChildViewById(rootView, id);
      if (rowSecond == null) {
        break missingId;
      }

      id = R.id.v3;
      LinearLayout rowThird = ViewBindings.findChildViewById(rootView, id);
      if (rowThird == null) {
        break missingId;
      }

      id = R.id.M3;
      LinearLayout rowFourth = ViewBindings.findChildViewById(rootView, id);
      if (rowFourth == null) {
        break missingId;
      }

      id = R.id.d4;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.b8;
      TextView textFirst = ViewBindings.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }

      id = R.id.s8;
      TextView textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        break missingId;
      }

      id = R.id.R8;
      TextView textThird = ViewBindings.findChildViewById(rootView, id);
      if (textThird == null) {
        break missingId;
      }

      id = R.id.S8;
      TextView textFourth = ViewBindings.findChildViewById(rootView, id);
      if (textFourth == null) {
        break missingId;
      }

      // The cast assumes the caller passed the layout's ConstraintLayout root; any other root type
      // throws ClassCastException here, after all lookups have succeeded.
      return new CardSummaryBinding((ConstraintLayout) rootView, primaryButton, secondaryButton,
          statusChip, firstCard, secondCard, iconFirst, iconSecond, rowFirst, rowSecond, rowThird,
          rowFourth, progressBar, textFirst, textSecond, textThird, textFourth);
    }
    // Reached only through a break. getResourceName turns the failing integer id into its resource
    // name, so the message reads as a name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the detail2 layout into one object of final fields: a FrameLayout root with a
 * ProgressButton, plain views and seven included sub-layouts. bind finds each required view in a
 * fixed order, wraps each included root in its own binding class and stops at the first absent
 * one. inflate builds the layout and then calls bind. Once built, the binding only hands out the
 * references it captured.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;
import at.upstream.salsa.custom.ProgressButton;

import com.google.android.material.card.MaterialCardView;

public final class DetailBinding2 implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ProgressButton progressButton;

  /**
   * Wraps the included view found under detail2_first_view_pair; secondViewPair uses the same
   * binding class on a different view.
   */
  @NonNull
  public final ViewPairBinding firstViewPair;

  @NonNull
  public final ViewPairBinding secondViewPair;

  @NonNull
  public final ProfileFormBinding profileForm;

  @NonNull
  public final ImageTextBinding imageText;

  @NonNull
  public final FooterBinding footer;

  @NonNull
  public final SectionBookingBinding sectionBooking;

  @NonNull
  public final SummaryRowBinding summaryRow;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  public DetailBinding2(@NonNull FrameLayout rootView, @NonNull ProgressButton progressButton,
      @NonNull ViewPairBinding firstViewPair, @NonNull ViewPairBinding secondViewPair,
      @NonNull ProfileFormBinding profileForm, @NonNull ImageTextBinding imageText,
      @NonNull FooterBinding footer, @NonNull SectionBookingBinding sectionBooking,
      @NonNull SummaryRowBinding summaryRow, @NonNull LinearLayout linearLayout,
      @NonNull MaterialCardView cardView, @NonNull TextView firstTextView,
      @NonNull TextView secondTextView) {
    this.rootView = rootView;
    this.progressButton = progressButton;
    this.firstViewPair = firstViewPair;
    this.secondViewPair = secondViewPair;
    this.profileForm = profileForm;
    this.imageText = imageText;
    this.footer = footer;
    this.sectionBooking = sectionBooking;
    this.summaryRow = summaryRow;
    this.linearLayout = linearLayout;
    this.cardView = cardView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailBinding2 bind(@NonNull View rootView) {
    // Set before each lookup, so when a break leaves the block it still holds the ID of the view
    // that was not found; the code after the block reads it to build the message.
    int id;
    // Every break inside this labeled block skips the constructor and falls through to the
    // exception below; the block is left normally only through the return.
    missingId: {
      id = R.id.detail2_progress_button;
      ProgressButton progressButton = ViewBindings.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      // Included layouts are first found as plain Views by their include ID and checked for null
      // here, and only then handed to the nested binding's bind as its root.
      id = R.id.detail2_first_view_pair;
      View deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }
      // Nothing here catches what ViewPairBinding.bind throws, so a failure inside the included
      // layout leaves this method with that binding's own exception, not the one below.
      ViewPairBinding firstViewPair = ViewPairBinding.bind(deleteAccountButton);

      id = R.id.detail2_second_view_pair;
      View deleteAccountButtonAnnd = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButtonAnnd == null) {
        break missingId;
      }
      ViewPairBinding secondViewPair = ViewPairBinding.bind(deleteAccountButtonAnnd);

      id = R.id.detail2_profile_form;
      View deleteAccountContainer = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountContainer == null) {
        break missingId;
      }
      ProfileFormBinding profileForm = ProfileFormBinding.bind(deleteAccountContainer);

      id = R.id.detail2_image_text;
      View deleteAccountMessage = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountMessage == null) {
        break missingId;
      }
      ImageTextBinding imageText = ImageTextBinding.bind(deleteAccountMessage);

      id = R.id.detail2_footer;
      View deleteAccountRow = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountRow == null) {
        break missingId;
      }
      FooterBinding footer = FooterBinding.bind(deleteAccountRow);

      id = R.id.detail2_section_booking;
      View deleteAccountSpace = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountSpace == null) {
        break missingId;
      }
      SectionBookingBinding sectionBooking = SectionBookingBinding.bind(deleteAccountSpace);

      id = R.id.detail2_summary_row;
      View deleteAccountSpacePairingContainer = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountSpacePairingContainer == null) {
        break missingId;
      }
      SummaryRowBinding summaryRow = SummaryRowBinding.bind(deleteAccountSpacePairingContainer);

      // The last four views are direct lookups with no nested binding. The order of checks decides
      // which ID is reported when several are absent: with both the card and the second text view
      // missing, only detail2_card_view is named.
      id = R.id.detail2_linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.detail2_card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.detail2_first_text_view;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.detail2_second_text_view;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      // The root must be a FrameLayout. This cast is reached only after all twelve lookups
      // succeed, so if the root has the wrong type and a child is also missing, the missing child
      // is reported first.
      return new DetailBinding2((FrameLayout) rootView, progressButton, firstViewPair,
          secondViewPair, profileForm, imageText, footer, sectionBooking, summaryRow,
          linearLayout, cardView, firstTextView, secondTextView);
    }
    // getResourceName turns the integer ID into a package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DetailBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout parameters while inflating; attachToParent true needs a non-null
    // parent, since addView is called on it.
    View root = inflater.inflate(R.layout.detail2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

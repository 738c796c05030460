/*
 * Gathers the views of a detail screen held in a FrameLayout root. Plain widgets such as a button,
 * progress bar, scroll view, list and text are mixed with six nested sections, each wrapped in its
 * own binding class. inflate builds the view tree from the detail_screen layout, optionally adds
 * it to a parent, then hands it to bind. bind finds each child by id, wraps the nested sections
 * through their own bind methods, and throws if any id is absent. All fields are final and are set
 * once by the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

import com.airbnb.epoxy.EpoxyRecyclerView;

public final class DetailScreenBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button detailButton;

  /**
   * The nested section is found by the id detail_pair; its inner views are reached through this
   * binding, not through fields of this class.
   */
  @NonNull
  public final PairBinding detailPair;

  @NonNull
  public final NestedScrollView detailScroll;

  /**
   * This field and detailSecondInfoRow share the InfoRowBinding type but come from two distinct
   * ids, detail_info_row and detail_second_info_row.
   */
  @NonNull
  public final InfoRowBinding detailInfoRow;

  @NonNull
  public final ItemDetailBinding2 detailItem;

  @NonNull
  public final SummaryRowBinding detailSummaryRow;

  @NonNull
  public final RelativeTextBinding detailRelativeText;

  @NonNull
  public final InfoRowBinding detailSecondInfoRow;

  @NonNull
  public final ProgressBar detailProgress;

  @NonNull
  public final ViewPairBinding detailViewPair;

  @NonNull
  public final EpoxyRecyclerView detailList;

  @NonNull
  public final TextView detailText;

  /**
   * Parameter order differs from the field declarations: detailViewPair is third and detailPair is
   * last. Any caller passing arguments by position must follow this list, not the field order.
   */
  public DetailScreenBinding(@NonNull FrameLayout rootView, @NonNull Button detailButton,
      @NonNull ViewPairBinding detailViewPair, @NonNull NestedScrollView detailScroll,
      @NonNull InfoRowBinding detailInfoRow, @NonNull ItemDetailBinding2 detailItem,
      @NonNull SummaryRowBinding detailSummaryRow, @NonNull RelativeTextBinding detailRelativeText,
      @NonNull InfoRowBinding detailSecondInfoRow, @NonNull ProgressBar detailProgress,
      @NonNull EpoxyRecyclerView detailList, @NonNull TextView detailText,
      @NonNull PairBinding detailPair) {
    this.rootView = rootView;
    this.detailButton = detailButton;
    this.detailViewPair = detailViewPair;
    this.detailScroll = detailScroll;
    this.detailInfoRow = detailInfoRow;
    this.detailItem = detailItem;
    this.detailSummaryRow = detailSummaryRow;
    this.detailRelativeText = detailRelativeText;
    this.detailSecondInfoRow = detailSecondInfoRow;
    this.detailProgress = detailProgress;
    this.detailList = detailList;
    this.detailText = detailText;
    this.detailPair = detailPair;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the parent supply layout params for the
    // root without adding it; the explicit addView below does the adding. parent must therefore be
    // non-null whenever attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.detail_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on every inflate, so a layout that lacks any required id fails immediately after
    // inflation rather than on first use.
    return bind(root);
  }

  @NonNull
  public static DetailScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before the lookup, so a break leaves the block with id naming the
    // first absent view; lookups after that point are never made.
    missingId: {
      id = R.id.detail_button;
      Button detailButton = ViewBindings.findChildViewById(rootView, id);
      if (detailButton == null) {
        break missingId;
      }

      id = R.id.detail_view_pair;
      View detailViewPairView = ViewBindings.findChildViewById(rootView, id);
      if (detailViewPairView == null) {
        break missingId;
      }
      // Nested sections are found as plain Views and null-checked here. Only then is the found
      // view passed to that section binding's bind.
      ViewPairBinding detailViewPair = ViewPairBinding.bind(detailViewPairView);

      id = R.id.detail_scroll;
      NestedScrollView detailScroll = ViewBindings.findChildViewById(rootView, id);
      if (detailScroll == null) {
        break missingId;
      }

      id = R.id.detail_info_row;
      View detailInfoRowView = ViewBindings.findChildViewById(rootView, id);
      if (detailInfoRowView == null) {
        break missingId;
      }
      InfoRowBinding detailInfoRow = InfoRowBinding.bind(detailInfoRowView);

      id = R.id.detail_item;
      View detailItemView = ViewBindings.findChildViewById(rootView, id);
      if (detailItemView == null) {
        break missingId;
      }
      ItemDetailBinding2 detailItem = ItemDetailBinding2.bind(detailItemView);

      id = R.id.detail_summary_row;
      View detailSummaryRowView = ViewBindings.findChildViewById(rootView, id);
      if (detailSummaryRowView == null) {
        break missingId;
      }
      SummaryRowBinding detailSummaryRow = SummaryRowBinding.bind(detailSummaryRowView);

      id = R.id.detail_relative_text;
      View detailRelativeTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailRelativeTextView == null) {
        break missingId;
      }
      RelativeTextBinding detailRelativeText = RelativeTextBinding.bind(detailRelativeTextView);

      id = R.id.detail_second_info_row;
      View detailSecondInfoRowView = ViewBindings.findChildViewById(rootView, id);
      if (detailSecondInfoRowView == null) {
        break missingId;
      }
      InfoRowBinding detailSecondInfoRow = InfoRowBinding.bind(detailSecondInfoRowView);

      id = R.id.detail_progress;
      ProgressBar detailProgress = ViewBindings.findChildViewById(rootView, id);
      if (detailProgress == null) {
        break missingId;
      }

      id = R.id.detail_list;
      EpoxyRecyclerView detailList = ViewBindings.findChildViewById(rootView, id);
      if (detailList == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.detail_pair;
      View detailPairView = ViewBindings.findChildViewById(rootView, id);
      if (detailPairView == null) {
        break missingId;
      }
      PairBinding detailPair = PairBinding.bind(detailPairView);

      // The cast to FrameLayout assumes the root's type. The arguments follow the constructor's
      // parameter order, with detailViewPair third and detailPair last.
      return new DetailScreenBinding((FrameLayout) rootView, detailButton, detailViewPair,
          detailScroll, detailInfoRow, detailItem, detailSummaryRow, detailRelativeText,
          detailSecondInfoRow, detailProgress, detailList, detailText, detailPair);
    }
    // Reached only via a break. The id still holds the failing lookup, and getResourceName renders
    // it readably, for example as a name ending in detail_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

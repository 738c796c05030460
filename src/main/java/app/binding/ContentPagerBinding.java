/*
 * Holds typed references to the views of the content pager dialog layout: a root frame, a circle
 * page indicator, a card, a close image and an Epoxy recycler list. inflate builds the view tree
 * from that layout resource and hands it to bind. bind looks up each child by ID and fails with a
 * NullPointerException naming the first ID it cannot find. All fields are final and set once in
 * the constructor, so a binding stays tied to the one view tree it was made from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.card.MaterialCardView;

import me.relex.circleindicator.CircleIndicator2;

public final class ContentPagerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CircleIndicator2 indicator;

  @NonNull
  public final MaterialCardView newCard;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final EpoxyRecyclerView contentList;

  public ContentPagerBinding(@NonNull FrameLayout rootView, @NonNull CircleIndicator2 indicator,
      @NonNull MaterialCardView newCard, @NonNull ImageView closeImage,
      @NonNull EpoxyRecyclerView contentList) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.newCard = newCard;
    this.closeImage = closeImage;
    this.contentList = contentList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the next step so the returned view is the inflated root and not the parent.
    View root = inflater.inflate(R.layout.dialog_contentpager, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPagerBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run in this order, so if both the indicator and the card are missing only the
    // indicator's ID is reported.
    missingId: {
      id = R.id.circleIndicator;
      CircleIndicator2 indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.cvNew;
      MaterialCardView newCard = ViewBindings.findChildViewById(rootView, id);
      if (newCard == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.rvContent;
      EpoxyRecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      // The root cast runs only after all four children are found; a root that is not a
      // FrameLayout throws ClassCastException here.
      return new ContentPagerBinding((FrameLayout) rootView, indicator, newCard, closeImage,
          contentList);
    }
    // getResourceName turns the failing integer ID into its full resource name, which is appended
    // to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout with an agree button, an Epoxy list, a close icon and three texts into one object
 * with typed, non-null view fields. bind checks the six children in a fixed order, agree button
 * first and title text last. It throws a NullPointerException with the resource name of the first
 * child that is absent. Only when all six are present does it cast the root to ConstraintLayout
 * and build the binding.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyRecyclerView;

public final class DonateYourDataBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button agreeButton;

  @NonNull
  public final EpoxyRecyclerView dataList;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView moreText;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final TextView titleText;

  public DonateYourDataBinding(@NonNull ConstraintLayout rootView, @NonNull Button agreeButton,
      @NonNull EpoxyRecyclerView dataList, @NonNull ImageView closeIcon, @NonNull TextView moreText,
      @NonNull TextView bodyText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.dataList = dataList;
    this.closeIcon = closeIcon;
    this.moreText = moreText;
    this.bodyText = bodyText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DonateYourDataBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so the failure path knows which view was missing: if tvMore
    // is absent, id still equals R.id.tvMore when the break jumps out.
    int id;
    missingId: {
      id = R.id.btnAgree;
      Button agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.donateyourdataView;
      EpoxyRecyclerView dataList = ViewBindings.findChildViewById(rootView, id);
      if (dataList == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast to ConstraintLayout assumes the layout root has that type; any other root throws
      // ClassCastException here, after all lookups have passed.
      return new DonateYourDataBinding((ConstraintLayout) rootView, agreeButton, dataList,
          closeIcon, moreText, bodyText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

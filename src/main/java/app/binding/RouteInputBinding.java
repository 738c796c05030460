/*
 * Holds typed references to the route input screen's views under a LinearLayout root. These
 * include two TextInputEditText fields with their HintLessTextInputLayout wrappers, two
 * EpoxyRecyclerView lists, progress bars, frame and linear containers, dividers and text views.
 * inflate() builds the layout and hands its root to bind(). bind() looks up 31 children by
 * resource id and casts the root to LinearLayout for both rootView and llContent. Any absent child
 * makes bind() throw a NullPointerException naming that child's resource, so bind() returns only
 * when every looked-up view was found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.citymobil.feature.route.input.HintLessTextInputLayout;
import at.upstream.core.ui.UnderlineTextView;
import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * A view binding for {@link R.layout#fragment_route_input}
 */
public final class RouteInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar animatedProgressBar;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View dividerEarlier;

  @NonNull
  public final View dividerLater;

  @NonNull
  public final View dividerNow;

  @NonNull
  public final TextInputEditText etLocationFrom;

  @NonNull
  public final TextInputEditText etLocationTo;

  @NonNull
  public final FrameLayout flEarlier;

  @NonNull
  public final FrameLayout flLater;

  @NonNull
  public final FrameLayout flProgressBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivChangeTime;

  @NonNull
  public final ImageView ivFromCurrLocation;

  @NonNull
  public final ImageView ivSwitchLocations;

  @NonNull
  public final LinearLayout llChangeTime;

  /**
   * Declared as ConstraintLayout, so the view with this id must be a ConstraintLayout, or its
   * lookup in bind() throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llLocations;

  /**
   * This is the same object as rootView, not a separate child.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llTimeData;

  @NonNull
  public final ProgressBar pbEarlier;

  @NonNull
  public final ProgressBar pbLater;

  @NonNull
  public final EpoxyRecyclerView rvResultsFrom;

  @NonNull
  public final EpoxyRecyclerView rvResultsTo;

  /**
   * Held as a plain View, unlike animatedProgressBar, which is a ProgressBar. Only View methods
   * are available here without a cast.
   */
  @NonNull
  public final View staticProgressBar;

  @NonNull
  public final HintLessTextInputLayout tilLocationFrom;

  @NonNull
  public final HintLessTextInputLayout tilLocationTo;

  /**
   * tvEarlier, tvLater and tvNow all use UnderlineTextView, while tvSelectedTime is a plain
   * TextView. The layout's views under these ids must match those classes.
   */
  @NonNull
  public final UnderlineTextView tvEarlier;

  @NonNull
  public final UnderlineTextView tvLater;

  @NonNull
  public final UnderlineTextView tvNow;

  @NonNull
  public final TextView tvSelectedTime;

  @NonNull
  public final View vShowResults;

  public RouteInputBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar animatedProgressBar, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View dividerEarlier, @NonNull View dividerLater,
      @NonNull View dividerNow, @NonNull TextInputEditText etLocationFrom,
      @NonNull TextInputEditText etLocationTo, @NonNull FrameLayout flEarlier,
      @NonNull FrameLayout flLater, @NonNull FrameLayout flProgressBar, @NonNull ImageView ivBack,
      @NonNull ImageView ivChangeTime, @NonNull ImageView ivFromCurrLocation,
      @NonNull ImageView ivSwitchLocations, @NonNull LinearLayout llChangeTime,
      @NonNull ConstraintLayout llLocations, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llTimeData,
      @NonNull ProgressBar pbEarlier, @NonNull ProgressBar pbLater,
      @NonNull EpoxyRecyclerView rvResultsFrom, @NonNull EpoxyRecyclerView rvResultsTo,
      @NonNull View staticProgressBar, @NonNull HintLessTextInputLayout tilLocationFrom,
      @NonNull HintLessTextInputLayout tilLocationTo, @NonNull UnderlineTextView tvEarlier,
      @NonNull UnderlineTextView tvLater, @NonNull UnderlineTextView tvNow,
      @NonNull TextView tvSelectedTime, @NonNull View vShowResults) {
    this.rootView = rootView;
    this.animatedProgressBar = animatedProgressBar;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.dividerEarlier = dividerEarlier;
    this.dividerLater = dividerLater;
    this.dividerNow = dividerNow;
    this.etLocationFrom = etLocationFrom;
    this.etLocationTo = etLocationTo;
    this.flEarlier = flEarlier;
    this.flLater = flLater;
    this.flProgressBar = flProgressBar;
    this.ivBack = ivBack;
    this.ivChangeTime = ivChangeTime;
    this.ivFromCurrLocation = ivFromCurrLocation;
    this.ivSwitchLocations = ivSwitchLocations;
    this.llChangeTime = llChangeTime;
    this.llLocations = llLocations;
    this.llContent = llContent;
    this.llTimeData = llTimeData;
    this.pbEarlier = pbEarlier;
    this.pbLater = pbLater;
    this.rvResultsFrom = rvResultsFrom;
    this.rvResultsTo = rvResultsTo;
    this.staticProgressBar = staticProgressBar;
    this.tilLocationFrom = tilLocationFrom;
    this.tilLocationTo = tilLocationTo;
    this.tvEarlier = tvEarlier;
    this.tvLater = tvLater;
    this.tvNow = tvNow;
    this.tvSelectedTime = tvSelectedTime;
    this.vShowResults = vShowResults;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false, so parent only supplies layout parameters and the inflater
   * returns the layout's own root for bind(). When attachToParent is true, the root is added to
   * parent here, so parent must then be non-null or addView throws NullPointerException. With a
   * null parent, the root gets no parent layout parameters.
   */
  @NonNull
  public static RouteInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_route_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up children in field order, except llContent, which is taken from the root. Only the
   * first absent id is reported: for example, if etLocationTo and tvNow are both missing, the
   * message names etLocationTo because it is checked earlier.
   */
  @NonNull
  public static RouteInputBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error below.
    int id;
    // Labeled block: each break skips the return and falls through to the error code after the
    // block, with id still holding the lookup that failed.
    missingId: {
      // The fully qualified R resolves to the same class as the import, so this is an ordinary id
      // lookup like the others.
      id = at.wienerlinien.wienmobillab.R.id.animatedProgressBar;
      // findChildViewById infers its return type from the variable it is assigned to. A view of
      // another class under this id therefore throws ClassCastException here rather than yielding
      // null.
      ProgressBar animatedProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (animatedProgressBar == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.dividerEarlier;
      View dividerEarlier = ViewBindings.findChildViewById(rootView, id);
      if (dividerEarlier == null) {
        break missingId;
      }

      id = R.id.dividerLater;
      View dividerLater = ViewBindings.findChildViewById(rootView, id);
      if (dividerLater == null) {
        break missingId;
      }

      id = R.id.dividerNow;
      View dividerNow = ViewBindings.findChildViewById(rootView, id);
      if (dividerNow == null) {
        break missingId;
      }

      id = R.id.etLocationFrom;
      TextInputEditText etLocationFrom = ViewBindings.findChildViewById(rootView, id);
      if (etLocationFrom == null) {
        break missingId;
      }

      id = R.id.etLocationTo;
      TextInputEditText etLocationTo = ViewBindings.findChildViewById(rootView, id);
      if (etLocationTo == null) {
        break missingId;
      }

      id = R.id.flEarlier;
      FrameLayout flEarlier = ViewBindings.findChildViewById(rootView, id);
      if (flEarlier == null) {
        break missingId;
      }

      id = R.id.flLater;
      FrameLayout flLater = ViewBindings.findChildViewById(rootView, id);
      if (flLater == null) {
        break missingId;
      }

      id = R.id.flProgressBar;
      FrameLayout flProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (flProgressBar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivChangeTime;
      ImageView ivChangeTime = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeTime == null) {
        break missingId;
      }

      id = R.id.ivFromCurrLocation;
      ImageView ivFromCurrLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivFromCurrLocation == null) {
        break missingId;
      }

      id = R.id.ivSwitchLocations;
      ImageView ivSwitchLocations = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchLocations == null) {
        break missingId;
      }

      id = R.id.llChangeTime;
      LinearLayout llChangeTime = ViewBindings.findChildViewById(rootView, id);
      if (llChangeTime == null) {
        break missingId;
      }

      id = R.id.llLocations;
      ConstraintLayout llLocations = ViewBindings.findChildViewById(rootView, id);
      if (llLocations == null) {
        break missingId;
      }

      // llContent is the root itself, cast rather than looked up. A root that is not a
      // LinearLayout throws ClassCastException here, after the first 18 children have already been
      // found.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.llTimeData;
      LinearLayout llTimeData = ViewBindings.findChildViewById(rootView, id);
      if (llTimeData == null) {
        break missingId;
      }

      id = R.id.pbEarlier;
      ProgressBar pbEarlier = ViewBindings.findChildViewById(rootView, id);
      if (pbEarlier == null) {
        break missingId;
      }

      id = R.id.pbLater;
      ProgressBar pbLater = ViewBindings.findChildViewById(rootView, id);
      if (pbLater == null) {
        break missingId;
      }

      id = R.id.rvResultsFrom;
      EpoxyRecyclerView rvResultsFrom = ViewBindings.findChildViewById(rootView, id);
      if (rvResultsFrom == null) {
        break missingId;
      }

      id = R.id.rvResultsTo;
      EpoxyRecyclerView rvResultsTo = ViewBindings.findChildViewById(rootView, id);
      if (rvResultsTo == null) {
        break missingId;
      }

      // Fetched as a plain View, so a view of any class under this id passes the lookup.
      id = R.id.staticProgressBar;
      View staticProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (staticProgressBar == null) {
        break missingId;
      }

      // Both text input layouts are checked after the result lists. A missing tilLocationFrom is
      // still reported only if all earlier lookups succeeded.
      id = R.id.tilLocationFrom;
      HintLessTextInputLayout tilLocationFrom = ViewBindings.findChildViewById(rootView, id);
      if (tilLocationFrom == null) {
        break missingId;
      }

      id = R.id.tilLocationTo;
      HintLessTextInputLayout tilLocationTo = ViewBindings.findChildViewById(rootView, id);
      if (tilLocationTo == null) {
        break missingId;
      }

      id = R.id.tvEarlier;
      UnderlineTextView tvEarlier = ViewBindings.findChildViewById(rootView, id);
      if (tvEarlier == null) {
        break missingId;
      }

      id = R.id.tvLater;
      UnderlineTextView tvLater = ViewBindings.findChildViewById(rootView, id);
      if (tvLater == null) {
        break missingId;
      }

      id = R.id.tvNow;
      UnderlineTextView tvNow = ViewBindings.findChildViewById(rootView, id);
      if (tvNow == null) {
        break missingId;
      }

      id = R.id.tvSelectedTime;
      TextView tvSelectedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedTime == null) {
        break missingId;
      }

      id = R.id.vShowResults;
      View vShowResults = ViewBindings.findChildViewById(rootView, id);
      if (vShowResults == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout again here, so rootView and llContent refer to the same
      // object in the finished holder.
      return new RouteInputBinding((LinearLayout) rootView, animatedProgressBar, divider1, divider2,
          divider3, dividerEarlier, dividerLater, dividerNow, etLocationFrom, etLocationTo,
          flEarlier, flLater, flProgressBar, ivBack, ivChangeTime, ivFromCurrLocation,
          ivSwitchLocations, llChangeTime, llLocations, llContent, llTimeData, pbEarlier, pbLater,
          rvResultsFrom, rvResultsTo, staticProgressBar, tilLocationFrom, tilLocationTo, tvEarlier,
          tvLater, tvNow, tvSelectedTime, vShowResults);
    }
    // getResourceName turns the failing id into its full resource name for the message. It throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // String.concat appends that name to the fixed prefix. For example, a missing tvNow gives the
    // prefix followed by tvNow's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

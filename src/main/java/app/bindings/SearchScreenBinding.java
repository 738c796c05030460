/*
 * Creates or wraps the view tree of a screen whose root is a LinearLayout. Both inflate methods
 * end in bind, which fetches nine child views by id in a fixed order. It passes them, with the
 * root, to a constructor that only stores them, and the root fills both rootView and rootLayout.
 * Callers then reach each view through typed final fields. The first id that is not found ends
 * binding with a NullPointerException naming that resource.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.search.R;

import com.airbnb.epoxy.EpoxyRecyclerView;

public final class SearchScreenBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final ImageView voiceIcon;

  @NonNull
  public final EpoxyRecyclerView recyclerView;

  @NonNull
  public final View shadowView;

  /**
   * Argument order is not field order: progressBar and searchInput come first, and rootLayout2 is
   * the eighth parameter, so position decides which field each argument lands in.
   */
  public SearchScreenBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull EditText searchInput, @NonNull FrameLayout container, @NonNull ImageView searchIcon,
      @NonNull ImageView clearIcon, @NonNull ImageView voiceIcon, @NonNull LinearLayout rootLayout2,
      @NonNull EpoxyRecyclerView recyclerView, @NonNull View divider, @NonNull View shadowView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.searchInput = searchInput;
    this.container = container;
    this.searchIcon = searchIcon;
    this.clearIcon = clearIcon;
    this.voiceIcon = voiceIcon;
    this.rootLayout = rootLayout2;
    this.recyclerView = recyclerView;
    this.divider = divider;
    this.shadowView = shadowView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layoutId = R.layout.a;
    // The inflater is never told to attach. Passing parent only lets it build matching layout
    // params for the root, and the addView below does any attaching.
    View inflatedView = inflater.inflate(layoutId, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
        parent.addView(inflatedView);
    }
    // Pass the inflated View to the bind() method
    return SearchScreenBinding.bind(inflatedView);
  }

  @NonNull
  public static SearchScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.a;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.b;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.d;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.e;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.f;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.g;
      ImageView voiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (voiceIcon == null) {
        break missingId;
      }

      // The cast comes only after six lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException at this point.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.j;
      EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.k;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.n;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      // rootLayout is passed as both the first and the eighth argument, so rootView and rootLayout
      // are one object.
      return new SearchScreenBinding(rootLayout, progressBar, searchInput, container, searchIcon,
          clearIcon, voiceIcon, rootLayout, recyclerView, divider, shadowView);
    }
    // Only reached by a break, with id left at the failed lookup; a missing view at the second
    // lookup, after the first succeeded, reports the resource name of the second id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a FrameLayout that stacks a RecyclerView list, a ProgressBar, a CircleIndicator2 and an
 * included button bar. The button bar is found as a plain view and then passed to
 * ButtonBarBinding.bind, so its field exposes a nested binding rather than the view. Lookups run
 * in a fixed order and stop at the first missing id, which is reported in a NullPointerException.
 * inflate creates the tree from R.layout.pager_layout and routes it through the same bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

import me.relex.circleindicator.CircleIndicator2;

public final class PagerLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CircleIndicator2 pagerIndicator;

  /**
   * Nested binding for the included bar; the bar's own views are reached through this object.
   */
  @NonNull
  public final ButtonBarBinding pagerButtonBar;

  @NonNull
  public final ProgressBar pagerProgress;

  @NonNull
  public final RecyclerView pagerList;

  public PagerLayoutBinding(@NonNull FrameLayout rootView, @NonNull CircleIndicator2 pagerIndicator,
      @NonNull ButtonBarBinding pagerButtonBar, @NonNull ProgressBar pagerProgress,
      @NonNull RecyclerView pagerList) {
    this.rootView = rootView;
    this.pagerIndicator = pagerIndicator;
    this.pagerButtonBar = pagerButtonBar;
    this.pagerProgress = pagerProgress;
    this.pagerList = pagerList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.pagerIndicator;
      CircleIndicator2 pagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicator == null) {
        break missingId;
      }

      id = R.id.pagerButtonBar;
      View pagerButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (pagerButtonBar == null) {
        break missingId;
      }
      // The nested bind runs before the progress bar and list are checked, so anything it throws
      // surfaces ahead of a missing pagerProgress or pagerList.
      ButtonBarBinding binding_pagerButtonBar = ButtonBarBinding.bind(pagerButtonBar);

      id = R.id.pagerProgress;
      ProgressBar pagerProgress = ViewBindings.findChildViewById(rootView, id);
      if (pagerProgress == null) {
        break missingId;
      }

      id = R.id.pagerList;
      RecyclerView pagerList = ViewBindings.findChildViewById(rootView, id);
      if (pagerList == null) {
        break missingId;
      }

      return new PagerLayoutBinding((FrameLayout) rootView, pagerIndicator, binding_pagerButtonBar,
          pagerProgress, pagerList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the FrameLayout root; when parent is
    // given, layout params still come from it.
    View root = inflater.inflate(R.layout.pager_layout, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

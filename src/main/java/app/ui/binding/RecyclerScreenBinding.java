/*
 * Binds a ScrollView-rooted screen holding a ProgressButton, a ProgressBar and an Epoxy recycler
 * view. inflate builds the layout under an optional parent and calls bind. bind checks the three
 * ids in order and fails with a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;
import at.upstream.salsa.custom.ProgressButton;

import com.airbnb.epoxy.EpoxyRecyclerView;

public final class RecyclerScreenBinding implements ViewBinding {
  
  @NonNull
  public final ScrollView rootScroll;
  
  @NonNull
  public final ProgressButton actionButton;
  
  @NonNull
  public final ProgressBar loadingBar;
  
  @NonNull
  public final EpoxyRecyclerView recyclerList;
  
  public RecyclerScreenBinding(@NonNull ScrollView rootScroll,
      @NonNull ProgressButton actionButton, @NonNull ProgressBar loadingBar,
      @NonNull EpoxyRecyclerView recyclerList) {
    this.rootScroll = rootScroll;
    this.actionButton = actionButton;
    this.loadingBar = loadingBar;
    this.recyclerList = recyclerList;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootScroll;
  }

  /**
   * Passing false to inflate keeps the returned view the inflated root, and attaching afterwards
   * with addView means bind receives that root either way. An attachToParent of true requires a
   * non-null parent.
   */
  @NonNull
  public static RecyclerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.g4;
      ProgressButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.k4;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.R4;
      // EpoxyRecyclerView is a RecyclerView subclass and the lookup result is cast to it, so a
      // plain RecyclerView with this id would throw ClassCastException.
      EpoxyRecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      return new RecyclerScreenBinding((ScrollView) rootView, actionButton, loadingBar,
          recyclerList);
    }
    // Reached only after a break, with id naming the first of the three lookups that came back
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

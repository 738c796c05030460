/*
 * Binds a FrameLayout root that holds a single RecyclerView; the root is also exposed as
 * container. inflate creates the view tree from R.layout.fragment_top_info_bar and passes it to
 * bind. bind throws a NullPointerException naming the list's id when the list is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class TopInfoBarBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RecyclerView ticketList;

  public TopInfoBarBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull RecyclerView ticketList) {
    this.rootView = rootView;
    this.container = container;
    this.ticketList = ticketList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopInfoBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The same detach-then-add pattern: parent only lends layout params unless attachToParent is
    // true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_top_info_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopInfoBarBinding bind(@NonNull View rootView) {
    // The root is cast before the lookup, so a root that is not a FrameLayout fails first with
    // ClassCastException. The one cast result serves as both rootView and container.
    FrameLayout container = (FrameLayout) rootView;

    int id = R.id.rvTicketContainer;
    RecyclerView ticketList = ViewBindings.findChildViewById(rootView, id);
    if (ticketList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new TopInfoBarBinding(container, container, ticketList);
  }
}

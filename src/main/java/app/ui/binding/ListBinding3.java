/*
 * Wraps a LinearLayout root and the RecyclerView inside it. With a single required child, bind
 * needs no labeled block and throws directly when the lookup fails.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class ListBinding3 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView listRecycler;

  public ListBinding3(@NonNull LinearLayout rootView, @NonNull RecyclerView listRecycler) {
    this.rootView = rootView;
    this.listRecycler = listRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListBinding3 bind(@NonNull View rootView) {
    int id = R.id.listRecycler;
    RecyclerView listRecycler = ViewBindings.findChildViewById(rootView, id);
    // A null result means no view with this id was found; the message carries its resource name
    // rather than the raw int.
    if (listRecycler == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Requires the root passed in to be a LinearLayout.
    return new ListBinding3((LinearLayout) rootView, listRecycler);
  }
}

/*
 * Binds the contact layout: a progress bar, a recycler view and a text view under a
 * ConstraintLayout root. inflate builds the tree and calls bind, which looks up the three children
 * by id and fails on the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class ContactBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pbContact;

  @NonNull
  public final RecyclerView rvServiceContact;

  @NonNull
  public final TextView tvNoContactDetails;

  public ContactBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar pbContact,
      @NonNull RecyclerView rvServiceContact, @NonNull TextView tvNoContactDetails) {
    this.rootView = rootView;
    this.pbContact = pbContact;
    this.rvServiceContact = rvServiceContact;
    this.tvNoContactDetails = tvNoContactDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false because inflate would otherwise return the parent rather than the new
    // layout root that bind needs. Attaching is done with addView, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactBinding bind(@NonNull View rootView) {
    // Holds the id under lookup. Each break leaves the block with it unchanged, so the error below
    // names exactly that view.
    int id;
    missingId: {
      id = R.id.pbContact;
      ProgressBar pbContact = ViewBindings.findChildViewById(rootView, id);
      if (pbContact == null) {
        break missingId;
      }

      id = R.id.rvServiceContact;
      RecyclerView rvServiceContact = ViewBindings.findChildViewById(rootView, id);
      if (rvServiceContact == null) {
        break missingId;
      }

      id = R.id.tvNoContactDetails;
      TextView tvNoContactDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContactDetails == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. If it is not, ClassCastException
      // is thrown here, after all three lookups have succeeded.
      return new ContactBinding((ConstraintLayout) rootView, pbContact, rvServiceContact,
          tvNoContactDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

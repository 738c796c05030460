/*
 * Holds typed, final references to six views of a layout whose root is a FrameLayout: two
 * LinearLayout groups, two Buttons, a TextView and a RecyclerView. The inflate overloads turn the
 * layout resource into a view tree and pass it to bind. bind resolves each child by id in the
 * order of the constructor's parameters and returns an instance only when all six are present. A
 * missing view ends the bind with a NullPointerException naming that view's resource, so later
 * code can use every field without null checks.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for salsa_fragment_my_profile.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaFragmentMyProfileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout constraintLayoutLogin;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final LinearLayout relativeLayoutProfile;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final Button confirmButton;

  private SalsaFragmentMyProfileBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout constraintLayoutLogin, @NonNull Button actionButton, @NonNull LinearLayout relativeLayoutProfile, @NonNull TextView emptyText, @NonNull RecyclerView itemList, @NonNull Button confirmButton) {
    this.rootView = rootView;
    this.constraintLayoutLogin = constraintLayoutLogin;
    this.actionButton = actionButton;
    this.relativeLayoutProfile = relativeLayoutProfile;
    this.emptyText = emptyText;
    this.itemList = itemList;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaFragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaFragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false inflates using the parent's layout params without adding the
    // view; the addView below does that only on request and so needs a non-null parent.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_fragment_my_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaFragmentMyProfileBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the shared error path, with id
    // still set to the id it was looking for.
    missingId: {
      id = at.upstream.salsa.R.id.constraintLayoutLogin;
      LinearLayout constraintLayoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutLogin == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.relativeLayoutProfile;
      LinearLayout relativeLayoutProfile = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutProfile == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The argument order must match the parameter order, since constraintLayoutLogin and
      // relativeLayoutProfile share one type, as do actionButton and confirmButton, and a swap
      // would still compile.
      return new SalsaFragmentMyProfileBinding((FrameLayout) rootView, constraintLayoutLogin, actionButton, relativeLayoutProfile, emptyText, itemList, confirmButton);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

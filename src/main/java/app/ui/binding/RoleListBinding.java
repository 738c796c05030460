/*
 * Binds a role list screen with a RelativeLayout root. It holds a ConstraintLayout header with a
 * role input and an icon, plus a content area, a footer, a progress bar and a RecyclerView.
 * inflate builds the tree from the role_list layout, optionally attaches it, then calls bind. bind
 * finds each child by id in order and throws naming the first missing one. The root appears both
 * as rootView and as roleListRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;
import at.upstream.salsa.custom.RoleInputEditText;

public final class RoleListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout roleListContent;

  @NonNull
  public final LinearLayout roleListFooter;

  @NonNull
  public final ProgressBar roleListProgress;

  @NonNull
  public final RecyclerView roleListRecycler;

  /**
   * Refers to the same RelativeLayout as rootView, because bind casts the root once and passes it
   * for both; no id lookup backs this field.
   */
  @NonNull
  public final RelativeLayout roleListRoot;

  @NonNull
  public final RoleInputEditText roleListInput;

  @NonNull
  public final ConstraintLayout roleListHeader;

  @NonNull
  public final ImageView roleListIcon;

  /**
   * Parameter order differs from the field order: header, input and icon come before content, and
   * roleListRoot is last. Positional callers must follow this list.
   */
  public RoleListBinding(@NonNull RelativeLayout rootView, @NonNull ConstraintLayout roleListHeader,
      @NonNull RoleInputEditText roleListInput, @NonNull ImageView roleListIcon,
      @NonNull LinearLayout roleListContent, @NonNull LinearLayout roleListFooter,
      @NonNull ProgressBar roleListProgress, @NonNull RecyclerView roleListRecycler,
      @NonNull RelativeLayout roleListRoot) {
    this.rootView = rootView;
    this.roleListContent = roleListContent;
    this.roleListFooter = roleListFooter;
    this.roleListProgress = roleListProgress;
    this.roleListRecycler = roleListRecycler;
    this.roleListRoot = roleListRoot;
    this.roleListInput = roleListInput;
    this.roleListHeader = roleListHeader;
    this.roleListIcon = roleListIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and the root is added below only when
    // attachToParent is true. A null parent with attachToParent true throws a NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.role_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoleListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run header, input, icon, content, footer, progress, recycler. A break exits with id
    // set to the first absent view, and the remaining ids are skipped.
    missingId: {
      id = R.id.role_list_header;
      ConstraintLayout roleListHeader = ViewBindings.findChildViewById(rootView, id);
      if (roleListHeader == null) {
        break missingId;
      }

      id = R.id.role_list_input;
      RoleInputEditText roleListInput = ViewBindings.findChildViewById(rootView, id);
      if (roleListInput == null) {
        break missingId;
      }

      id = R.id.role_list_icon;
      ImageView roleListIcon = ViewBindings.findChildViewById(rootView, id);
      if (roleListIcon == null) {
        break missingId;
      }

      id = R.id.role_list_content;
      LinearLayout roleListContent = ViewBindings.findChildViewById(rootView, id);
      if (roleListContent == null) {
        break missingId;
      }

      id = R.id.role_list_footer;
      LinearLayout roleListFooter = ViewBindings.findChildViewById(rootView, id);
      if (roleListFooter == null) {
        break missingId;
      }

      id = R.id.role_list_progress;
      ProgressBar roleListProgress = ViewBindings.findChildViewById(rootView, id);
      if (roleListProgress == null) {
        break missingId;
      }

      id = R.id.role_list_recycler;
      RecyclerView roleListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (roleListRecycler == null) {
        break missingId;
      }

      // The root cast happens after every lookup succeeded. A non-RelativeLayout root throws
      // ClassCastException here rather than the missing-view error.
      RelativeLayout roleListRoot = (RelativeLayout) rootView;

      // The root is cast again for rootView, and roleListRoot is the same object, so both fields
      // point at one view.
      return new RoleListBinding((RelativeLayout) rootView, roleListHeader, roleListInput,
          roleListIcon, roleListContent, roleListFooter, roleListProgress, roleListRecycler,
          roleListRoot);
    }
    // Only a break reaches here. The message carries the readable resource name of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

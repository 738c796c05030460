/*
 * Binds the views of an already inflated list item whose root is a LinearLayout. bind looks up six
 * child views by id in a fixed order and hands them, with the root, to a constructor that only
 * stores them. Callers then use the typed final fields and getRoot instead of searching the
 * hierarchy again. A missing view stops binding with a NullPointerException that names the
 * resource of the first id not found.
 */
package app.bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.search.R;

import com.google.android.flexbox.FlexboxLayout;

public final class SearchResultItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout flexLayout;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView endIcon;

  @NonNull
  public final TextView titleText;

  /**
   * Parameter order differs from field declaration order: endIcon comes before textContainer, and
   * titleText before subtitleText, so arguments must be matched by position.
   */
  public SearchResultItemBinding(@NonNull LinearLayout rootView, @NonNull FlexboxLayout flexLayout,
      @NonNull ImageView startIcon, @NonNull ImageView endIcon, @NonNull LinearLayout textContainer,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull View divider) {
    this.rootView = rootView;
    this.flexLayout = flexLayout;
    this.startIcon = startIcon;
    this.endIcon = endIcon;
    this.textContainer = textContainer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.c;
      FlexboxLayout flexLayout = ViewBindings.findChildViewById(rootView, id);
      if (flexLayout == null) {
        break missingId;
      }

      id = R.id.h;
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.i;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      // The cast runs only after three lookups have succeeded, so a missing earlier view is
      // reported before a root that is not a LinearLayout can raise ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.l;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.m;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.o;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is passed twice, so textContainer and rootView refer to the same LinearLayout.
      return new SearchResultItemBinding(rootLayout, flexLayout, startIcon, endIcon,
          rootLayout, titleText, subtitleText, divider);
    }
    // Reached only through a break, with id still holding the lookup that returned null; if the
    // second lookup fails, for example, the message names that second id's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

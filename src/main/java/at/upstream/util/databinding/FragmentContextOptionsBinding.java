/*
 * Gives typed access to the views of fragment_context_options. Both inflate overloads build the
 * view tree and pass its root to bind. bind looks up each required child by id, in a fixed order,
 * and throws on the first one that is absent. The root itself must be a LinearLayout, since bind
 * casts it.
 */
package at.upstream.util.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.util.R;

/**
 * Typed handles to the views of fragment_context_options: the list of options between the small
 * and the big close button.
 */
public final class FragmentContextOptionsBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same view that bind received.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCloseBig;

  @NonNull
  public final ImageView ivCloseSmall;

  @NonNull
  public final LinearLayout optionsContainer;

  /**
   * Private, so instances come only from bind after all three children were found.
   */
  private FragmentContextOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCloseBig, @NonNull ImageView ivCloseSmall,
      @NonNull LinearLayout optionsContainer) {
    this.rootView = rootView;
    this.ivCloseBig = ivCloseBig;
    this.ivCloseSmall = ivCloseSmall;
    this.optionsContainer = optionsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContextOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContextOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false so the parent still supplies layout params,
    // and it is added below only when asked. bind then works on the same root either way.
    View root = inflater.inflate(R.layout.fragment_context_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContextOptionsBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a failed lookup it still names the missing
    // view for the exception message.
    int id;
    // The labelled block is left by break at the first missing child. Reaching its end means all
    // three lookups succeeded.
    missingId: {
      id = R.id.ivCloseBig;
      ImageView ivCloseBig = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseBig == null) {
        break missingId;
      }

      id = R.id.ivCloseSmall;
      ImageView ivCloseSmall = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseSmall == null) {
        break missingId;
      }

      id = R.id.optionsContainer;
      LinearLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      return new FragmentContextOptionsBinding((LinearLayout) rootView, ivCloseBig, ivCloseSmall,
          optionsContainer);
    }
    // getResourceName gives the full name, such as "at.upstream.util:id/ivCloseSmall", so the
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

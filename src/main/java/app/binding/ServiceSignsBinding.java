/*
 * Wraps a layout whose LinearLayout root holds a single ComposeView. The one-argument inflate()
 * delegates to the three-argument form with no parent. That form inflates, optionally attaches to
 * the parent, and calls bind(). bind() checks for the ComposeView and throws a
 * NullPointerException naming its id if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

/**
 * A view binding for {@link R.layout#activity_service_signs_and_symbols}
 */
public final class ServiceSignsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ComposeView cvSignsAndSymbolsContainer;

  public ServiceSignsBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView cvSignsAndSymbolsContainer) {
    this.rootView = rootView;
    this.cvSignsAndSymbolsContainer = cvSignsAndSymbolsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is built with no parent layout parameters and
   * is not attached.
   */
  @NonNull
  public static ServiceSignsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceSignsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind() gets the layout's root and not parent. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_service_signs_and_symbols, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceSignsBinding bind(@NonNull View rootView) {
    // With a single child, the id constant is used directly instead of a labeled block, and the
    // error path resolves the same constant.
    ComposeView cvSignsAndSymbolsContainer = ViewBindings.findChildViewById(rootView, R.id.cv_signs_and_symbols_container);
    if (cvSignsAndSymbolsContainer == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.cv_signs_and_symbols_container);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast only after the child is found, so a missing child is reported before a root
    // of the wrong type would cause a ClassCastException.
    return new ServiceSignsBinding((LinearLayout) rootView, cvSignsAndSymbolsContainer);
  }
}

/*
 * Binds a LinearLayout header that carries one TextView, exposing the root under two fields. Only
 * bind exists, so callers must supply a root that is already inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class HeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView textView;

  public HeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout headerLayout,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The cast runs before the child lookup, so a root that is not a LinearLayout fails with
   * ClassCastException even when header_text_view exists.
   */
  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // The root layout is also exposed as its own view field.
    LinearLayout headerLayout = (LinearLayout) rootView;

    int id = R.id.header_text_view;
    TextView textView = ViewBindings.findChildViewById(rootView, id);
    if (textView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Passing headerLayout twice makes rootView and headerLayout the same object, so getRoot and
    // headerLayout return one view.
    return new HeaderBinding(headerLayout, headerLayout, textView);
  }
}

/*
 * Wraps a layout with a plain View root, which bind accepts after a null check and exposes both as
 * the root and as contentView.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewPairBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View contentView;

  public ViewPairBinding(@NonNull View rootView, @NonNull View contentView) {
    this.rootView = rootView;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPairBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is made: contentView is the very same object as rootView, so after bind both
    // fields refer to one view.
    View contentView = rootView;
    return new ViewPairBinding(rootView, contentView);
  }
}

/*
 * Holds typed references to the views of a footer layout whose root is a RelativeLayout. bind
 * looks up six child views by resource id in a fixed order. Only when all six are found does it
 * build an instance through the constructor, and getRoot then returns that root. The first id that
 * cannot be found ends the lookup with a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class FooterBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View topDivider;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView label;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final View footerDivider;

  /**
   * Stores each reference once and checks nothing, so a caller that skips bind must supply the
   * same six non-null views itself.
   */
  public FooterBinding(@NonNull RelativeLayout rootView, @NonNull View topDivider,
      @NonNull ProgressBar progressBar, @NonNull TextView label, @NonNull Button button1,
      @NonNull Button button2, @NonNull View footerDivider) {
    this.rootView = rootView;
    this.topDivider = topDivider;
    this.progressBar = progressBar;
    this.label = label;
    this.button1 = button1;
    this.button2 = button2;
    this.footerDivider = footerDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // Each failed lookup breaks out past the return with id still set to the failed lookup. For
    // example, if topDivider and progressBar are found but R.id.v7 is not, the message names
    // R.id.v7's resource.
    missingId: {
      id = R.id.T3;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.p4;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.v7;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.F7;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.G7;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.i9;
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      // The cast runs only after all six children are found. A root of any other type throws
      // ClassCastException here instead of the missing-view error.
      return new FooterBinding((RelativeLayout) rootView, topDivider, progressBar, label, button1,
          button2, footerDivider);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a ScrollView-rooted layout holding a ProgressButton, two radio buttons, a divider view and
 * five text labels. There are two ways to build one: the inflate overloads create the layout and
 * then call bind, or bind is called on a root that is already inflated. bind looks up nine ids in
 * order and throws a NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;
import at.upstream.salsa.custom.ProgressButton;

public final class RadioOptionsBinding2 implements ViewBinding {
  
  @NonNull
  public final ScrollView rootScroll;
  
  @NonNull
  public final ProgressButton submitButton;
  
  @NonNull
  public final RadioButton radioFirst;
  
  @NonNull
  public final RadioButton radioSecond;
  
  /**
   * Typed only as View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View dividerView;
  
  @NonNull
  public final TextView labelFirst;
  
  @NonNull
  public final TextView labelSecond;
  
  @NonNull
  public final TextView labelThird;
  
  @NonNull
  public final TextView labelFourth;
  
  @NonNull
  public final TextView labelFifth;
  
  public RadioOptionsBinding2(@NonNull ScrollView rootScroll,
      @NonNull ProgressButton submitButton, @NonNull RadioButton radioFirst,
      @NonNull RadioButton radioSecond, @NonNull View dividerView, @NonNull TextView labelFirst,
      @NonNull TextView labelSecond, @NonNull TextView labelThird, @NonNull TextView labelFourth,
      @NonNull TextView labelFifth) {
    this.rootScroll = rootScroll;
    this.submitButton = submitButton;
    this.radioFirst = radioFirst;
    this.radioSecond = radioSecond;
    this.dividerView = dividerView;
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
    this.labelThird = labelThird;
    this.labelFourth = labelFourth;
    this.labelFifth = labelFifth;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootScroll;
  }

  /**
   * Overload with no parent: the root gets no layout params from a parent and is returned
   * detached.
   */
  @NonNull
  public static RadioOptionsBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioOptionsBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the inflated root rather than the parent.
    // The parent is still passed so that the root's layout params are built from it, and attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.radio_options2, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, because addView is
      // called on it.
      parent.addView(root);
    }
    // Binding runs after attaching, so if an id is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static RadioOptionsBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Nine lookups in fixed order; the first null leaves its id in id and breaks to the throw
      // below.
      id = R.id.F1;
      ProgressButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.z4;
      RadioButton radioFirst = ViewBindings.findChildViewById(rootView, id);
      if (radioFirst == null) {
        break missingId;
      }

      id = R.id.A4;
      RadioButton radioSecond = ViewBindings.findChildViewById(rootView, id);
      if (radioSecond == null) {
        break missingId;
      }

      id = R.id.x5;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.N6;
      TextView labelFirst = ViewBindings.findChildViewById(rootView, id);
      if (labelFirst == null) {
        break missingId;
      }

      id = R.id.O6;
      TextView labelSecond = ViewBindings.findChildViewById(rootView, id);
      if (labelSecond == null) {
        break missingId;
      }

      id = R.id.Q6;
      TextView labelThird = ViewBindings.findChildViewById(rootView, id);
      if (labelThird == null) {
        break missingId;
      }

      id = R.id.R6;
      TextView labelFourth = ViewBindings.findChildViewById(rootView, id);
      if (labelFourth == null) {
        break missingId;
      }

      id = R.id.v7;
      TextView labelFifth = ViewBindings.findChildViewById(rootView, id);
      if (labelFifth == null) {
        break missingId;
      }

      // The cast assumes the layout's ScrollView root; calling bind on another root type throws
      // ClassCastException.
      return new RadioOptionsBinding2((ScrollView) rootView, submitButton, radioFirst, radioSecond,
          dividerView, labelFirst, labelSecond, labelThird, labelFourth, labelFifth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

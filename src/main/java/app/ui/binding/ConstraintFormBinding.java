/*
 * Holds typed references to the views of the constraint_form layout, whose root is a
 * ConstraintLayout, plus a nested binding for an included panel. inflate creates the view tree and
 * hands its root to bind, and bind can also be called directly on a tree inflated elsewhere. bind
 * resolves ids one at a time in field order. The first id that resolves to null ends the search
 * with a NullPointerException naming that id's resource. Once built, the instance only carries
 * final references and adds no state of its own.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;
import at.upstream.salsa.custom.ProgressButton;

public final class ConstraintFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final FormBinding4 includedPanel;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final ProgressButton progressButton;

  @NonNull
  public final RadioButton firstRadio;

  @NonNull
  public final RadioButton secondRadio;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final TextView sixthText;

  public ConstraintFormBinding(@NonNull ConstraintLayout rootView, @NonNull Button submitButton,
      @NonNull FormBinding4 includedPanel, @NonNull LinearLayout firstLayout,
      @NonNull LinearLayout secondLayout, @NonNull LinearLayout thirdLayout,
      @NonNull ProgressButton progressButton, @NonNull RadioButton firstRadio,
      @NonNull RadioButton secondRadio, @NonNull ScrollView scrollView, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView fourthText,
      @NonNull TextView fifthText, @NonNull TextView sixthText) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.includedPanel = includedPanel;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.progressButton = progressButton;
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
    this.scrollView = scrollView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false still lets the parent supply layout params for
    // the root. The call then returns the inflated root instead of the parent, and that root is
    // what bind needs.
    View root = inflater.inflate(R.layout.constraint_form, parent, false);
    // Attaching is done by hand after inflation. With attachToParent true, a null parent makes
    // addView throw NullPointerException, so the parent is optional only when not attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing, the root is already in the parent when
    // the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ConstraintFormBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.d0;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.E2;
      // The included layout is looked up as a plain View, because its nested binding types it.
      // This null check covers only the include's root.
      View includedPanel = ViewBindings.findChildViewById(rootView, id);
      if (includedPanel == null) {
        break missingId;
      }
      // FormBinding4.bind runs before the remaining lookups and is not wrapped in any handler, so
      // whatever it throws propagates out of this method unchanged.
      FormBinding4 binding_includedPanel = FormBinding4.bind(includedPanel);

      id = R.id.F2;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.p3;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.C3;
      LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.w4;
      ProgressButton progressButton = ViewBindings.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      id = R.id.B4;
      RadioButton firstRadio = ViewBindings.findChildViewById(rootView, id);
      if (firstRadio == null) {
        break missingId;
      }

      id = R.id.C4;
      RadioButton secondRadio = ViewBindings.findChildViewById(rootView, id);
      if (secondRadio == null) {
        break missingId;
      }

      id = R.id.v5;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.f7;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.x7;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.y7;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.z7;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.A7;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.B7;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded. A root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-id error.
      return new ConstraintFormBinding((ConstraintLayout) rootView, submitButton,
          binding_includedPanel, firstLayout, secondLayout, thirdLayout, progressButton,
          firstRadio, secondRadio, scrollView, firstText, secondText, thirdText, fourthText,
          fifthText, sixthText);
    }
    // id still holds the last value assigned, which is the one whose lookup failed. For example,
    // if the submit button is found but the included panel is not, id equals R.id.E2 and the
    // message names that resource in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, non-null access to the nineteen views of a form whose root is a LinearLayout: nine
 * TextInputEditText fields, one RoleInputEditText and nine TextInputLayout containers. bind looks
 * up each child by resource id, checking the ten edit texts first and the nine layouts after. It
 * passes them to the constructor in that same order. If any lookup returns null, the method stops
 * at once and throws a NullPointerException naming the id that failed, so a partly bound instance
 * is never created.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;
import at.upstream.salsa.custom.RoleInputEditText;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FormBinding4 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextInputEditText input1;

  @NonNull
  public final TextInputEditText input2;

  @NonNull
  public final TextInputEditText input3;

  /**
   * Typed as RoleInputEditText rather than TextInputEditText, so callers get that class's own
   * members without a cast. The view under R.id.R0 must be of that class.
   */
  @NonNull
  public final RoleInputEditText roleInput;

  @NonNull
  public final TextInputEditText input4;

  @NonNull
  public final TextInputEditText input5;

  @NonNull
  public final TextInputEditText input6;

  @NonNull
  public final TextInputEditText input7;

  @NonNull
  public final TextInputEditText input8;

  @NonNull
  public final TextInputEditText input9;

  /**
   * Nothing in this class ties layoutN to inputN. The numbering only mirrors the order of lookups
   * in bind.
   */
  @NonNull
  public final TextInputLayout layout1;

  @NonNull
  public final TextInputLayout layout2;

  @NonNull
  public final TextInputLayout layout3;

  @NonNull
  public final TextInputLayout layout4;

  @NonNull
  public final TextInputLayout layout5;

  @NonNull
  public final TextInputLayout layout6;

  @NonNull
  public final TextInputLayout layout7;

  @NonNull
  public final TextInputLayout layout8;

  @NonNull
  public final TextInputLayout layout9;

  /**
   * Stores the arguments without checks. The parameter order, with roleInput between input3 and
   * input4, must match the argument order of the call in bind or views end up in the wrong fields.
   */
  public FormBinding4(@NonNull LinearLayout rootView, @NonNull TextInputEditText input1,
      @NonNull TextInputEditText input2, @NonNull TextInputEditText input3,
      @NonNull RoleInputEditText roleInput, @NonNull TextInputEditText input4,
      @NonNull TextInputEditText input5, @NonNull TextInputEditText input6,
      @NonNull TextInputEditText input7, @NonNull TextInputEditText input8,
      @NonNull TextInputEditText input9, @NonNull TextInputLayout layout1,
      @NonNull TextInputLayout layout2, @NonNull TextInputLayout layout3,
      @NonNull TextInputLayout layout4, @NonNull TextInputLayout layout5,
      @NonNull TextInputLayout layout6, @NonNull TextInputLayout layout7,
      @NonNull TextInputLayout layout8, @NonNull TextInputLayout layout9) {
    this.rootView = rootView;
    this.input1 = input1;
    this.input2 = input2;
    this.input3 = input3;
    this.roleInput = roleInput;
    this.input4 = input4;
    this.input5 = input5;
    this.input6 = input6;
    this.input7 = input7;
    this.input8 = input8;
    this.input9 = input9;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.layout5 = layout5;
    this.layout6 = layout6;
    this.layout7 = layout7;
    this.layout8 = layout8;
    this.layout9 = layout9;
  }

  /**
   * Narrows ViewBinding's return type to LinearLayout so callers get the concrete root without
   * casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBinding4 bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // id is overwritten before each lookup, so at a break it holds the id that failed. For
    // example, if the first three edit texts are found and R.id.R0 is absent, the thrown message
    // names R.id.R0 and no later id is tried.
    missingId: {
      id = R.id.O0;
      TextInputEditText input1 = ViewBindings.findChildViewById(rootView, id);
      if (input1 == null) {
        break missingId;
      }

      id = R.id.P0;
      TextInputEditText input2 = ViewBindings.findChildViewById(rootView, id);
      if (input2 == null) {
        break missingId;
      }

      id = R.id.Q0;
      TextInputEditText input3 = ViewBindings.findChildViewById(rootView, id);
      if (input3 == null) {
        break missingId;
      }

      id = R.id.R0;
      // findChildViewById is generic, so the found view is cast to RoleInputEditText on
      // assignment. A view of another class under this id raises ClassCastException rather than
      // the missing-view error.
      RoleInputEditText roleInput = ViewBindings.findChildViewById(rootView, id);
      if (roleInput == null) {
        break missingId;
      }

      id = R.id.S0;
      TextInputEditText input4 = ViewBindings.findChildViewById(rootView, id);
      if (input4 == null) {
        break missingId;
      }

      id = R.id.T0;
      TextInputEditText input5 = ViewBindings.findChildViewById(rootView, id);
      if (input5 == null) {
        break missingId;
      }

      id = R.id.U0;
      TextInputEditText input6 = ViewBindings.findChildViewById(rootView, id);
      if (input6 == null) {
        break missingId;
      }

      id = R.id.V0;
      TextInputEditText input7 = ViewBindings.findChildViewById(rootView, id);
      if (input7 == null) {
        break missingId;
      }

      id = R.id.W0;
      TextInputEditText input8 = ViewBindings.findChildViewById(rootView, id);
      if (input8 == null) {
        break missingId;
      }

      id = R.id.X0;
      TextInputEditText input9 = ViewBindings.findChildViewById(rootView, id);
      if (input9 == null) {
        break missingId;
      }

      // From here the lookups move to the TextInputLayout ids. A failure in this half is reported
      // only if every edit text above was found.
      id = R.id.S5;
      TextInputLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.T5;
      TextInputLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.U5;
      TextInputLayout layout3 = ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.V5;
      TextInputLayout layout4 = ViewBindings.findChildViewById(rootView, id);
      if (layout4 == null) {
        break missingId;
      }

      id = R.id.W5;
      TextInputLayout layout5 = ViewBindings.findChildViewById(rootView, id);
      if (layout5 == null) {
        break missingId;
      }

      id = R.id.X5;
      TextInputLayout layout6 = ViewBindings.findChildViewById(rootView, id);
      if (layout6 == null) {
        break missingId;
      }

      id = R.id.Y5;
      TextInputLayout layout7 = ViewBindings.findChildViewById(rootView, id);
      if (layout7 == null) {
        break missingId;
      }

      id = R.id.Z5;
      TextInputLayout layout8 = ViewBindings.findChildViewById(rootView, id);
      if (layout8 == null) {
        break missingId;
      }

      id = R.id.a6;
      TextInputLayout layout9 = ViewBindings.findChildViewById(rootView, id);
      if (layout9 == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all nineteen lookups. A root of another type fails with
      // ClassCastException only once every child is present.
      return new FormBinding4((LinearLayout) rootView, input1, input2, input3, roleInput, input4,
          input5, input6, input7, input8, input9, layout1, layout2, layout3, layout4, layout5,
          layout6, layout7, layout8, layout9);
    }
    // If the id has no resource name, getResourceName throws Resources.NotFoundException in place
    // of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

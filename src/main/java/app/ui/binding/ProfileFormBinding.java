/*
 * Holds the views of a profile form with a LinearLayout root. These are a check box, a
 * ConstraintLayout content area, four text inputs each with its own TextInputLayout, a role input
 * with its layout, a nested text-input section wrapped by TextInputBinding, and two text views.
 * bind looks up every child by id, wraps the nested section via that binding's bind, and throws
 * naming the first absent id. If every id is found, it passes all the views to the constructor.
 * The root is exposed both as rootView and as profileFormRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;
import at.upstream.salsa.custom.RoleInputEditText;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ProfileFormBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox profileFormCheckbox;

  @NonNull
  public final ConstraintLayout profileFormContent;

  /**
   * Refers to the same LinearLayout as rootView, because bind passes the root for both; no child
   * lookup backs this field.
   */
  @NonNull
  public final LinearLayout profileFormRoot;

  /**
   * Each numbered input has a matching numbered layout field. bind looks up all inputs before any
   * layout, so a missing layout is reported only after every input was found.
   */
  @NonNull
  public final TextInputLayout profileFormFirstLayout;

  @NonNull
  public final TextInputEditText profileFormFirstInput;

  @NonNull
  public final TextInputLayout profileFormSecondLayout;

  @NonNull
  public final TextInputEditText profileFormSecondInput;

  @NonNull
  public final TextInputLayout profileFormThirdLayout;

  @NonNull
  public final TextInputEditText profileFormThirdInput;

  @NonNull
  public final TextInputLayout profileFormFourthLayout;

  @NonNull
  public final TextInputEditText profileFormFourthInput;

  @NonNull
  public final TextInputLayout profileFormRoleLayout;

  @NonNull
  public final RoleInputEditText profileFormRoleInput;

  /**
   * A nested section: its inner views are reached through this binding, not through fields of this
   * class.
   */
  @NonNull
  public final TextInputBinding profileFormTextInput;

  @NonNull
  public final TextView profileFormSecondText;

  @NonNull
  public final TextView profileFormFirstText;

  /**
   * Parameter order differs from the field order. Inputs come before layouts, profileFormRoot sits
   * between the nested binding and the first layout, and profileFormFirstText precedes
   * profileFormSecondText even though the fields declare them the other way round. Positional
   * callers must follow this list.
   */
  public ProfileFormBinding(@NonNull LinearLayout rootView, @NonNull CheckBox profileFormCheckbox,
      @NonNull ConstraintLayout profileFormContent, @NonNull TextInputEditText profileFormFirstInput,
      @NonNull TextInputEditText profileFormSecondInput,
      @NonNull TextInputEditText profileFormThirdInput,
      @NonNull TextInputEditText profileFormFourthInput,
      @NonNull RoleInputEditText profileFormRoleInput,
      @NonNull TextInputBinding profileFormTextInput, @NonNull LinearLayout profileFormRoot,
      @NonNull TextInputLayout profileFormFirstLayout,
      @NonNull TextInputLayout profileFormSecondLayout,
      @NonNull TextInputLayout profileFormThirdLayout,
      @NonNull TextInputLayout profileFormFourthLayout,
      @NonNull TextInputLayout profileFormRoleLayout, @NonNull TextView profileFormFirstText,
      @NonNull TextView profileFormSecondText) {
    this.rootView = rootView;
    this.profileFormCheckbox = profileFormCheckbox;
    this.profileFormContent = profileFormContent;
    this.profileFormRoot = profileFormRoot;
    this.profileFormFirstLayout = profileFormFirstLayout;
    this.profileFormFirstInput = profileFormFirstInput;
    this.profileFormSecondLayout = profileFormSecondLayout;
    this.profileFormSecondInput = profileFormSecondInput;
    this.profileFormThirdLayout = profileFormThirdLayout;
    this.profileFormThirdInput = profileFormThirdInput;
    this.profileFormFourthLayout = profileFormFourthLayout;
    this.profileFormFourthInput = profileFormFourthInput;
    this.profileFormRoleLayout = profileFormRoleLayout;
    this.profileFormRoleInput = profileFormRoleInput;
    this.profileFormTextInput = profileFormTextInput;
    this.profileFormSecondText = profileFormSecondText;
    this.profileFormFirstText = profileFormFirstText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileFormBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in this order: checkbox, content, four inputs, role input, nested section, then
    // layouts and texts. A break exits with id holding the first absent view, so later ids are
    // never checked.
    missingId: {
      id = R.id.profile_form_checkbox;
      CheckBox profileFormCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (profileFormCheckbox == null) {
        break missingId;
      }

      id = R.id.profile_form_content;
      ConstraintLayout profileFormContent = ViewBindings.findChildViewById(rootView, id);
      if (profileFormContent == null) {
        break missingId;
      }

      id = R.id.profile_form_first_input;
      TextInputEditText profileFormFirstInput = ViewBindings.findChildViewById(rootView, id);
      if (profileFormFirstInput == null) {
        break missingId;
      }

      id = R.id.profile_form_second_input;
      TextInputEditText profileFormSecondInput = ViewBindings.findChildViewById(rootView, id);
      if (profileFormSecondInput == null) {
        break missingId;
      }

      id = R.id.profile_form_third_input;
      TextInputEditText profileFormThirdInput = ViewBindings.findChildViewById(rootView, id);
      if (profileFormThirdInput == null) {
        break missingId;
      }

      id = R.id.profile_form_fourth_input;
      TextInputEditText profileFormFourthInput = ViewBindings.findChildViewById(rootView, id);
      if (profileFormFourthInput == null) {
        break missingId;
      }

      id = R.id.profile_form_role_input;
      RoleInputEditText profileFormRoleInput = ViewBindings.findChildViewById(rootView, id);
      if (profileFormRoleInput == null) {
        break missingId;
      }

      id = R.id.profile_form_text_input;
      View profileFormTextInputView = ViewBindings.findChildViewById(rootView, id);
      if (profileFormTextInputView == null) {
        break missingId;
      }
      // Reached only after a non-null check, so the nested binding's bind always receives an
      // existing view.
      TextInputBinding profileFormTextInput = TextInputBinding.bind(profileFormTextInputView);

      // The root cast happens after the nested section is bound but before the layout lookups. A
      // root that is not a LinearLayout throws ClassCastException here instead of the missing-view
      // error.
      LinearLayout profileFormRoot = (LinearLayout) rootView;

      id = R.id.profile_form_first_layout;
      TextInputLayout profileFormFirstLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileFormFirstLayout == null) {
        break missingId;
      }

      id = R.id.profile_form_second_layout;
      TextInputLayout profileFormSecondLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileFormSecondLayout == null) {
        break missingId;
      }

      id = R.id.profile_form_third_layout;
      TextInputLayout profileFormThirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileFormThirdLayout == null) {
        break missingId;
      }

      id = R.id.profile_form_fourth_layout;
      TextInputLayout profileFormFourthLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileFormFourthLayout == null) {
        break missingId;
      }

      id = R.id.profile_form_role_layout;
      TextInputLayout profileFormRoleLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileFormRoleLayout == null) {
        break missingId;
      }

      id = R.id.profile_form_first_text;
      TextView profileFormFirstText = ViewBindings.findChildViewById(rootView, id);
      if (profileFormFirstText == null) {
        break missingId;
      }

      id = R.id.profile_form_second_text;
      TextView profileFormSecondText = ViewBindings.findChildViewById(rootView, id);
      if (profileFormSecondText == null) {
        break missingId;
      }

      // profileFormRoot is passed twice, once as rootView and again as the profileFormRoot
      // argument, so both fields end up referring to the same LinearLayout.
      return new ProfileFormBinding(profileFormRoot, profileFormCheckbox, profileFormContent,
          profileFormFirstInput, profileFormSecondInput, profileFormThirdInput,
          profileFormFourthInput, profileFormRoleInput, profileFormTextInput, profileFormRoot,
          profileFormFirstLayout, profileFormSecondLayout, profileFormThirdLayout,
          profileFormFourthLayout, profileFormRoleLayout, profileFormFirstText,
          profileFormSecondText);
    }
    // Only a break reaches here. getResourceName turns the id left by the failing step into its
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

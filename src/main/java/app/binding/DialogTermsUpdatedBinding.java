/*
 * Gives typed access to the views of the updated-terms dialog built from
 * R.layout.dialog_terms_updated, whose root is a FrameLayout. inflate creates the tree and passes
 * it to bind. bind resolves eight child views by ID, fails with a NullPointerException naming the
 * first one not found, and otherwise returns a binding holding them in public final fields.
 * Callers reach the two UnderlineTextView views, the MaterialButton and the text views through
 * those fields, and getRoot gives the root for display.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.core.ui.UnderlineTextView;
import at.wienerlinien.wienmobillab.R;

import com.google.android.material.button.MaterialButton;

public final class DialogTermsUpdatedBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final UnderlineTextView btnDeclaration1;

  @NonNull
  public final UnderlineTextView btnDeclaration2;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final ConstraintLayout clTerms;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  public DialogTermsUpdatedBinding(@NonNull FrameLayout rootView,
      @NonNull UnderlineTextView btnDeclaration1, @NonNull UnderlineTextView btnDeclaration2,
      @NonNull MaterialButton btnOk, @NonNull ConstraintLayout clTerms, @NonNull ImageView ivImage,
      @NonNull LinearLayout llInfo, @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDeclaration1 = btnDeclaration1;
    this.btnDeclaration2 = btnDeclaration2;
    this.btnOk = btnOk;
    this.clTerms = clTerms;
    this.ivImage = ivImage;
    this.llInfo = llInfo;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so parent only lends layout parameters; when attachToParent is
   * true the root is added by hand, and parent must then not be null.
   */
  @NonNull
  public static DialogTermsUpdatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_terms_updated, parent, false);
    if (attachToParent) {
      // Adding here keeps the value passed to bind as the layout root itself; letting the inflater
      // attach would hand back parent instead.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTermsUpdatedBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the ID just tried, which the code after the block turns into the
    // error message; the lookup order here decides which ID is named when several are absent.
    missingId: {
      id = R.id.btnDeclaration1;
      UnderlineTextView btnDeclaration1 = ViewBindings.findChildViewById(rootView, id);
      if (btnDeclaration1 == null) {
        break missingId;
      }

      id = R.id.btnDeclaration2;
      UnderlineTextView btnDeclaration2 = ViewBindings.findChildViewById(rootView, id);
      if (btnDeclaration2 == null) {
        break missingId;
      }

      id = R.id.btnOk;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.clTerms;
      ConstraintLayout clTerms = ViewBindings.findChildViewById(rootView, id);
      if (clTerms == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.llInfo;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting after all lookups means a root that is not a FrameLayout gives a
      // ClassCastException, not the missing-view error.
      return new DialogTermsUpdatedBinding((FrameLayout) rootView, btnDeclaration1, btnDeclaration2,
          btnOk, clTerms, ivImage, llInfo, tvDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

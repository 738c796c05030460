/*
 * Gives typed access to the views of the general terms dialog, built from
 * R.layout.dialog_terms_general with a FrameLayout root. inflate builds the view tree and hands it
 * to bind. bind resolves eighteen child views by ID in the order the fields are declared and fails
 * fast with a NullPointerException naming the first absent one. The resulting object keeps every
 * view in a public final field, so callers work on them directly, and getRoot returns the root to
 * place in a container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.core.ui.UnderlineTextView;
import at.wienerlinien.wienmobillab.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class DialogTermsGeneralBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnAcceptAll;

  @NonNull
  public final UnderlineTextView btnAnalyticsLink;

  @NonNull
  public final UnderlineTextView btnPrivacyLink;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final ConstraintLayout clSettings;

  @NonNull
  public final ConstraintLayout clTerms;

  /**
   * Filled from R.id.divider1, not R.id.divider; the lookup in bind carries that mapping.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final ScrollView scrollView;

  /**
   * scrollView and scrollView2 are separate views with separate IDs, and bind requires both, so a
   * layout that drops either one fails to bind.
   */
  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final SwitchMaterial swAnalytics;

  @NonNull
  public final SwitchMaterial swPrivacy;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final UnderlineTextView tvEditSettings;

  @NonNull
  public final TextView tvPolicyDisclaimer;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only stores the given views and checks nothing, so code that calls it directly instead of bind
   * must pass non-null views that match the layout.
   */
  public DialogTermsGeneralBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnAcceptAll,
      @NonNull UnderlineTextView btnAnalyticsLink, @NonNull UnderlineTextView btnPrivacyLink,
      @NonNull MaterialButton btnSave, @NonNull ConstraintLayout clSettings,
      @NonNull ConstraintLayout clTerms, @NonNull View divider, @NonNull ImageView ivBack,
      @NonNull ImageView ivImage, @NonNull LinearLayout llInfo, @NonNull ScrollView scrollView,
      @NonNull ScrollView scrollView2, @NonNull SwitchMaterial swAnalytics,
      @NonNull SwitchMaterial swPrivacy, @NonNull TextView tvDescription,
      @NonNull UnderlineTextView tvEditSettings, @NonNull TextView tvPolicyDisclaimer,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAcceptAll = btnAcceptAll;
    this.btnAnalyticsLink = btnAnalyticsLink;
    this.btnPrivacyLink = btnPrivacyLink;
    this.btnSave = btnSave;
    this.clSettings = clSettings;
    this.clTerms = clTerms;
    this.divider = divider;
    this.ivBack = ivBack;
    this.ivImage = ivImage;
    this.llInfo = llInfo;
    this.scrollView = scrollView;
    this.scrollView2 = scrollView2;
    this.swAnalytics = swAnalytics;
    this.swPrivacy = swPrivacy;
    this.tvDescription = tvDescription;
    this.tvEditSettings = tvEditSettings;
    this.tvPolicyDisclaimer = tvPolicyDisclaimer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent forced to false, so parent only supplies layout parameters, then
   * adds the root itself when asked. With attachToParent true, parent must be non-null or the
   * addView call throws a NullPointerException.
   */
  @NonNull
  public static DialogTermsGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_terms_general, parent, false);
    if (attachToParent) {
      // Adding the root here, rather than letting the inflater attach it, keeps the inflated view
      // as the layout's own root, so bind can cast it to FrameLayout; an attaching inflate would
      // return parent instead.
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing view still throws after root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static DialogTermsGeneralBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id before searching, so on a break id names the view that failed. With
    // btnSave and tvTitle both absent, btnSave is tried first and is the one reported.
    missingId: {
      id = R.id.btnAcceptAll;
      MaterialButton btnAcceptAll = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptAll == null) {
        break missingId;
      }

      id = R.id.btnAnalyticsLink;
      UnderlineTextView btnAnalyticsLink = ViewBindings.findChildViewById(rootView, id);
      if (btnAnalyticsLink == null) {
        break missingId;
      }

      id = R.id.btnPrivacyLink;
      UnderlineTextView btnPrivacyLink = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyLink == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.clSettings;
      ConstraintLayout clSettings = ViewBindings.findChildViewById(rootView, id);
      if (clSettings == null) {
        break missingId;
      }

      id = R.id.clTerms;
      ConstraintLayout clTerms = ViewBindings.findChildViewById(rootView, id);
      if (clTerms == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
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

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.swAnalytics;
      SwitchMaterial swAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (swAnalytics == null) {
        break missingId;
      }

      id = R.id.swPrivacy;
      SwitchMaterial swPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (swPrivacy == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvEditSettings;
      UnderlineTextView tvEditSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvEditSettings == null) {
        break missingId;
      }

      id = R.id.tvPolicyDisclaimer;
      TextView tvPolicyDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyDisclaimer == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All eighteen views have been found by this point; the cast still throws ClassCastException
      // when the root is not a FrameLayout.
      return new DialogTermsGeneralBinding((FrameLayout) rootView, btnAcceptAll, btnAnalyticsLink,
          btnPrivacyLink, btnSave, clSettings, clTerms, divider, ivBack, ivImage, llInfo,
          scrollView, scrollView2, swAnalytics, swPrivacy, tvDescription, tvEditSettings,
          tvPolicyDisclaimer, tvTitle);
    }
    // Builds the message from the full resource name of the failing ID rather than its raw
    // integer, so the error shows which layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

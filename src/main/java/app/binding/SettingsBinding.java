/*
 * Gives typed access to the settings screen's views under a LinearLayout root. These include tab
 * labels for a general and a mobility category, a scroll view, a recycler list, two switches,
 * layouts for map selection, tips and terms, and assorted text views, images and dividers. inflate
 * builds the tree from the settings layout resource and passes it to bind. bind resolves all
 * twenty-four children by ID in one fixed sequence before constructing the binding. If any lookup
 * returns null, bind stops there and throws a NullPointerException carrying that ID's resource
 * name, so a layout change that drops a view shows up at bind time rather than as a null field
 * later.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.core.ui.TabTextView;
import at.upstream.core.ui.UnderlineTextView;
import at.wienerlinien.wienmobillab.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView appCompatImage;

  @NonNull
  public final UnderlineTextView analyticsLink;

  @NonNull
  public final ConstraintLayout mapSelection;

  @NonNull
  public final ConstraintLayout resetTipsLayout;

  /**
   * Typed as a LinearLayout, unlike mapSelection, resetTipsLayout and tips, which are
   * ConstraintLayouts; the layout must declare a matching class.
   */
  @NonNull
  public final LinearLayout terms;

  @NonNull
  public final ConstraintLayout tips;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final LinearLayout settingTabs;

  /**
   * Plain RecyclerView: bind attaches no adapter or layout manager, so the caller must set both
   * before any items are shown.
   */
  @NonNull
  public final RecyclerView mobilityList;

  @NonNull
  public final ScrollView generalScroll;

  @NonNull
  public final SwitchMaterial analyticsSwitch;

  @NonNull
  public final SwitchMaterial tooltipsSwitch;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  /**
   * If the view at this ID is of another class, the generic lookup's assignment throws
   * ClassCastException; bind adds no tab behaviour of its own.
   */
  @NonNull
  public final TabTextView catGeneralTab;

  @NonNull
  public final TabTextView catMobilityTab;

  @NonNull
  public final TextView mapType;

  @NonNull
  public final TextView resetTipsText;

  @NonNull
  public final TextView termsTitle;

  /**
   * dividerOne, dividerTwo and dividerThree are bound only as View, so only base View members are
   * available on them without a cast.
   */
  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final View dividerThree;

  public SettingsBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView appCompatImage,
      @NonNull UnderlineTextView analyticsLink, @NonNull ConstraintLayout mapSelection,
      @NonNull ConstraintLayout resetTipsLayout, @NonNull LinearLayout terms,
      @NonNull ConstraintLayout tips, @NonNull AppCompatImageView imageView2,
      @NonNull LinearLayout settingTabs, @NonNull RecyclerView mobilityList,
      @NonNull ScrollView generalScroll, @NonNull SwitchMaterial analyticsSwitch,
      @NonNull SwitchMaterial tooltipsSwitch, @NonNull TextView textView,
      @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7,
      @NonNull TabTextView catGeneralTab, @NonNull TabTextView catMobilityTab,
      @NonNull TextView mapType, @NonNull TextView resetTipsText, @NonNull TextView termsTitle,
      @NonNull View dividerOne, @NonNull View dividerTwo, @NonNull View dividerThree) {
    this.rootView = rootView;
    this.appCompatImage = appCompatImage;
    this.analyticsLink = analyticsLink;
    this.mapSelection = mapSelection;
    this.resetTipsLayout = resetTipsLayout;
    this.terms = terms;
    this.tips = tips;
    this.imageView2 = imageView2;
    this.settingTabs = settingTabs;
    this.mobilityList = mobilityList;
    this.generalScroll = generalScroll;
    this.analyticsSwitch = analyticsSwitch;
    this.tooltipsSwitch = tooltipsSwitch;
    this.textView = textView;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.catGeneralTab = catGeneralTab;
    this.catMobilityTab = catMobilityTab;
    this.mapType = mapType;
    this.resetTipsText = resetTipsText;
    this.termsTitle = termsTitle;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the method gets the inflated root back; any parent only lends
    // its layout params.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // Calling with attachToParent true and a null parent ends in addView on null, so the two must
    // agree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    // Each of the twenty-four steps first stores its ID in id, so whichever fails first is the one
    // reported. Binding a further view means adding a step here, a constructor parameter and a
    // field, all in matching order.
    missingId: {
      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImage = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImage == null) {
        break missingId;
      }

      id = R.id.btnAnalyticsLink;
      UnderlineTextView analyticsLink = ViewBindings.findChildViewById(rootView, id);
      if (analyticsLink == null) {
        break missingId;
      }

      id = R.id.clMapSelection;
      ConstraintLayout mapSelection = ViewBindings.findChildViewById(rootView, id);
      if (mapSelection == null) {
        break missingId;
      }

      id = R.id.clResetTips;
      ConstraintLayout resetTipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (resetTipsLayout == null) {
        break missingId;
      }

      id = R.id.clTerms;
      LinearLayout terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.clTips;
      ConstraintLayout tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.imageView2;
      AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.llSettingTabs;
      LinearLayout settingTabs = ViewBindings.findChildViewById(rootView, id);
      if (settingTabs == null) {
        break missingId;
      }

      id = R.id.rvMobility;
      RecyclerView mobilityList = ViewBindings.findChildViewById(rootView, id);
      if (mobilityList == null) {
        break missingId;
      }

      id = R.id.svGeneral;
      ScrollView generalScroll = ViewBindings.findChildViewById(rootView, id);
      if (generalScroll == null) {
        break missingId;
      }

      id = R.id.swAnalytics;
      SwitchMaterial analyticsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (analyticsSwitch == null) {
        break missingId;
      }

      id = R.id.swTooltips;
      SwitchMaterial tooltipsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tooltipsSwitch == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.tvCatGeneral;
      TabTextView catGeneralTab = ViewBindings.findChildViewById(rootView, id);
      if (catGeneralTab == null) {
        break missingId;
      }

      id = R.id.tvCatMobility;
      TabTextView catMobilityTab = ViewBindings.findChildViewById(rootView, id);
      if (catMobilityTab == null) {
        break missingId;
      }

      id = R.id.tvMapType;
      TextView mapType = ViewBindings.findChildViewById(rootView, id);
      if (mapType == null) {
        break missingId;
      }

      id = R.id.tvResetTips;
      TextView resetTipsText = ViewBindings.findChildViewById(rootView, id);
      if (resetTipsText == null) {
        break missingId;
      }

      id = R.id.tvTermsTitle;
      TextView termsTitle = ViewBindings.findChildViewById(rootView, id);
      if (termsTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.view2;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = R.id.view3;
      View dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      // Argument order must match the constructor exactly. Several parameters share a type
      // (TextView, View, ConstraintLayout, LinearLayout), so a swap would still compile and
      // silently bind the wrong views. The root cast to LinearLayout is the final check.
      return new SettingsBinding((LinearLayout) rootView, appCompatImage, analyticsLink,
          mapSelection, resetTipsLayout, terms, tips, imageView2, settingTabs, mobilityList,
          generalScroll, analyticsSwitch, tooltipsSwitch, textView, textView5, textView6, textView7,
          catGeneralTab, catMobilityTab, mapType, resetTipsText, termsTitle, dividerOne, dividerTwo,
          dividerThree);
    }
    // For example, a missing tooltips switch stops the sequence at that step, id holds
    // R.id.swTooltips, and the message ends with that ID's resource name. No views later in the
    // sequence are searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

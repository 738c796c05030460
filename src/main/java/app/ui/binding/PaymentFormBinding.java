/*
 * Gives typed access to a payment form under a LinearLayout root. The form holds three constraint
 * barriers, two ConstraintLayouts, four text inputs with four TextInputLayouts, three image
 * buttons and an image, a RelativeLayout and six text views. Seven included sections are each
 * wrapped in their own binding. bind walks the ids in a fixed order: plain views are only
 * null-checked, while each included section is found as a bare View and passed to its binding
 * class's bind, so one call builds the nested bindings too. The first missing id ends bind with a
 * NullPointerException naming it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Every field is final and set once by the constructor. Nested bindings are kept as binding
 * objects, so their views are reached through them, for example sectionFourth.primaryButton.
 */
public final class PaymentFormBinding implements ViewBinding {
  
  @NonNull
  public final LinearLayout rootLayout;
  
  /**
   * The three barriers are the first ids bind searches, so a missing barrier fails before any
   * other view is looked up.
   */
  @NonNull
  public final Barrier barrierFirst;
  
  @NonNull
  public final Barrier barrierSecond;
  
  @NonNull
  public final Barrier barrierThird;
  
  @NonNull
  public final ConstraintLayout contentLayout;
  
  @NonNull
  public final ConstraintLayout footerLayout;
  
  /**
   * includedLast below has the same ViewPairBinding type, so the form carries two separate
   * instances of that binding, one per include id.
   */
  @NonNull
  public final ViewPairBinding includedFirst;
  
  @NonNull
  public final TextInputEditText inputFirst;
  
  @NonNull
  public final TextInputEditText inputSecond;
  
  @NonNull
  public final TextInputEditText inputThird;
  
  @NonNull
  public final TextInputEditText inputFourth;
  
  @NonNull
  public final ImageButton buttonFirst;
  
  @NonNull
  public final ImageButton buttonSecond;
  
  @NonNull
  public final ImageView imageMain;
  
  @NonNull
  public final ImageButton buttonThird;
  
  @NonNull
  public final RadioChoiceBinding sectionFirst;
  
  @NonNull
  public final TextInputBinding sectionSecond;
  
  @NonNull
  public final ListBinding3 sectionThird;
  
  /**
   * CardSummaryBinding.bind requires this section's root to be a ConstraintLayout holding all
   * sixteen of its children. If it is not, that method's NullPointerException or
   * ClassCastException escapes from this class's bind directly.
   */
  @NonNull
  public final CardSummaryBinding sectionFourth;
  
  @NonNull
  public final RecyclerListBinding sectionFifth;
  
  @NonNull
  public final RelativeLayout relativeContainer;
  
  @NonNull
  public final TextInputLayout layoutFirst;
  
  @NonNull
  public final TextInputLayout layoutSecond;
  
  @NonNull
  public final TextInputLayout layoutThird;
  
  @NonNull
  public final TextInputLayout layoutFourth;
  
  @NonNull
  public final TextView textFirst;
  
  @NonNull
  public final TextView textSecond;
  
  @NonNull
  public final TextView textThird;
  
  @NonNull
  public final TextView textFourth;
  
  @NonNull
  public final TextView textFifth;
  
  @NonNull
  public final TextView textSixth;
  
  @NonNull
  public final ViewPairBinding includedLast;
  
  /**
   * Takes the 32 parts in the same order as the fields. Arguments of the same type sit next to
   * each other, so swapping two of them, such as inputFirst and inputSecond, still compiles but
   * wires the wrong views.
   */
  public PaymentFormBinding(@NonNull LinearLayout rootLayout, @NonNull Barrier barrierFirst,
      @NonNull Barrier barrierSecond, @NonNull Barrier barrierThird,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout footerLayout,
      @NonNull ViewPairBinding includedFirst, @NonNull TextInputEditText inputFirst,
      @NonNull TextInputEditText inputSecond, @NonNull TextInputEditText inputThird,
      @NonNull TextInputEditText inputFourth, @NonNull ImageButton buttonFirst,
      @NonNull ImageButton buttonSecond, @NonNull ImageView imageMain,
      @NonNull ImageButton buttonThird, @NonNull RadioChoiceBinding sectionFirst,
      @NonNull TextInputBinding sectionSecond, @NonNull ListBinding3 sectionThird,
      @NonNull CardSummaryBinding sectionFourth, @NonNull RecyclerListBinding sectionFifth,
      @NonNull RelativeLayout relativeContainer, @NonNull TextInputLayout layoutFirst,
      @NonNull TextInputLayout layoutSecond, @NonNull TextInputLayout layoutThird,
      @NonNull TextInputLayout layoutFourth, @NonNull TextView textFirst,
      @NonNull TextView textSecond, @NonNull TextView textThird, @NonNull TextView textFourth,
      @NonNull TextView textFifth, @NonNull TextView textSixth,
      @NonNull ViewPairBinding includedLast) {
    this.rootLayout = rootLayout;
    this.barrierFirst = barrierFirst;
    this.barrierSecond = barrierSecond;
    this.barrierThird = barrierThird;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.includedFirst = includedFirst;
    this.inputFirst = inputFirst;
    this.inputSecond = inputSecond;
    this.inputThird = inputThird;
    this.inputFourth = inputFourth;
    this.buttonFirst = buttonFirst;
    this.buttonSecond = buttonSecond;
    this.imageMain = imageMain;
    this.buttonThird = buttonThird;
    this.sectionFirst = sectionFirst;
    this.sectionSecond = sectionSecond;
    this.sectionThird = sectionThird;
    this.sectionFourth = sectionFourth;
    this.sectionFifth = sectionFifth;
    this.relativeContainer = relativeContainer;
    this.layoutFirst = layoutFirst;
    this.layoutSecond = layoutSecond;
    this.layoutThird = layoutThird;
    this.layoutFourth = layoutFourth;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.textThird = textThird;
    this.textFourth = textFourth;
    this.textFifth = textFifth;
    this.textSixth = textSixth;
    this.includedLast = includedLast;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Precondition: rootView is a LinearLayout whose descendants carry all 31 ids searched below.
   * The lookups run in a fixed order, so when several views are missing the exception names the
   * first one in that order.
   */
  @NonNull
  public static PaymentFormBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it is the id reported in the
    // exception.
    int id;
    missingId: {
      id = R.id.W;
      Barrier barrierFirst = ViewBindings.findChildViewById(rootView, id);
      if (barrierFirst == null) {
        break missingId;
      }

      id = R.id.X;
      Barrier barrierSecond = ViewBindings.findChildViewById(rootView, id);
      if (barrierSecond == null) {
        break missingId;
      }

      id = R.id.Y;
      Barrier barrierThird = ViewBindings.findChildViewById(rootView, id);
      if (barrierThird == null) {
        break missingId;
      }

      id = R.id.u0;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.w0;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // Included layouts are fetched as plain View: only their presence is checked here, and their
      // inner structure is left to the nested bind that follows.
      id = R.id.M0;
      View includedFirst = ViewBindings.findChildViewById(rootView, id);
      if (includedFirst == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so a failure inside this include
      // surfaces even if later ids are also missing.
      ViewPairBinding binding_includedFirst = ViewPairBinding.bind(includedFirst);

      id = R.id.n1;
      TextInputEditText inputFirst = ViewBindings.findChildViewById(rootView, id);
      if (inputFirst == null) {
        break missingId;
      }

      id = R.id.q1;
      TextInputEditText inputSecond = ViewBindings.findChildViewById(rootView, id);
      if (inputSecond == null) {
        break missingId;
      }

      id = R.id.r1;
      TextInputEditText inputThird = ViewBindings.findChildViewById(rootView, id);
      if (inputThird == null) {
        break missingId;
      }

      id = R.id.v1;
      TextInputEditText inputFourth = ViewBindings.findChildViewById(rootView, id);
      if (inputFourth == null) {
        break missingId;
      }

      id = R.id.u2;
      ImageButton buttonFirst = ViewBindings.findChildViewById(rootView, id);
      if (buttonFirst == null) {
        break missingId;
      }

      id = R.id.v2;
      ImageButton buttonSecond = ViewBindings.findChildViewById(rootView, id);
      if (buttonSecond == null) {
        break missingId;
      }

      id = R.id.x2;
      ImageView imageMain = ViewBindings.findChildViewById(rootView, id);
      if (imageMain == null) {
        break missingId;
      }

      id = R.id.y2;
      ImageButton buttonThird = ViewBindings.findChildViewById(rootView, id);
      if (buttonThird == null) {
        break missingId;
      }

      id = R.id.G2;
      View sectionFirst = ViewBindings.findChildViewById(rootView, id);
      if (sectionFirst == null) {
        break missingId;
      }
      // Nested bindings are built while walking the ids; if a later lookup fails, the ones built
      // so far are dropped along with the failed call.
      RadioChoiceBinding binding_sectionFirst = RadioChoiceBinding.bind(sectionFirst);

      id = R.id.I2;
      View sectionSecond = ViewBindings.findChildViewById(rootView, id);
      if (sectionSecond == null) {
        break missingId;
      }
      TextInputBinding binding_sectionSecond = TextInputBinding.bind(sectionSecond);

      id = R.id.h3;
      View sectionThird = ViewBindings.findChildViewById(rootView, id);
      if (sectionThird == null) {
        break missingId;
      }
      ListBinding3 binding_sectionThird = ListBinding3.bind(sectionThird);

      id = R.id.i3;
      View sectionFourth = ViewBindings.findChildViewById(rootView, id);
      if (sectionFourth == null) {
        break missingId;
      }
      // If this include lacks one of its own children, the exception comes from
      // CardSummaryBinding.bind and names that inner child's id rather than this include's id.
      CardSummaryBinding binding_sectionFourth = CardSummaryBinding.bind(sectionFourth);

      id = R.id.k3;
      View sectionFifth = ViewBindings.findChildViewById(rootView, id);
      if (sectionFifth == null) {
        break missingId;
      }
      RecyclerListBinding binding_sectionFifth = RecyclerListBinding.bind(sectionFifth);

      id = R.id.L4;
      RelativeLayout relativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (relativeContainer == null) {
        break missingId;
      }

      id = R.id.m6;
      TextInputLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = R.id.p6;
      TextInputLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = R.id.q6;
      TextInputLayout layoutThird = ViewBindings.findChildViewById(rootView, id);
      if (layoutThird == null) {
        break missingId;
      }

      id = R.id.u6;
      TextInputLayout layoutFourth = ViewBindings.findChildViewById(rootView, id);
      if (layoutFourth == null) {
        break missingId;
      }

      id = R.id.w7;
      TextView textFirst = ViewBindings.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }

      id = R.id.S7;
      TextView textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        break missingId;
      }

      id = R.id.T7;
      TextView textThird = ViewBindings.findChildViewById(rootView, id);
      if (textThird == null) {
        break missingId;
      }

      id = R.id.z8;
      TextView textFourth = ViewBindings.findChildViewById(rootView, id);
      if (textFourth == null) {
        break missingId;
      }

      id = R.id.A8;
      TextView textFifth = ViewBindings.findChildViewById(rootView, id);
      if (textFifth == null) {
        break missingId;
      }

      id = R.id.b9;
      TextView textSixth = ViewBindings.findChildViewById(rootView, id);
      if (textSixth == null) {
        break missingId;
      }

      id = R.id.g9;
      View includedLast = ViewBindings.findChildViewById(rootView, id);
      if (includedLast == null) {
        break missingId;
      }
      ViewPairBinding binding_includedLast = ViewPairBinding.bind(includedLast);

      // The cast to LinearLayout comes last, so a root of another type is detected only after all
      // 31 lookups and the seven nested binds have succeeded.
      return new PaymentFormBinding((LinearLayout) rootView, barrierFirst, barrierSecond,
          barrierThird, contentLayout, footerLayout, binding_includedFirst, inputFirst, inputSecond,
          inputThird, inputFourth, buttonFirst, buttonSecond, imageMain, buttonThird,
          binding_sectionFirst, binding_sectionSecond, binding_sectionThird, binding_sectionFourth,
          binding_sectionFifth, relativeContainer, layoutFirst, layoutSecond, layoutThird,
          layoutFourth, textFirst, textSecond, textThird, textFourth, textFifth, textSixth,
          binding_includedLast);
    }
    // Built only on the break path; id still holds the last assigned value, which is the lookup
    // that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

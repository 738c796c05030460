/*
 * Binds a screen whose root is a ScrollView to thirteen typed views and two nested sections, each
 * section kept as its own binding object. inflate builds the view tree from R.layout.screen and
 * hands the root to bind. bind looks up every child by id in a fixed order, running
 * HeaderBinding2.bind and SummaryRowBinding.bind on the two section roots as it reaches them. The
 * first missing view ends the chain with a NullPointerException, so a ScreenBinding exists only
 * when every lookup, nested ones included, succeeded.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;
import at.upstream.salsa.custom.ProgressButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ScreenBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextInputEditText input1;

  @NonNull
  public final TextInputEditText input2;

  @NonNull
  public final FrameLayout frame1;

  @NonNull
  public final FrameLayout frame2;

  @NonNull
  public final FrameLayout frame3;

  /**
   * Held as a binding, not a View. Reach the header's views through its fields and its root
   * through headerSection.getRoot().
   */
  @NonNull
  public final HeaderBinding2 headerSection;

  /**
   * Also a nested binding. Here only its bind(View) method is called, on the view found under
   * R.id.J2.
   */
  @NonNull
  public final SummaryRowBinding detailSection;

  @NonNull
  public final LinearLayout linear1;

  @NonNull
  public final LinearLayout linear2;

  @NonNull
  public final ProgressButton submitButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextInputLayout layout1;

  @NonNull
  public final TextInputLayout layout2;

  @NonNull
  public final TextView footnote;

  public ScreenBinding(@NonNull ScrollView rootView, @NonNull TextInputEditText input1,
      @NonNull TextInputEditText input2, @NonNull FrameLayout frame1, @NonNull FrameLayout frame2,
      @NonNull FrameLayout frame3, @NonNull HeaderBinding2 headerSection,
      @NonNull SummaryRowBinding detailSection, @NonNull LinearLayout linear1,
      @NonNull LinearLayout linear2, @NonNull ProgressButton submitButton, @NonNull TextView title,
      @NonNull TextView subtitle, @NonNull TextInputLayout layout1,
      @NonNull TextInputLayout layout2, @NonNull TextView footnote) {
    this.rootView = rootView;
    this.input1 = input1;
    this.input2 = input2;
    this.frame1 = frame1;
    this.frame2 = frame2;
    this.frame3 = frame3;
    this.headerSection = headerSection;
    this.detailSection = detailSection;
    this.linear1 = linear1;
    this.linear2 = linear2;
    this.submitButton = submitButton;
    this.title = title;
    this.subtitle = subtitle;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.footnote = footnote;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with attach set to false so parent only supplies layout parameters, then adds the
   * root itself when attachToParent is true. Parent must be non-null in that case. Because binding
   * runs after the add, a missing view throws when root is already in parent.
   */
  @NonNull
  public static ScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // Each null lookup breaks out with id still on the failed lookup. For example, with input1
    // through frame3 found and R.id.H2 absent, the message names R.id.H2 and no later lookup runs.
    missingId: {
      id = R.id.d1;
      TextInputEditText input1 = ViewBindings.findChildViewById(rootView, id);
      if (input1 == null) {
        break missingId;
      }

      id = R.id.l1;
      TextInputEditText input2 = ViewBindings.findChildViewById(rootView, id);
      if (input2 == null) {
        break missingId;
      }

      id = R.id.N1;
      FrameLayout frame1 = ViewBindings.findChildViewById(rootView, id);
      if (frame1 == null) {
        break missingId;
      }

      id = R.id.O1;
      FrameLayout frame2 = ViewBindings.findChildViewById(rootView, id);
      if (frame2 == null) {
        break missingId;
      }

      id = R.id.P1;
      FrameLayout frame3 = ViewBindings.findChildViewById(rootView, id);
      if (frame3 == null) {
        break missingId;
      }

      id = R.id.H2;
      // Found as a plain View and handed to HeaderBinding2.bind, which checks its own five
      // children. A failure there throws from inside that call with the header's id in the
      // message, and the lookups below never run.
      View headerSection = ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }
      HeaderBinding2 binding_headerSection = HeaderBinding2.bind(headerSection);

      id = R.id.J2;
      // Same pattern as the header. SummaryRowBinding.bind runs before linear1 is looked up, so a
      // problem inside the detail section is reported before any later outer id.
      View detailSection = ViewBindings.findChildViewById(rootView, id);
      if (detailSection == null) {
        break missingId;
      }
      SummaryRowBinding binding_detailSection = SummaryRowBinding.bind(detailSection);

      id = R.id.o3;
      LinearLayout linear1 = ViewBindings.findChildViewById(rootView, id);
      if (linear1 == null) {
        break missingId;
      }

      id = R.id.q3;
      LinearLayout linear2 = ViewBindings.findChildViewById(rootView, id);
      if (linear2 == null) {
        break missingId;
      }

      id = R.id.w4;
      // The found view is cast to ProgressButton on assignment. A view of another class under
      // R.id.w4 throws ClassCastException, not the missing-view error.
      ProgressButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.L5;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.M5;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.d6;
      TextInputLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.k6;
      TextInputLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.T6;
      TextView footnote = ViewBindings.findChildViewById(rootView, id);
      if (footnote == null) {
        break missingId;
      }

      // Cast to ScrollView only after all fifteen lookups and both nested binds succeed. A root of
      // another type fails with ClassCastException here.
      return new ScreenBinding((ScrollView) rootView, input1, input2, frame1, frame2, frame3,
          binding_headerSection, binding_detailSection, linear1, linear2, submitButton, title,
          subtitle, layout1, layout2, footnote);
    }
    // Reached only through a break, so id names an outer lookup. Failures inside the nested binds
    // throw from those calls instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_route_datepicker layout under a FrameLayout root. The tree holds arrival and
 * departure FrameLayout containers, a close icon, a SingleDateAndTimePicker, two TabTextView tabs,
 * three UnderlineTextView shortcuts, a confirm text and a selected-time text. The one-argument
 * inflate delegates with no parent. The three-argument one inflates unattached and optionally adds
 * to the parent, and both end in bind. bind looks up eleven children in a fixed order and stops at
 * the first missing one, whose id becomes the NullPointerException message.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.core.ui.TabTextView;
import at.upstream.core.ui.UnderlineTextView;
import at.wienerlinien.wienmobillab.R;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

public final class RouteDatePickerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout arrivalContainer;

  @NonNull
  public final FrameLayout departureContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final SingleDateAndTimePicker pickerTime;

  @NonNull
  public final TabTextView tvArrival;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TabTextView tvDeparture;

  @NonNull
  public final UnderlineTextView tvNow;

  @NonNull
  public final UnderlineTextView tvPlus10Min;

  @NonNull
  public final UnderlineTextView tvPlus30Min;

  @NonNull
  public final TextView tvSelectedTime;

  public RouteDatePickerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout arrivalContainer, @NonNull FrameLayout departureContainer,
      @NonNull ImageView ivClose, @NonNull SingleDateAndTimePicker pickerTime,
      @NonNull TabTextView tvArrival, @NonNull TextView tvConfirm, @NonNull TabTextView tvDeparture,
      @NonNull UnderlineTextView tvNow, @NonNull UnderlineTextView tvPlus10Min,
      @NonNull UnderlineTextView tvPlus30Min, @NonNull TextView tvSelectedTime) {
    this.rootView = rootView;
    this.arrivalContainer = arrivalContainer;
    this.departureContainer = departureContainer;
    this.ivClose = ivClose;
    this.pickerTime = pickerTime;
    this.tvArrival = tvArrival;
    this.tvConfirm = tvConfirm;
    this.tvDeparture = tvDeparture;
    this.tvNow = tvNow;
    this.tvPlus10Min = tvPlus10Min;
    this.tvPlus30Min = tvPlus30Min;
    this.tvSelectedTime = tvSelectedTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the returned view has no parent and no layout parameters
    // taken from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false so inflate returns the layout root that bind casts. Attaching
    // happens only below, after inflation, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_route_datepicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteDatePickerBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id for the error message.
    int id;
    missingId: {
      // The containers are bound from flArrival and flDeparture, ids that differ from the field
      // names arrivalContainer and departureContainer.
      id = R.id.flArrival;
      FrameLayout arrivalContainer = ViewBindings.findChildViewById(rootView, id);
      if (arrivalContainer == null) {
        break missingId;
      }

      id = R.id.flDeparture;
      FrameLayout departureContainer = ViewBindings.findChildViewById(rootView, id);
      if (departureContainer == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // If the view with this id has another type, the generic lookup result fails with
      // ClassCastException on assignment instead of being null.
      id = R.id.pickerTime;
      SingleDateAndTimePicker pickerTime = ViewBindings.findChildViewById(rootView, id);
      if (pickerTime == null) {
        break missingId;
      }

      id = R.id.tvArrival;
      TabTextView tvArrival = ViewBindings.findChildViewById(rootView, id);
      if (tvArrival == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvDeparture;
      TabTextView tvDeparture = ViewBindings.findChildViewById(rootView, id);
      if (tvDeparture == null) {
        break missingId;
      }

      // The three shortcut views share one type, so swapping their ids in the layout would bind
      // the wrong view without any error. Only an absent view is detected.
      id = R.id.tvNow;
      UnderlineTextView tvNow = ViewBindings.findChildViewById(rootView, id);
      if (tvNow == null) {
        break missingId;
      }

      id = R.id.tvPlus10Min;
      UnderlineTextView tvPlus10Min = ViewBindings.findChildViewById(rootView, id);
      if (tvPlus10Min == null) {
        break missingId;
      }

      id = R.id.tvPlus30Min;
      UnderlineTextView tvPlus30Min = ViewBindings.findChildViewById(rootView, id);
      if (tvPlus30Min == null) {
        break missingId;
      }

      id = R.id.tvSelectedTime;
      TextView tvSelectedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedTime == null) {
        break missingId;
      }

      // Every one of the eleven lookups has passed by this point. The root must be a FrameLayout
      // for this cast.
      return new RouteDatePickerBinding((FrameLayout) rootView, arrivalContainer, departureContainer,
          ivClose, pickerTime, tvArrival, tvConfirm, tvDeparture, tvNow, tvPlus10Min, tvPlus30Min,
          tvSelectedTime);
    }
    // For example, a layout lacking tvPlus10Min and tvSelectedTime fails at tvPlus10Min, the ninth
    // lookup. The message names only that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

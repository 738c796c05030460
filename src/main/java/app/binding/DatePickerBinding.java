/*
 * Holds typed references to the close icon, the date-and-time picker and the confirm text of the
 * activity_datepicker layout, whose root is a FrameLayout. inflate builds the view tree and hands
 * its root to bind. bind looks each child up by id in a fixed order and throws a
 * NullPointerException carrying the resource name of the first one not found.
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

import at.wienerlinien.wienmobillab.R;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

public final class DatePickerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final SingleDateAndTimePicker pickerTime;

  @NonNull
  public final TextView tvConfirm;

  public DatePickerBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose,
      @NonNull SingleDateAndTimePicker pickerTime, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.pickerTime = pickerTime;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_datepicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Lookups run ivClose, then pickerTime, then tvConfirm. If both ivClose and tvConfirm were
    // absent, the message names only ivClose, because the block is left at the first failure.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.pickerTime;
      SingleDateAndTimePicker pickerTime = ViewBindings.findChildViewById(rootView, id);
      if (pickerTime == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The root is cast only after all three children are found. A root of another type with
      // every child present therefore fails here with ClassCastException rather than with the
      // missing-view exception.
      return new DatePickerBinding((FrameLayout) rootView, ivClose, pickerTime, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Declares typed view references and a bindable TimeFrameViewModel slot for a data-binding layout.
 * The class is abstract, so a subclass must provide setViewModel and the binding work. The
 * constructor passes the binding component, root and local field count to ViewDataBinding and
 * stores nineteen view references without any lookup. getViewModel returns mViewModel as it is,
 * which is null until something assigns it.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import at.upstream.citymobil.feature.notifications.TimeFrameViewModel;
import at.upstream.core.ui.UnderlineTextView;

public abstract class NotificationTimeFrameBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox checkBox1;

  @NonNull
  public final AppCompatCheckBox checkBox2;

  @NonNull
  public final AppCompatCheckBox checkBox3;

  @NonNull
  public final AppCompatCheckBox checkBox4;

  @NonNull
  public final AppCompatCheckBox checkBox5;

  @NonNull
  public final AppCompatCheckBox checkBox6;

  @NonNull
  public final AppCompatCheckBox checkBox7;

  @NonNull
  public final AppCompatCheckBox checkBox8;

  /**
   * A ConstraintLayout Group applies visibility and elevation changes to all the views it
   * references together.
   */
  @NonNull
  public final Group timeFrameGroup;

  @NonNull
  public final LinearLayout llTimeEnd;

  @NonNull
  public final LinearLayout llTimeStart;

  @NonNull
  public final ProgressBar pbNotification;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final UnderlineTextView titleUnderline;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final UnderlineTextView subtitleUnderline;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @Bindable
  public TimeFrameViewModel mViewModel;

  /**
   * No lookup happens here: the caller must pass the views already found in _root.
   * _localFieldCount is forwarded to the base class.
   */
  public NotificationTimeFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox checkBox1, AppCompatCheckBox checkBox2, AppCompatCheckBox checkBox3,
      AppCompatCheckBox checkBox4, AppCompatCheckBox checkBox5, AppCompatCheckBox checkBox6,
      AppCompatCheckBox checkBox7, AppCompatCheckBox checkBox8, Group timeFrameGroup,
      LinearLayout llTimeEnd, LinearLayout llTimeStart, ProgressBar pbNotification,
      TextView titleText, UnderlineTextView titleUnderline, TextView subtitleText,
      UnderlineTextView subtitleUnderline, View divider1, View divider2, View divider3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox1 = checkBox1;
    this.checkBox2 = checkBox2;
    this.checkBox3 = checkBox3;
    this.checkBox4 = checkBox4;
    this.checkBox5 = checkBox5;
    this.checkBox6 = checkBox6;
    this.checkBox7 = checkBox7;
    this.checkBox8 = checkBox8;
    this.timeFrameGroup = timeFrameGroup;
    this.llTimeEnd = llTimeEnd;
    this.llTimeStart = llTimeStart;
    this.pbNotification = pbNotification;
    this.titleText = titleText;
    this.titleUnderline = titleUnderline;
    this.subtitleText = subtitleText;
    this.subtitleUnderline = subtitleUnderline;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
  }

  @Nullable
  public TimeFrameViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Each subclass decides how the new model is stored and how it reaches the views.
   */
  public abstract void setViewModel(@Nullable TimeFrameViewModel viewModel);
}

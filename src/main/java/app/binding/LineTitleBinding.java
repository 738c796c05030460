/*
 * Binds the views of a layout that is inflated directly into a caller-supplied parent, so the
 * parent itself becomes the binding's root. inflate adds the layout's content to parent and then
 * runs bind on parent. bind looks up the lines container and the title by id and throws if either
 * is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Class to access all UI-components from view_line_title.xml using ViewBinding.
 */
public final class LineTitleBinding implements ViewBinding {
  /**
   * When the binding is built through inflate, this is the parent that received the layout, not a
   * view created from the layout itself.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final FlexboxLayout flLineTitleLines;

  @NonNull
  public final TextView tvTitle;

  public LineTitleBinding(@NonNull View rootView, @NonNull FlexboxLayout flLineTitleLines,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flLineTitleLines = flLineTitleLines;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LineTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flLineTitleLines;
      FlexboxLayout flLineTitleLines = ViewBindings.findChildViewById(rootView, id);
      if (flLineTitleLines == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LineTitleBinding(rootView, flLineTitleLines, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LineTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout can only be added into an existing parent, so a null parent is rejected before
    // inflating, with the parameter name as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_line_title, parent);
    return bind(parent);
  }
}

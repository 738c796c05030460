/*
 * Binds a LinearLayout that is both the binding's root and its container, and wraps one included
 * subtree in its own ShopTicketGroupContentBinding. bind finds that child by id and hands its
 * inside to the nested bind. It throws a NullPointerException naming the id if the child is
 * absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class LinearContainerBinding implements ViewBinding {
  
  @NonNull
  public final LinearLayout rootLayout;
  
  /**
   * Held as a nested binding rather than a plain view, so the included subtree's own children are
   * reached through it.
   */
  @NonNull
  public final ShopTicketGroupContentBinding toolbarInclude;
  
  @NonNull
  public final LinearLayout containerLayout;
  
  public LinearContainerBinding(@NonNull LinearLayout rootLayout,
      @NonNull ShopTicketGroupContentBinding toolbarInclude,
      @NonNull LinearLayout containerLayout) {
    this.rootLayout = rootLayout;
    this.toolbarInclude = toolbarInclude;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LinearContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.R2;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // Anything thrown by the nested bind propagates out unchanged, since nothing here catches
      // it.
      ShopTicketGroupContentBinding binding_toolbarInclude = ShopTicketGroupContentBinding.bind(toolbarInclude);

      // The root view doubles as the container layout.
      LinearLayout containerLayout = (LinearLayout) rootView;

      return new LinearContainerBinding((LinearLayout) rootView, binding_toolbarInclude,
          containerLayout);
    }
    // Only reached when the single include lookup broke out, so id names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

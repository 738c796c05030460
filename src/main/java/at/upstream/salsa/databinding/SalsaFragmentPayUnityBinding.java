/*
 * Binds the pay-unity layout, whose LinearLayout root must contain a TextView with id messageText.
 * Both inflate overloads end in bind, which looks that view up and returns a holder whose fields
 * are final, or throws a NullPointerException naming the id when the view is absent.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for salsa_fragment_pay_unity.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaFragmentPayUnityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  private SalsaFragmentPayUnityBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaFragmentPayUnityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaFragmentPayUnityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately after inflation, so bind always receives the inflated root
    // itself rather than the parent; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_fragment_pay_unity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaFragmentPayUnityBinding bind(@NonNull View rootView) {
    // With only one lookup, id can only be R.id.messageText when the error path runs.
    int id;
    missingId: {
      id = at.upstream.salsa.R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new SalsaFragmentPayUnityBinding((LinearLayout) rootView, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

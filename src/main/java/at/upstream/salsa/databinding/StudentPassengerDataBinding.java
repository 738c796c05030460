/*
 * Binds the student passenger form: name, birthdate, matriculation number, university and post
 * code inputs plus a main-residence checkbox, all under a LinearLayout root. bind looks up
 * fourteen children by id, one by one, and builds the holder only once all are present, throwing a
 * NullPointerException that names the first absent one. Most children are stored as found; the
 * birthdate view is kept as a plain View until construction, where it is wrapped with
 * TextInputBinding.bind. The single inflate overload inflates the layout resource, optionally adds
 * the root to a parent, and then runs bind.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import app.ui.binding.TextInputBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for student_passenger_data.xml (the student configurator's passenger form); written by hand in the form the view-binding
 * generator gives.
 */
public final class StudentPassengerDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up below the root, so this inner container is never rootView itself, even though both
   * are LinearLayouts.
   */
  @NonNull
  public final LinearLayout clPassengerData;

  @NonNull
  public final TextInputLayout tilFirstName;

  /**
   * Fetched by its own id, not through tilFirstName; the same layout and edit text pairing repeats
   * for last name, matriculation number, university and post code.
   */
  @NonNull
  public final TextInputEditText etFirstName;

  @NonNull
  public final TextInputLayout tilLastName;

  @NonNull
  public final TextInputEditText etLastName;

  /**
   * Not a view but a nested binding, built from the view found at R.id.layoutBirthdate when the
   * outer binding is constructed.
   */
  @NonNull
  public final TextInputBinding layoutBirthdate;

  @NonNull
  public final TextInputLayout tilMatriculationNumber;

  @NonNull
  public final TextInputEditText etMatriculationNumber;

  @NonNull
  public final LinearLayout llPassengerTicketData;

  @NonNull
  public final TextInputLayout tilTicketUniversity;

  @NonNull
  public final TextInputEditText etTicketUniversity;

  @NonNull
  public final TextInputLayout tilPassengerPostCode;

  @NonNull
  public final TextInputEditText etPassengerPostCode;

  /**
   * The binding only holds the checkbox; reading and setting its checked state is left to the
   * caller.
   */
  @NonNull
  public final CheckBox cbMainResidenceVienna;

  private StudentPassengerDataBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout clPassengerData, @NonNull TextInputLayout tilFirstName, @NonNull TextInputEditText etFirstName, @NonNull TextInputLayout tilLastName, @NonNull TextInputEditText etLastName, @NonNull TextInputBinding layoutBirthdate, @NonNull TextInputLayout tilMatriculationNumber, @NonNull TextInputEditText etMatriculationNumber, @NonNull LinearLayout llPassengerTicketData, @NonNull TextInputLayout tilTicketUniversity, @NonNull TextInputEditText etTicketUniversity, @NonNull TextInputLayout tilPassengerPostCode, @NonNull TextInputEditText etPassengerPostCode, @NonNull CheckBox cbMainResidenceVienna) {
    this.rootView = rootView;
    this.clPassengerData = clPassengerData;
    this.tilFirstName = tilFirstName;
    this.etFirstName = etFirstName;
    this.tilLastName = tilLastName;
    this.etLastName = etLastName;
    this.layoutBirthdate = layoutBirthdate;
    this.tilMatriculationNumber = tilMatriculationNumber;
    this.etMatriculationNumber = etMatriculationNumber;
    this.llPassengerTicketData = llPassengerTicketData;
    this.tilTicketUniversity = tilTicketUniversity;
    this.etTicketUniversity = etTicketUniversity;
    this.tilPassengerPostCode = tilPassengerPostCode;
    this.etPassengerPostCode = etPassengerPostCode;
    this.cbMainResidenceVienna = cbMainResidenceVienna;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudentPassengerDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used here only for layout params; attachment happens through addView when
    // attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(at.upstream.salsa.R.layout.student_passenger_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudentPassengerDataBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the fourteen lookups and the first null result breaks out;
    // with etLastName absent, the first four views are found and the message names etLastName.
    missingId: {
      id = at.upstream.salsa.R.id.clPassengerData;
      LinearLayout clPassengerData = ViewBindings.findChildViewById(rootView, id);
      if (clPassengerData == null) break missingId;
      id = at.upstream.salsa.R.id.tilFirstName;
      TextInputLayout tilFirstName = ViewBindings.findChildViewById(rootView, id);
      if (tilFirstName == null) break missingId;
      id = at.upstream.salsa.R.id.etFirstName;
      TextInputEditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) break missingId;
      id = at.upstream.salsa.R.id.tilLastName;
      TextInputLayout tilLastName = ViewBindings.findChildViewById(rootView, id);
      if (tilLastName == null) break missingId;
      id = at.upstream.salsa.R.id.etLastName;
      TextInputEditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) break missingId;
      id = at.upstream.salsa.R.id.layoutBirthdate;
      // Looked up as a plain View, since only its presence is checked here; it is handed to
      // TextInputBinding.bind in the return statement below.
      View layoutBirthdate = ViewBindings.findChildViewById(rootView, id);
      if (layoutBirthdate == null) break missingId;
      id = at.upstream.salsa.R.id.tilMatriculationNumber;
      TextInputLayout tilMatriculationNumber = ViewBindings.findChildViewById(rootView, id);
      if (tilMatriculationNumber == null) break missingId;
      id = at.upstream.salsa.R.id.etMatriculationNumber;
      TextInputEditText etMatriculationNumber = ViewBindings.findChildViewById(rootView, id);
      if (etMatriculationNumber == null) break missingId;
      id = at.upstream.salsa.R.id.llPassengerTicketData;
      LinearLayout llPassengerTicketData = ViewBindings.findChildViewById(rootView, id);
      if (llPassengerTicketData == null) break missingId;
      id = at.upstream.salsa.R.id.tilTicketUniversity;
      TextInputLayout tilTicketUniversity = ViewBindings.findChildViewById(rootView, id);
      if (tilTicketUniversity == null) break missingId;
      id = at.upstream.salsa.R.id.etTicketUniversity;
      TextInputEditText etTicketUniversity = ViewBindings.findChildViewById(rootView, id);
      if (etTicketUniversity == null) break missingId;
      id = at.upstream.salsa.R.id.tilPassengerPostCode;
      TextInputLayout tilPassengerPostCode = ViewBindings.findChildViewById(rootView, id);
      if (tilPassengerPostCode == null) break missingId;
      id = at.upstream.salsa.R.id.etPassengerPostCode;
      TextInputEditText etPassengerPostCode = ViewBindings.findChildViewById(rootView, id);
      if (etPassengerPostCode == null) break missingId;
      id = at.upstream.salsa.R.id.cbMainResidenceVienna;
      CheckBox cbMainResidenceVienna = ViewBindings.findChildViewById(rootView, id);
      if (cbMainResidenceVienna == null) break missingId;
      // TextInputBinding.bind runs only after all fourteen lookups succeed, and any exception it
      // throws passes straight out of this method rather than through the missing-id message
      // below. The root is cast here, so a root that is not a LinearLayout throws
      // ClassCastException.
      return new StudentPassengerDataBinding((LinearLayout) rootView, clPassengerData, tilFirstName, etFirstName, tilLastName, etLastName, TextInputBinding.bind(layoutBirthdate), tilMatriculationNumber, etMatriculationNumber, llPassengerTicketData, tilTicketUniversity, etTicketUniversity, tilPassengerPostCode, etPassengerPostCode, cbMainResidenceVienna);
    }
    // Only reached through a break, so id is the resource id of a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

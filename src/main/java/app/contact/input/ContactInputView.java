/*
 * View contract whose presenter is a ContactInputPresenter and which exposes a non-null EditText.
 */
package app.contact.input;

import android.widget.EditText;

import androidx.annotation.NonNull;

import mvp.MvpView;

public interface ContactInputView extends MvpView<ContactInputPresenter> {
  @NonNull
  EditText getInputField();
}

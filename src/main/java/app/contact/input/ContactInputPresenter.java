/*
 * Presenter contract that exposes a non-null phone number, digit array and Card, and accepts an
 * integer status.
 */
package app.contact.input;

import androidx.annotation.NonNull;

import mvp.MvpPresenter;

import paymentdata.Card;

public interface ContactInputPresenter extends MvpPresenter {

  @NonNull
  String getPhoneNumber();

  @NonNull
  Integer[] getDigits();

  @NonNull
  Card getInputMethod();

  void setStatus(int status);
}

/*
 * Enum of two input methods that is written into a Parcel as its ordinal int and rebuilt from that
 * int.
 */
package app.contact.method;

import android.os.Parcel;
import android.os.Parcelable;

public enum InputMethod implements Parcelable {

  MOBILE_PHONE,
  QR_CODE;

  public static final Creator<InputMethod> CREATOR = new Creator<InputMethod>() {
    @Override
    public InputMethod createFromParcel(Parcel source) {
      // The ordinal indexes values(), so reordering or inserting constants changes how
      // already-parcelled values read back.
      return InputMethod.values()[source.readInt()];
    }

    @Override
    public InputMethod[] newArray(int size) {
      return new InputMethod[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(ordinal());
  }
}

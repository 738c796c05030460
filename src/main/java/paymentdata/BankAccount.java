/*
 * Immutable pair of a holder and an IBAN that can be built from JSON, copied, or passed through an
 * Android parcel.
 */
package paymentdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.JsonUtils;
import util.ObjectUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BankAccount implements Parcelable, Cloneable {
    @NonNull
    public final String iban;
    @NonNull
    public final String holder;

    /**
     * The arguments take holder first and IBAN second, which is the reverse of the field
     * declaration order. Both are strings, so swapping them still compiles.
     */
    public BankAccount(@NonNull String holder, @NonNull String iban) {
        this.holder = holder;
        this.iban = iban;
    }

    /**
     * Reads holder then IBAN, the exact order writeToParcel writes them. Reordering either side
     * would swap the two values.
     */
    public BankAccount(Parcel in) {
        holder = in.readString();
        iban = in.readString();
    }

    /**
     * Copies the field references. Strings are immutable, so the copy shares nothing that can
     * change.
     */
    public BankAccount(@NonNull BankAccount original) {
        holder = original.getHolder();
        iban = original.getIban();
    }

    @NonNull
    public static BankAccount fromJson(@NonNull JSONObject json) throws JSONException {
        String holder = JsonUtils.getString(json, "holder");
        String iban = JsonUtils.getString(json, "iban");

        return new BankAccount(holder, iban);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    public String getHolder() {
        return holder;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        final BankAccount other = (BankAccount) o;

        return ObjectUtils.areEqual(holder, other.holder) &&
                ObjectUtils.areEqual(iban, other.iban);
    }

    @NonNull
    public String getIban() {
        return iban;
    }

    @Override
    public int hashCode() {
        int result;
        // Combines the two hashes as 31 * holder.hashCode() + iban.hashCode(). It assumes both
        // fields are non-null, as annotated; a null field throws NullPointerException here.
        result = holder.hashCode();
        result = 31 * result + iban.hashCode();

        return result;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(holder);
        out.writeString(iban);
    }

    public static final Creator<BankAccount> CREATOR = new Creator<BankAccount>() {
        @Override
        public BankAccount createFromParcel(Parcel in) {
            return new BankAccount(in);
        }

        @Override
        public BankAccount[] newArray(int size) {
            return new BankAccount[size];
        }
    };
}

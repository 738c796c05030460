/*
 * Immutable pair of an optional holder and an account id, built from JSON, copied, or passed
 * through an Android parcel.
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

public class VirtualAccount implements Parcelable, Cloneable {
    @Nullable
    public final String holder;
    @NonNull
    public final String accountId;

    public VirtualAccount(@Nullable String holder, @NonNull String accountId) {
        this.holder = holder;
        this.accountId = accountId;
    }

    /**
     * Reads holder before accountId, matching writeToParcel. This differs from the constructor's
     * argument order, but only these two methods must agree with each other.
     */
    public VirtualAccount(Parcel in) {
        holder = in.readString();
        accountId = in.readString();
    }

    /**
     * Reads the fields of the original directly rather than through getters. Both are immutable
     * strings, so the copy cannot change through the original.
     */
    public VirtualAccount(@NonNull VirtualAccount original) {
        holder = original.holder;
        accountId = original.accountId;
    }

    /**
     * Looks up accountId and holder by key, so the field order in the JSON does not matter, and
     * passes holder first to the constructor.
     */
    @NonNull
    public static VirtualAccount fromJson(@NonNull JSONObject json) throws JSONException {
        String accountId = JsonUtils.getString(json, "accountId");
        String holder = JsonUtils.getString(json, "holder");

        return new VirtualAccount(holder, accountId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    public String getAccountId() {
        return accountId;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        final VirtualAccount other = (VirtualAccount) o;

        return ObjectUtils.areEqual(accountId, other.accountId) &&
                ObjectUtils.areEqual(holder, other.holder);
    }

    @Override
    public int hashCode() {
        // Starts from accountId and multiplies by 31 before adding holder's hash, or 0 when holder
        // is null. For a null holder the result is 31 * accountId.hashCode().
        int result = accountId.hashCode();
        result = 31 * result + (holder != null ? holder.hashCode() : 0);

        return result;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(holder);
        out.writeString(accountId);
    }

    public static final Creator<VirtualAccount> CREATOR = new Creator<VirtualAccount>() {
        @Override
        public VirtualAccount createFromParcel(Parcel in) {
            return new VirtualAccount(in);
        }

        @Override
        public VirtualAccount[] newArray(int size) {
            return new VirtualAccount[size];
        }
    };
}

/*
 * Immutable summary of a payment card, holding an optional holder name, the last four digits, and
 * the expiry month and year, all as strings. It is built from JSON, copied, or passed through an
 * Android parcel. Equality and hashing cover all four fields.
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

public class Card implements Parcelable, Cloneable {
    @Nullable
    public final String holder;
    @NonNull
    public final String last4Digits;
    @NonNull
    public final String expiryMonth;
    @NonNull
    public final String expiryYear;

    /**
     * Only holder may be null. The expiry values are kept exactly as given, as strings, with no
     * parsing or range check.
     */
    public Card(@Nullable String holder,
                @NonNull String last4Digits,
                @NonNull String expiryMonth,
                @NonNull String expiryYear) {
        this.holder = holder;
        this.last4Digits = last4Digits;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
    }

    /**
     * The field order here must match writeToParcel: holder, last four digits, expiry month,
     * expiry year.
     */
    public Card(Parcel in) {
        holder = in.readString();
        last4Digits = in.readString();
        expiryMonth = in.readString();
        expiryYear = in.readString();
    }

    public Card(@NonNull Card original) {
        holder = original.getHolder();
        last4Digits = original.getLast4Digits();
        expiryMonth = original.getExpiryMonth();
        expiryYear = original.getExpiryYear();
    }

    /**
     * Reads the keys holder, last4Digits, expiryMonth and expiryYear and passes them to the
     * constructor in that order.
     */
    @NonNull
    public static Card fromJson(@NonNull JSONObject json) throws JSONException {
        String holder = JsonUtils.getString(json, "holder");
        String last4Digits = JsonUtils.getString(json, "last4Digits");
        String expiryMonth = JsonUtils.getString(json, "expiryMonth");
        String expiryYear = JsonUtils.getString(json, "expiryYear");

        return new Card(holder, last4Digits, expiryMonth, expiryYear);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    public String getExpiryMonth() {
        return expiryMonth;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        final Card other = (Card) o;

        // Two cards are equal only when all four fields match pairwise, which is the same set of
        // fields that hashCode uses.
        return ObjectUtils.areEqual(holder, other.holder) &&
                ObjectUtils.areEqual(last4Digits, other.last4Digits) &&
                ObjectUtils.areEqual(expiryMonth, other.expiryMonth) &&
                ObjectUtils.areEqual(expiryYear, other.expiryYear);
    }

    @NonNull
    public String getExpiryYear() {
        return expiryYear;
    }

    @Override
    public int hashCode() {
        int result;
        // Starts from last4Digits and folds in each later field by multiplying by 31. A null
        // holder adds 0, so a card with no holder hashes to 31 times the value combined from the
        // other three fields.
        result = last4Digits.hashCode();
        result = 31 * result + expiryMonth.hashCode();
        result = 31 * result + expiryYear.hashCode();
        result = 31 * result + (holder != null ? holder.hashCode() : 0);

        return result;
    }

    @Nullable
    public String getHolder() {
        return holder;
    }

    @NonNull
    public String getLast4Digits() {
        return last4Digits;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(holder);
        out.writeString(last4Digits);
        out.writeString(expiryMonth);
        out.writeString(expiryYear);
    }

    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
}

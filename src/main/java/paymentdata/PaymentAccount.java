/*
 * Describes a stored payment account by id and brand, plus a nested detail object: a card, a bank
 * account or a virtual account. fromJson picks the detail by which key is present, and the copy
 * constructor deep-copies the nested objects. Parceling writes all three nested slots, so unset
 * ones travel as null. The three detail fields are public and mutable, so a caller can set more
 * than one after construction, and equals and hashCode then account for all of them.
 */
package paymentdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.ObjectUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the payment account data.
 */
public class PaymentAccount implements Parcelable, Cloneable {
    @NonNull
    public final String id;
    @NonNull
    public final String paymentBrand;
    /**
     * card, bankAccount and virtualAccount are not final. Each of the three detail constructors
     * sets only one of them and leaves the other two null.
     */
    @Nullable
    public Card card;
    @Nullable
    public BankAccount bankAccount;
    @Nullable
    public VirtualAccount virtualAccount;

    /**
     * The three detail constructors overload on the type of the third argument. Passing a bare
     * null literal is therefore an ambiguous call that does not compile; cast the null to pick
     * one.
     */
    public PaymentAccount(@NonNull String id,
                          @NonNull String paymentBrand,
                          @Nullable Card card) {
        this.id = id;
        this.paymentBrand = paymentBrand;
        this.card = card;
    }

    public PaymentAccount(@NonNull String id,
                          @NonNull String paymentBrand,
                          @Nullable BankAccount bankAccount) {
        this.id = id;
        this.paymentBrand = paymentBrand;
        this.bankAccount = bankAccount;
    }

    public PaymentAccount(@NonNull String id,
                          @NonNull String paymentBrand,
                          VirtualAccount virtualAccount) {
        this.id = id;
        this.paymentBrand = paymentBrand;
        this.virtualAccount = virtualAccount;
    }

    /**
     * Reads all three nested slots in the order writeToParcel wrote them, so a slot written as
     * null comes back null.
     */
    public PaymentAccount(Parcel in) {
        id = in.readString();
        paymentBrand = in.readString();
        card = in.readParcelable(Card.class.getClassLoader());
        bankAccount = in.readParcelable(BankAccount.class.getClassLoader());
        virtualAccount = in.readParcelable(VirtualAccount.class.getClassLoader());
    }

    /**
     * Builds fresh Card, BankAccount and VirtualAccount copies through their copy constructors.
     * Replacing a nested field on the copy therefore leaves the original untouched.
     */
    public PaymentAccount(@NonNull PaymentAccount original) {
        id = original.getId();
        paymentBrand = original.getPaymentBrand();
        card = original.getCard() != null ? new Card(original.getCard()) : null;
        bankAccount = original.getBankAccount() != null ? new BankAccount(original.getBankAccount()) : null;
        virtualAccount = original.getVirtualAccount() != null ? new VirtualAccount(original.getVirtualAccount()) : null;
    }

    /**
     * json.getString throws JSONException when id or paymentBrand is absent. The keys are checked
     * in the order card, bankAccount, virtualAccount, and only the first one present is used. For
     * example, an object with both card and bankAccount yields an account with only a card.
     */
    @Nullable
    public static PaymentAccount fromJson(@NonNull JSONObject json) throws JSONException {
        String id = json.getString("id");
        String paymentBrand = json.getString("paymentBrand");

        if (json.has("card")) {
            Card card = Card.fromJson(json.getJSONObject("card"));
            return new PaymentAccount(id, paymentBrand, card);
        }

        if (json.has("bankAccount")) {
            BankAccount bankAccount = BankAccount.fromJson(json.getJSONObject("bankAccount"));
            return new PaymentAccount(id, paymentBrand, bankAccount);
        }

        if (json.has("virtualAccount")) {
            VirtualAccount virtualAccount = VirtualAccount.fromJson(json.getJSONObject("virtualAccount"));
            return new PaymentAccount(id, paymentBrand, virtualAccount);
        }

        // None of the three detail keys was present, so no account is built.
        return null;
    }

    /**
     * Ignores this and returns a deep copy of the argument through the copy constructor.
     */
    public PaymentAccount copy(@NonNull PaymentAccount original) {
        return new PaymentAccount(original);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        final PaymentAccount other = (PaymentAccount) o;

        return ObjectUtils.areEqual(id, other.id) &&
                ObjectUtils.areEqual(paymentBrand, other.paymentBrand) &&
                ObjectUtils.areEqual(card, other.card) &&
                ObjectUtils.areEqual(bankAccount, other.bankAccount) &&
                ObjectUtils.areEqual(virtualAccount, other.virtualAccount);
    }

    @Nullable
    public BankAccount getBankAccount() {
        return bankAccount;
    }

    @Nullable
    public Card getCard() {
        return card;
    }

    @NonNull
    public String getPaymentBrand() {
        return paymentBrand;
    }

    @Nullable
    public VirtualAccount getVirtualAccount() {
        return virtualAccount;
    }

    @NonNull
    public String getId() {
        return id;
    }

    @Override
    public int hashCode() {
        int result;
        // Uses the same multiply-by-31 scheme as the nested types, with each null detail slot
        // adding 0 before the next multiplication.
        result = id.hashCode();
        result = 31 * result + paymentBrand.hashCode();
        result = 31 * result + (card != null ? card.hashCode() : 0);
        result = 31 * result + (bankAccount != null ? bankAccount.hashCode() : 0);
        result = 31 * result + (virtualAccount != null ? virtualAccount.hashCode() : 0);

        return result;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(id);
        out.writeString(paymentBrand);
        out.writeParcelable(card, i);
        out.writeParcelable(bankAccount, i);
        out.writeParcelable(virtualAccount, i);
    }

    public static final Creator<PaymentAccount> CREATOR = new Creator<PaymentAccount>() {
        @Override
        public PaymentAccount createFromParcel(Parcel in) {
            return new PaymentAccount(in);
        }

        @Override
        public PaymentAccount[] newArray(int size) {
            return new PaymentAccount[size];
        }
    };
}

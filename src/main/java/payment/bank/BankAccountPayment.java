package payment.bank;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.zentero.mobile.connect.exception.PaymentException;

import java.util.Map;
import java.util.Optional;

import errors.ErrorMessages;

public class BankAccountPayment extends BasePayment {

    /**
     * Required by Parcelable so the framework can rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<BankAccountPayment> CREATOR = new Parcelable.Creator<BankAccountPayment>() {
        @Override
        public BankAccountPayment createFromParcel(Parcel in) {
            return new BankAccountPayment(in);
        }

        @Override
        public BankAccountPayment[] newArray(int size) {
            return new BankAccountPayment[size];
        }
    };

    /**
     * Creates bank account payment data.
     *
     * @param paymentBrand the payment brand.
     * @param holder       the name of the account's holder.
     * @param iban         the account number.
     * @param bic          the routing number of the account.
     * @throws PaymentException if one of the input parameters is invalid.
     */
    public BankAccountPayment(@NonNull String paymentBrand,
                              @NonNull String holder,
                              @NonNull String iban,
                              @NonNull String bic) throws PaymentException {
        // Java requires the super call first, so the fields are stored before the checks below; a
        // failing check throws and no instance is returned.
        super(paymentBrand, "ACI_INSTANTPAY", holder, null, iban, null, bic, null,null);

        // Checks run as holder, account number, then routing number, so only the first invalid
        // value is reported.
        if (holder.isEmpty() || !isHolderValid(holder)) {
            throw new PaymentException(ErrorMessages.invalidHolder());
        }

        if (iban.isEmpty() || !isAccountNumberValid(iban)) {
            throw new PaymentException(ErrorMessages.invalidAccountNumber());
        }

        if (bic.isEmpty() || !isRoutingNumberValid(bic)) {
            throw new PaymentException(ErrorMessages.invalidRoutingNumber());
        }
    }

    /**
     * Restores the stored fields from the parcel without repeating the constructor's checks.
     */
    public BankAccountPayment(Parcel in) {
        super(in);
    }

    /**
     * Map.put replaces any earlier value under the same key.
     */
    public static void setAccountHolder(final Map<String, String> parameters,
                                        final String holder) {
        parameters.put("bankAccount.holder", holder);
    }

    public static void setAccountNumber(final Map<String, String> parameters,
                                        final String iban) {
        parameters.put("bankAccount.number", iban);
    }

    public static void setRoutingNumber(final Map<String, String> parameters,
                                        final String bic) {
        parameters.put("bankAccount.routingNumber", bic);
    }

    /**
     * Returns a map containing the required bank account information.
     *
     * @return A map containing the required bank account information.
     */
    @Override
    @NonNull
    public Map<String, String> toParameters() {
        // Null fields are skipped, so their keys are left out of the map rather than mapped to
        // null.
        final Map<String, String> parameters = super.toParameters();

        Optional.ofNullable(getHolder())
                .ifPresent(holder -> setAccountHolder(parameters, holder));

        Optional.ofNullable(getAccountNumber())
                .ifPresent(number -> setAccountNumber(parameters, number));

        Optional.ofNullable(getRoutingNumber())
                .ifPresent(routingNumber -> setRoutingNumber(parameters, routingNumber));

        return parameters;
    }
}

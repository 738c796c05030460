/*
 * Holds an ordered, read-only map from payment method type to a string and carries it across
 * Android parcels. writeToParcel emits a count followed by key-value pairs, and the parcel
 * constructor reads them back in the same order.
 */
package checkout;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class UiComponentsConfig implements Parcelable {
    @NonNull
    public final Map<PaymentMethodType, String> uiComponentsMap;

    /**
     * Reads the entry count first, then that many key and value pairs. A LinkedHashMap keeps the
     * parcel order. A duplicate key keeps only its last value, and a negative count makes the
     * LinkedHashMap constructor throw IllegalArgumentException.
     */
    public UiComponentsConfig(@NonNull Parcel in) {
        final int size = in.readInt();
        final Map<PaymentMethodType, String> map = new LinkedHashMap<>(size);

        for (int i = 0; i < size; i++) {
            PaymentMethodType key = in.readParcelable(PaymentMethodType.class.getClassLoader());
            String value = in.readString();
            map.put(key, value);
        }

        // Wrapping the map makes the public field read-only, so any put or remove on it throws
        // UnsupportedOperationException.
        uiComponentsMap = Collections.unmodifiableMap(map);
    }

    @NonNull
    public Map<PaymentMethodType, String> getUiComponentsMap() {
        return uiComponentsMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        UiComponentsConfig that = (UiComponentsConfig) o;

        return uiComponentsMap.equals(that.uiComponentsMap);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uiComponentsMap);
    }

    @NonNull
    @Override
    public String toString() {
        return "UiComponentsConfig{uiComponentsMap=" + uiComponentsMap + '}';
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The size must come first and each key must come before its value, mirroring the read
        // order in the parcel constructor.
        dest.writeInt(uiComponentsMap.size());

        for (final PaymentMethodType key : uiComponentsMap.keySet()) {
            dest.writeParcelable(key, 0);
            dest.writeString(uiComponentsMap.get(key));
        }
    }

    public static final Creator<UiComponentsConfig> CREATOR = new Creator<UiComponentsConfig>() {
        @Override
        public UiComponentsConfig createFromParcel(Parcel in) {
            return new UiComponentsConfig(in);
        }

        @Override
        public UiComponentsConfig[] newArray(int size) {
            return new UiComponentsConfig[size];
        }
    };
}

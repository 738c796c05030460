/*
 * Typed navigation arguments for the partner detail screen, holding one required string,
 * selectedPartnerCode. Since the constructor is private, instances come from fromBundle.
 * fromBundle reads the bundle, rejects a missing or null code, and stores the code in the
 * arguments map. The getter, equals, hashCode and toString all read that map.
 */
package at.upstream.citymobil.feature.partner;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PartnerDetailFragmentArgs implements NavArgs {

    /**
     * Keyed by argument name; fromBundle puts in the single entry.
     */
    public final HashMap arguments = new HashMap();

    private PartnerDetailFragmentArgs() {}

    @NonNull
    public static PartnerDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
        PartnerDetailFragmentArgs __result = new PartnerDetailFragmentArgs();
        // Sets this class's loader on the bundle before any value is read from it.
        bundle.setClassLoader(PartnerDetailFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("selectedPartnerCode")) {
            String selectedPartnerCode;
            selectedPartnerCode = bundle.getString("selectedPartnerCode");
            // A key that is present but holds null is rejected, just like a missing key.
            if (selectedPartnerCode == null) {
                throw new IllegalArgumentException("Argument \"selectedPartnerCode\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("selectedPartnerCode", selectedPartnerCode);
        } else {
            throw new IllegalArgumentException("Required argument \"selectedPartnerCode\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    public String getSelectedPartnerCode() {
        return (String) arguments.get("selectedPartnerCode");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        PartnerDetailFragmentArgs that = (PartnerDetailFragmentArgs) object;
        // Key presence is compared first, so an instance without the entry never equals one that
        // has it.
        if (arguments.containsKey("selectedPartnerCode") != that.arguments.containsKey("selectedPartnerCode")) {
            return false;
        }
        if (getSelectedPartnerCode() != null ? !getSelectedPartnerCode().equals(that.getSelectedPartnerCode()) : that.getSelectedPartnerCode() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: a null code gives 31 * 1 + 0 = 31; any other code gives 31 plus the string's
        // hash.
        result = 31 * result + (getSelectedPartnerCode() != null ? getSelectedPartnerCode().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PartnerDetailFragmentArgs{"
            + "selectedPartnerCode="
            + getSelectedPartnerCode()
            + "}";
    }
}

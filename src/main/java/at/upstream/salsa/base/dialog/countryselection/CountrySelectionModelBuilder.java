package at.upstream.salsa.base.dialog.countryselection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface CountrySelectionModelBuilder {
    /**
     * Every setter returns the builder, so a model can be configured in one chained expression.
     */
    CountrySelectionModelBuilder withCountryName(@NonNull String text);

    CountrySelectionModelBuilder withNumbers(@Nullable Number... numbers);

    CountrySelectionModelBuilder withClickListener(@NonNull Function0<Unit> clickListener);
}

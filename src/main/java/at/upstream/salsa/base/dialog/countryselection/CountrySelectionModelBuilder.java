/*
 * Fluent builder contract for country rows. Each method sets the label, id or click callback and
 * returns a builder so calls can chain, and CountrySelectionModel implements it.
 */
package at.upstream.salsa.base.dialog.countryselection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface CountrySelectionModelBuilder {
    CountrySelectionModelBuilder label(@NonNull String label);

    CountrySelectionModelBuilder id(@Nullable Number... numbers);

    CountrySelectionModelBuilder onClick(@NonNull Function0<Unit> onClick);
}

/*
 * Chainable setters for a list row: ids, a click callback and a country name, each returning a
 * builder.
 */
package app.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ModelBuilder {
    ModelBuilder setIds(@Nullable Number... ids);
    ModelBuilder setClickListener(@NonNull Function0<Unit> onCountrySelected);
    ModelBuilder setCountryName(@NonNull String text);
}

package at.upstream.salsa.util

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import at.upstream.salsa.resources.R
import app.address.Salutation
import app.user.SalutationOption

/**
 * Класс-провайдер локализованных строк, соответствующих обращению.
 *
 * Используется для перевода значений [Salutation] и [SalutationOption] в строки из ресурсов.
 *
 * @property context Контекст, используемый для получения локализованных строк.
 */
class SalutationTextProvider @Inject constructor(@ApplicationContext val context: Context) {

    /**
     * Возвращает локализованную строку, соответствующую обращению.
     *
     * @param salutation Значение обращения (MISTER, MISSUS, OTHER).
     * @return Локализованное значение из ресурсов.
     */
    fun getSalutationText(salutation: Salutation): String {
        // The when is exhaustive, so a new Salutation constant fails to compile until it is mapped
        // here.
        return when (salutation) {
            Salutation.MISTER -> context.getString(R.string.N2)
            Salutation.MISSUS -> context.getString(R.string.M2)
            Salutation.OTHER -> context.getString(R.string.O2)
        }
    }

    /**
     * Та же логика для другого типа обращения, [SalutationOption].
     *
     * @param salutation Значение обращения (MISTER, MISSUS, OTHER).
     * @return Локализованное значение из ресурсов.
     */
    fun getSalutationLabel(salutation: SalutationOption): String {
        // Uses the same string resources as getSalutationText. Keep both mappings in sync so the
        // two types show identical text.
        return when (salutation) {
            SalutationOption.MISTER -> context.getString(R.string.N2)
            SalutationOption.MISSUS -> context.getString(R.string.M2)
            SalutationOption.OTHER -> context.getString(R.string.O2)
        }
    }
}

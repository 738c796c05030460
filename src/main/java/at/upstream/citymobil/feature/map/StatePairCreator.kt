/*
 * Joins a UI screen and a boolean into a single Pair, with the screen first, for RxJava operators
 * that take a BiFunction.
 */
package at.upstream.citymobil.feature.map

import at.upstream.citymobil.repository.UiRepository
import io.reactivex.rxjava3.functions.BiFunction
import kotlin.Pair

internal object StatePairCreator : BiFunction<UiRepository.UiScreen, Boolean, Pair<UiRepository.UiScreen, Boolean>> {

    override fun apply(screen: UiRepository.UiScreen, flag: Boolean) = Pair(screen, flag)
}

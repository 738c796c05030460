/*
 * Turns each birth date pushed into birthDateSubject into an under-fourteen check and republishes
 * it on two opposite subjects. User reads and updates pass straight through to UserRepository. The
 * init subscription lasts until onCleared disposes it.
 */
package at.upstream.salsa.features.addbirthdate

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.ViewModel
import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.repositories.UserRepository
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Function
import org.threeten.bp.LocalDate
import org.threeten.bp.Period

@HiltViewModel
class AddBirthdateViewModel @Inject constructor(
    private val salsaUserRepository: UserRepository
) : ViewModel() {

    companion object

    private val disposables = CompositeDisposable()

    /**
     * After the first birth date, this and underageSubject always hold opposite values; before it,
     * both are empty.
     */
    val adultSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val underageSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val birthDateSubject: BehaviorSubject<LocalDate> = BehaviorSubject.create()

    init {
        disposables.add(
            birthDateSubject
                .map(BirthdateToPeriodMapper)
                .map(UnderFourteenMapper)
                .subscribe { isUnderage: Boolean ->
                    underageSubject.onNext(isUnderage)
                    adultSubject.onNext(!isUnderage)
                }
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * Reads the repository's latest value without subscribing; null when it holds nothing or wraps
     * no user.
     */
    val currentUser: ApiUser?
        get() = salsaUserRepository.userSubject.value?.value

    fun updateUser(user: ApiUser): Single<ApiUser> =
        salsaUserRepository.updateUserOnServer(user)

    private object BirthdateToPeriodMapper : Function<LocalDate, Period> {
        // Measures from the device's current date, so a future birth date gives a negative period.
        override fun apply(birthDate: LocalDate): Period =
            Period.between(birthDate, LocalDate.now())
    }

    private object UnderFourteenMapper : Function<Period, Boolean> {
        /**
         * Whole years only: 13 years 11 months gives true, exactly 14 years gives false.
         */
        override fun apply(period: Period): Boolean = period.years < 14
    }

}

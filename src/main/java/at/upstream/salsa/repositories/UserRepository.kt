/*
 * Keeps the user's state in a BehaviorSubject and seeds it when built from the user stored in
 * preferences. Every profile load, update and clear pushes a new state through emit. Profile
 * changes go to the server through SalsaApi; on success they are saved to preferences and then
 * emitted. Company linking, the address list and unlinking are suspend calls on the company link
 * manager. Readers either observe the subject mapped to domain users or take a single snapshot of
 * its latest value.
 */
package at.upstream.salsa.repositories

import javax.inject.Inject
import javax.inject.Singleton

import at.upstream.salsa.api.SalsaApi
import at.upstream.salsa.api.services.entities.user.ApiAcademicTitle
import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.api.services.mappers.user.ApiUserMapper
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.util.preferences.SalsaPreferences
import app.user.User
import app.extensions.toMultipartPart
import user.LinkedCompany
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.io.File
import kotlinx.coroutines.rx3.await
import app.managers.AppManagers
import okhttp3.MultipartBody
import org.threeten.bp.LocalDate
import timber.log.Timber

@Singleton
class UserRepository @Inject constructor(
    private val salsaApi: SalsaApi,
    private val salsaApiService: AppManagers,
    private val salsaPreferences: SalsaPreferences
) {
    /**
     * Holds the latest user state, which isLoggedIn, observeResource and updateIban read directly.
     */
    val userSubject: BehaviorSubject<Resource<ApiUser>> = BehaviorSubject.create()

    init {
        salsaPreferences.user?.let {
            Single.just(it)
                .subscribe(
                    { emit(Resource.ofNullable(it)) },
                    { emit(Resource.error(it)) }
                )
        } ?: run {
            // With no stored user, it seeds an error with no cause, which isLoggedIn treats as
            // logged out.
            emit(Resource.error(null))
        }
    }

    fun deleteAddress(addressId: String) = salsaApi.deleteAddress(addressId)
        .subscribeOn(Schedulers.io())

    suspend fun fetchAddresses(): List<LinkedCompany> {
        return salsaApiService.companyLinkManager.getLinkedCompanies()
    }

    /**
     * Load the user profile and store it as the current user.
     *
     * @return A [Single] that emits the user.
     */
    fun refreshUser(): Single<ApiUser> {
        return salsaApi.getProfile()
            .subscribeOn(Schedulers.io())
            .doOnSuccess { user ->
                salsaPreferences.saveUser(user)
                emit(Resource.ofNullable(user))
            }
            .doOnError { e -> emit(Resource.error(e)) }
    }

    /**
     * Await the current user state as a domain resource.
     */
    suspend fun awaitUserResource(): Resource<User> = observeResource().await()

    /**
     * Observe the current user state.
     *
     * @return A stream that emits user resources.
     */
    fun observeUserState(): Observable<Resource<User>> =
        userSubject.hide().map(UserResourceMapper)

    /**
     * Reads the subject's value at subscription time, not when the Single is created, so each
     * subscriber gets the state current at that moment.
     */
    fun observeResource(): Single<Resource<User>> = Single.fromCallable {
        UserResourceMapper.toUserResource(userSubject.value)
    }

    fun isLoggedIn() = when (userSubject.value) {
        is Resource.SuccessResource -> true
        else -> false
    }

    suspend fun registerEmployee(employeeNumber: String, birthdate: LocalDate) {
        salsaApiService.companyLinkManager.linkCompany("WL", employeeNumber, birthdate)
    }

    fun getCachedUser(): Single<ApiUser> {
        // Fails at once, without calling the server, when the latest state is not a
        // SuccessResource.
        if (!isLoggedIn())
            return Single.error(IllegalStateException("not logged in"))

        return salsaApi.getProfile()
            .doOnSuccess { user ->
                salsaPreferences.saveUser(user)
                emit(Resource.ofNullable(user))
            }.cache().also {
                it.ignoreElement().onErrorComplete().subscribe()
            }
    }

    fun updateUser(user: ApiUser) {
        salsaPreferences.saveUser(user)
        emit(Resource.ofNullable(user))
    }

    fun clearUser() {
        emit(Resource.error(null))
    }

    fun emit(state: Resource<ApiUser>) {
        userSubject.onNext(state)
    }

    suspend fun deleteUser(id: String) {
        salsaApiService.companyLinkManager.unlinkCompany(id)
    }

    fun updateIban(iban: String) {
        // There is nothing to change until some state has been emitted.
        val current: Resource<ApiUser> = userSubject.value ?: return
        // Only the last four characters are kept locally
        val lastFour = if (iban.length > 4)
            // For example, a 20-character IBAN keeps its characters at indexes 16 to 19, while one
            // of four or fewer characters is kept whole.
            iban.substring(iban.length - 4)
        else
            iban

        emit(current.map {
            it.copy(iban = lastFour)
        })

        // Reloads the profile. The masked state emitted above stays current until that load emits
        // the server's user.
        getCachedUser()
    }

    fun saveUser(user: User): Completable = updateUserOnServer(
        ApiUserMapper.toApi(user)
    ).ignoreElement()

    /**
     * Replaces a missing academic title with a default before sending. On success, the user
     * returned by the server is saved and emitted, not the argument.
     */
    fun updateUserOnServer(user: ApiUser): Single<ApiUser> =
        salsaApi.updateProfile(user.copy(academicTitle = user.academicTitle ?: ApiAcademicTitle("0000", "")))
            .subscribeOn(Schedulers.io())
            .doOnError {
                Timber.d(it)
            }
            .doOnSuccess { user ->
                salsaPreferences.saveUser(user)
                emit(Resource.ofNullable(user))
            }

    /**
     * If there is neither a photo part nor a file, this completes at once and sends no request.
     */
    fun uploadProof(photoMultipartFormData: MultipartBody.Part?, file: File?): Completable {
        val proofOfAge = file?.toMultipartPart("proof-of-age", "application/pdf")
        // The photo takes precedence over the proof-of-age file
        return (photoMultipartFormData ?: proofOfAge)
            ?.let { salsaApi.uploadProofOfAge(it) }
            ?: Completable.complete()
    }

    fun uploadPhoto(photoMultipartFormData: MultipartBody.Part, asOrderPreparation: Boolean = true): Completable =
        salsaApi.uploadPortrait(photoMultipartFormData, asOrderPreparation)
}

/*
 * Checks on creation whether the installed app version must be updated and publishes the answer
 * through updateRequirements. The minimum version and blocked versions are fetched once on the io
 * scheduler, parsed from strings to ints, and compared with the version code injected at
 * construction. Because updateRequirements is a BehaviorSubject, a screen that subscribes after
 * the answer arrives still gets the latest value.
 */
package at.upstream.citymobil.feature.splash

import api.BeamApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import at.upstream.core.testing.EspressoIdlingResource
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import timber.log.Timber
import app.viewmodel.DisposableViewModel

@HiltViewModel
class SplashViewModel @Inject constructor(
    upstreamApi: BeamApi,
    private val currentVersionCode: Int
) : DisposableViewModel() {

    val updateRequirements = BehaviorSubject.create<UpdateRequirement>()

    sealed interface UpdateRequirement {
        data class Required(val updateInformation: UpdateInformation) : UpdateRequirement
        object NotRequired : UpdateRequirement
    }

    data class UpdateInformation(val minVersion: Int, val blackListVersions: List<Int>)

    init {
        disposables += upstreamApi
            .getMinAppVersion("YOUR_APP_ID")
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { EspressoIdlingResource.release() }
            .doFinally { EspressoIdlingResource.waitForIdle() }
            .subscribe(
                { response ->
                    updateRequirements.onNext(
                        evaluateRequirement(
                            parseUpdateInformation(
                                response.android?.minVersion,
                                response.android?.blackListVersions
                            )
                        )
                    )
                },
                { throwable ->
                    Timber.e(throwable)
                    // A failed request is logged and treated as no update needed, so an
                    // unreachable server never blocks the app.
                    updateRequirements.onNext(UpdateRequirement.NotRequired)
                }
            )
    }

    private fun evaluateRequirement(updateInformation: UpdateInformation): UpdateRequirement {
        // No update is needed only when the current code is at least the minimum and is not
        // blacklisted. With minimum 120, code 118 is Required, and code 125 is NotRequired unless
        // 125 is in the blacklist.
        return if (updateInformation.minVersion <= currentVersionCode &&
            !updateInformation.blackListVersions.contains(currentVersionCode)
        ) {
            UpdateRequirement.NotRequired
        } else {
            UpdateRequirement.Required(updateInformation)
        }
    }

    private fun parseUpdateInformation(
        minVersionString: String?,
        blackListVersions: List<String>?
    ): UpdateInformation {
        // A missing or non-numeric minimum becomes 0, which every non-negative version code meets.
        val minVersion = try {
            minVersionString?.toInt() ?: 0
        } catch (ex: NumberFormatException) {
            Timber.w("VersionNumber Exception: $ex")
            0
        }

        // One non-numeric entry drops the whole blacklist, not just that entry.
        val blackListInts = try {
            blackListVersions?.map { it.toInt() } ?: emptyList()
        } catch (ex: NumberFormatException) {
            Timber.w("VersionNumber Exception: $ex")
            emptyList()
        }

        return UpdateInformation(minVersion, blackListInts)
    }
}

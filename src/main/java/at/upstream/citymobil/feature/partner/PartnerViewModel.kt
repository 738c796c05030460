/*
 * Picks one mobility partner out of the repository's partner list by the code saved under
 * selectedPartnerCode and republishes it for a detail screen. On construction it subscribes to the
 * repository stream, starting it on IO and delivering on the main thread. Each list resource is
 * mapped to a single-partner resource of the same kind: loading, error and pending pass through
 * without data, and success is searched for the matching code. Errors from the stream itself are
 * only logged.
 */
package at.upstream.citymobil.feature.partner

import androidx.lifecycle.SavedStateHandle
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import at.upstream.citymobil.repository.MobilityInfoRepository
import at.upstream.core.common.Resource
import io.reactivex.rxjava3.subjects.PublishSubject
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import app.viewmodel.DisposableViewModel

@HiltViewModel
class PartnerViewModel @Inject constructor(
    private val staticContentRepository: MobilityInfoRepository,
    savedStateHandle: SavedStateHandle
) : DisposableViewModel() {

    /**
     * The current value is read on each success, so a later change to the saved code affects only
     * later emissions.
     */
    private val selectedPartnerCode = savedStateHandle.getStateFlow("selectedPartnerCode", "")

    /**
     * As a PublishSubject it replays nothing, so observers miss results emitted before they
     * subscribe.
     */
    val partnerSubject = PublishSubject.create<Resource<MobilityPartnerInfo>>()

    init {
        disposables += loadPartners()
            .subscribe({ resource: Resource<List<MobilityPartnerInfo>> ->
                when (resource) {
                    is Resource.LoadingResource -> {
                        partnerSubject.onNext(Resource.LoadingResource())
                    }

                    is Resource.ErrorResource -> {
                        // Keeps the original throwable but drops any data.
                        partnerSubject.onNext(
                            Resource.ErrorResource(
                                throwable = resource.throwable,
                                null
                            )
                        )
                    }

                    is Resource.Pending -> {
                        partnerSubject.onNext(
                            Resource.Pending(null, null)
                        )
                    }

                    is Resource.Success -> {
                        // firstOrNull returns the first partner whose code equals the saved one.
                        // Later duplicates are ignored, and the result is null when none matches.
                        val selectedPartner = resource.data
                            .firstOrNull { it.code == selectedPartnerCode.value }

                        // A missing partner becomes an error resource with an
                        // IllegalArgumentException instead of a success without data. For example,
                        // a code absent from a three-partner list emits an ErrorResource.
                        partnerSubject.onNext(
                            selectedPartner?.let { Resource.success(it) } ?: run {
                                Resource.ErrorResource(
                                    throwable = IllegalArgumentException(
                                        "partner not found"
                                    ),
                                    null
                                )
                            }
                        )
                    }

                    else -> {}
                }
            }, {
                Timber.d(it)
            })
    }

    /**
     * Calling this only builds the chain. A caller outside init must subscribe and dispose the
     * result itself.
     */
    fun loadPartners() = staticContentRepository.mobilityPartnersSubject
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
}

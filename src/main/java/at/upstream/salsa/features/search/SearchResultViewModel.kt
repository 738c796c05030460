/*
 * Turns a typed query into a stream of UI results: queries shorter than three characters show
 * nearby locations, and longer ones run a text search. The query lives in a state flow that
 * search, selectItem and clearSearch write to. The results flow switches between the nearby flow
 * and the search use case, and wraps each in Loading and Error states. refreshRequests restarts
 * the nearby observation, while enableLocationCheck sends resolvable location failures to
 * observeLocationErrors.
 */
package at.upstream.salsa.features.search

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import at.upstream.salsa.features.search.nearby.NearbyLocationProvider
import at.upstream.salsa.features.search.nearby.NearbyLocations
import at.upstream.salsa.features.search.providers.RealSearchProvider
import at.upstream.salsa.repositories.LocationRepository
import at.upstream.salsa.util.LocationFactory
import com.google.android.gms.common.api.ResolvableApiException
import platform.AndroidRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.awaitFirst
import location.SearchItem

@HiltViewModel
class SearchResultViewModel @Inject constructor(
	private val androidRepository: AndroidRepository,
	private val nearbyLocations: NearbyLocationProvider,
	locationRepository: LocationRepository,
	searchUseCaseFactory: SearchUseCase.SearchUseCaseFactory,
) : ViewModel() {

    private val searchUseCase = searchUseCaseFactory.create(
		listOf(
			RealSearchProvider(locationRepository = locationRepository) { LocationFactory.createSearchRequest(it) }
		)
	)

	/**
	 * One replayed value lets a late collector of the nearby flow start at once, and DROP_OLDEST
	 * keeps only the newest pending refresh.
	 */
	private val refreshRequests = MutableSharedFlow<Unit>(
		replay = 1,
		extraBufferCapacity = 1,
		onBufferOverflow = BufferOverflow.DROP_OLDEST
	)

	init {
		// tryEmit succeeds here without suspending because the replay slot always has room.
		refreshRequests.tryEmit(Unit)
	}

	private val query = MutableStateFlow("")

	/**
	 * With no replay, an error emitted while nobody collects is dropped.
	 */
	private val locationErrors = MutableSharedFlow<ResolvableApiException>(
		replay = 0,
		extraBufferCapacity = 1,
		onBufferOverflow = BufferOverflow.DROP_OLDEST)

	private val _nearbyLocationsFlow: Flow<Result> = refreshRequests
		.flatMapLatest {
			nearbyLocations.observeNearbyLocations().map {
				if (it is NearbyLocations.Loading) Result.Loading else Result.Nearby(it)
			}
		}

	/**
	 * Pairs each query with whether its trimmed form is too short, so " ab " trims to "ab", has
	 * length 2 and selects nearby results.
	 */
	val results: Flow<Result> = query
		.asStateFlow()
		.map { it to (it.trim().length < 3) }
		// while the query is too short, text changes alone don't restart the nearby flow
		.distinctUntilChanged { old, new -> old.second == new.second && (new.second || old.first == new.first) }
		.flatMapLatest { (query, queryTooShort) ->
			if (queryTooShort) {
				_nearbyLocationsFlow
					.onStart { emit(Result.Loading) }
					.catch { emit(Result.Error) }
			} else {
				// flatMapLatest cancels the running search whenever a new distinct query arrives.
				searchUseCase.search(query)
					.map<List<SearchItem>, Result> { Result.Search(query, it) }
					.onStart { emit(Result.Loading) }
					.catch { emit(Result.Error) }
			}
		}

	fun enableLocationCheck() {
		// Only ResolvableApiException is forwarded, and the handler ignores every other failure.
		val exceptionHandler = CoroutineExceptionHandler { _, exception ->
			if (exception is ResolvableApiException) {
				locationErrors.tryEmit(exception)
			}
		}
		viewModelScope.launch(exceptionHandler) {
			androidRepository.location.awaitFirst()
		}
	}

	fun observeLocationErrors(): SharedFlow<ResolvableApiException> = locationErrors.asSharedFlow()

	fun observeQuery(): StateFlow<String> = query.asStateFlow()

	fun selectItem(item: SearchItem) {
		// A missing title clears the query, which switches results back to nearby locations.
		search(item.feature?.properties?.title ?: "")
	}

	fun refreshLocations() {
		viewModelScope.launch {
			refreshRequests.emit(Unit)
		}
	}

	fun clearSearch() {
		search("")
	}

	fun search(query: String) {
		viewModelScope.launch {
			this@SearchResultViewModel.query.emit(query)
		}
	}
}

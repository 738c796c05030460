/*
 * Connects a search field to a results list: one method sets up the list and its controller, and
 * the other turns typing into a stream of search results paired with the query that produced them.
 */
package at.upstream.citymobil.common

import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.upstream.citymobil.common.ui.recyclerview.Dimension
import at.upstream.citymobil.common.ui.recyclerview.DividerDecoration
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.SearchResultViewModel
import at.upstream.citymobil.feature.search.result.epoxy.SearchResultController
import at.upstream.util.Resource
import at.wienerlinien.wienmobillab.R
import at.upstream.salsa.features.search.SearchResultListener
import base.shared.rx.convert
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

object SearchUtil {

	fun createSearchResultController(
		resultsView: RecyclerView,
		searchResultViewModel: SearchResultViewModel,
		searchResultListener: SearchResultListener,
		editText: EditText,
	): SearchResultController {
		val controller = SearchResultController()
		resultsView.layoutManager = LinearLayoutManager(resultsView.context)
		resultsView.adapter = controller.adapter
		resultsView.addItemDecoration(
			DividerDecoration(
				resultsView.context,
				Dimension.Dp(20),
				Dimension.Dp(20),
			),
		)
		resultsView.setHasFixedSize(false)
		controller.setSearchResultListener(searchResultListener)
		controller.setOnClickListener {
			searchResultViewModel.isQueryValid = true
			controller.showGoogle(false)
			// Setting the text to itself fires the field's text watchers, so a subscription from
			// observeSearchQueries on this field searches the current text again.
			editText.setText(editText.text)
			// Puts the cursor back at the end of the re-set text.
			editText.setSelection(editText.text.length)
		}
		return controller
	}

	/**
	 * Only text left unchanged for 500 ms is searched, so typing "ste" then "stephan" quickly
	 * searches only "stephan". The current-location label is skipped, and switchMap drops a
	 * running search once a newer query arrives, so older results cannot follow newer ones.
	 */
	fun observeSearchQueries(
		editText: EditText,
		searchResultViewModel: SearchResultViewModel,
	): Observable<Pair<Resource<List<SearchItemModel>>, String>> =
		editText
			.textChanges()
			.map { it.toString() }
			.debounce(500, TimeUnit.MILLISECONDS)
			.filter { it != editText.context.getString(R.string.route_location_current) }
			.switchMap { query ->
				searchResultViewModel
					.search(query)
					.convert()
					.map { results -> Pair(results, query) }
			}
}

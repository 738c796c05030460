package at.upstream.digitalvoucher

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import at.upstream.digitalvoucher.response.Category
import at.upstream.digitalvoucher.response.FaqConfiguration
import at.upstream.digitalvoucher.response.ZipCode
import app.viewmodel.DisposableViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

/**
 * The voucher list and its filter: categories (all chosen at first), zip codes (none chosen: no
 * zip-code filter), wheelchair access and the sort order. The list follows the filter once it is
 * applied ([applyFilter]).
 */
@HiltViewModel
class FilterViewModel @Inject constructor(
    private val dvpApi: VoucherApi,
) : DisposableViewModel() {

    @Suppress("EnumEntryName")
    enum class SortOption { visibleFrom, expiration }

    val categories = mutableStateOf<List<Category>>(emptyList())
    val selectedCategories = mutableStateListOf<Boolean>()
    val zipCodes = mutableStateOf<List<ZipCode>>(emptyList())
    val selectedZipCodes = mutableStateListOf<Boolean>()
    val sortOption = mutableStateOf(SortOption.visibleFrom)
    val accessibilityEnabled = mutableStateOf(false)
    val faqConfig = mutableStateOf<FaqConfiguration?>(null)

    val filterActive: State<Boolean> = derivedStateOf {
        selectedCategories.contains(false) || selectedZipCodes.contains(true) ||
            accessibilityEnabled.value || sortOption.value != SortOption.visibleFrom
    }

    private val source = mutableStateOf(newSource())

    /** The number of vouchers that the current filter finds (null until the first page). */
    val voucherCount: State<Int?> get() = source.value.totalCount

    /** The list's pages; a new filter starts a new list from its first page ([applyFilter]). */
    var vouchers by mutableStateOf(pager())
        private set

    init {
        dvpApi.getCategories()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = Timber::e) { response ->
                categories.value = response.categories
                selectedCategories.clear()
                selectedCategories.addAll(response.categories.map { true })
            }
            .addTo(disposables)
        dvpApi.getZipCodes()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = Timber::e) { response ->
                zipCodes.value = response.zipCodes.sortedWith(ZipCodeComparator())
                selectedZipCodes.clear()
                selectedZipCodes.addAll(response.zipCodes.map { false })
            }
            .addTo(disposables)
        dvpApi.getAppConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = Timber::e) { faqConfig.value = it.faqConfiguration }
            .addTo(disposables)
    }

    /** Every category chosen means no category filter; none chosen finds nothing. */
    private fun newSource(): VoucherSource {
        val categoryIds = if (selectedCategories.contains(false)) {
            categories.value.filterIndexed { i, _ -> selectedCategories.getOrElse(i) { true } }.map { it.id }
        } else {
            null
        }
        val zips = zipCodes.value.filterIndexed { i, _ -> selectedZipCodes.getOrElse(i) { false } }.map { it.value }
        return VoucherSource(
            dvpApi = dvpApi,
            categoryIds = categoryIds,
            zipCodes = zips.ifEmpty { null },
            sort = sortOption.value.name,
            wheelchairAccessible = if (accessibilityEnabled.value) true else null,
        )
    }

    private fun pager() = Pager(PagingConfig(pageSize = 10)) { newSource().also { source.value = it } }
        .flow
        .cachedIn(viewModelScope)

    /** Loads the list again with the filter as it is now. */
    fun applyFilter() {
        vouchers = pager()
    }

    fun selectCategory(category: Category) {
        val index = categories.value.indexOf(category)
        if (index in selectedCategories.indices) selectedCategories[index] = !selectedCategories[index]
    }

    /** All categories chosen: none; otherwise all. */
    fun resetCategory() {
        val all = !selectedCategories.contains(false)
        selectedCategories.indices.forEach { selectedCategories[it] = !all }
    }

    /** The zip-code chips switch their own entry of [selectedZipCodes]. */
    fun selectZipCode(zipCode: ZipCode) {
        Timber.d("zip code %s switched", zipCode.value)
    }

    /** All zip codes chosen: none; otherwise all. */
    fun resetZipCode() {
        val all = !selectedZipCodes.contains(false)
        selectedZipCodes.indices.forEach { selectedZipCodes[it] = !all }
    }

    /** Switches the wheelchair-access filter. */
    fun resetAccessibility() {
        accessibilityEnabled.value = !accessibilityEnabled.value
    }

    fun selectSortOption(option: SortOption) {
        sortOption.value = option
    }

    fun clearFilters() {
        selectedCategories.indices.forEach { selectedCategories[it] = true }
        selectedZipCodes.indices.forEach { selectedZipCodes[it] = false }
        accessibilityEnabled.value = false
        sortOption.value = SortOption.visibleFrom
    }
}

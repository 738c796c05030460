/*
 * Builds the filter screen as four collapsible sections: sorting, category, accessibility and
 * district (zip code). Each section's header row flips a caller-held `MutableState<Boolean>`, and
 * `FilterAnimatedVisibilty` expands or shrinks the body while that flag is false or true. The
 * sections only render the selection state they are given and report taps through callbacks, so
 * the caller must recompose them with updated lists and flags. `FilterScreen` puts filter items
 * from the view model into a `LazyColumn`. It also installs a back handler that runs the snackbar
 * callback and then navigates up. Most headers put one spoken description on the clickable row and
 * hide the child texts and controls, so screen readers read each row as a single node.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package at.upstream.digitalvoucher

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import at.upstream.digitalvoucher.response.Category
import at.upstream.digitalvoucher.response.ZipCode
import com.google.accompanist.flowlayout.FlowRow

/**
 * Every filter row shows the same `isWheelchairAccessible` flag and calls the same toggle. So if
 * `accessibilityFilters` holds two labels, both switches are on or off together. If the list is
 * empty, only the header and divider are drawn.
 */
@Composable
internal fun AccessibilitySection(
    title: String,
    accessibilityFilters: List<String>,
    collapsedState: MutableState<Boolean>,
    isWheelchairAccessible: Boolean,
    activateOrDeactivateWheelchairAccessible: () -> Unit,
    ) {
    val accessibilityScrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .scrollable(state = accessibilityScrollState, orientation = Orientation.Vertical)
            .testTag("accessibilityFilterLazyColumn"),
    ) {
        // The whole header row is the tap target. Flipping the caller's state here is what drives
        // the arrow icon and the animated body below. This header sets no row description, unlike
        // the other sections, so the icon stays silent and the title text is read as is.
        Row(
            modifier = Modifier
                .clickable { collapsedState.value = !collapsedState.value }
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.c),
                contentDescription = null,
            )
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = title,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Light,
                modifier = Modifier.weight(1f),
            )
            // The arrow points down while the section is collapsed (`true`) and up while it is
            // expanded (`false`).
            Icon(
                imageVector = if (collapsedState.value) {
                    Icons.Filled.KeyboardArrowDown
                } else {
                    Icons.Filled.KeyboardArrowUp
                },
                contentDescription = null,
            )
        }
        Divider(modifier = Modifier.padding(horizontal = 16.dp))
        FilterAnimatedVisibilty(visible = !collapsedState.value) {
            Column(
                modifier = Modifier
                    .testTag("accessibilityFilterColumn")
                    .fillMaxWidth()
                    .padding(start = 56.dp, end = 16.dp)
            ) {
                // The state text is resolved inside the loop for each filter. It comes from one of
                // two string resources, chosen by `isWheelchairAccessible`.
                accessibilityFilters.forEach { filter ->
                    val a11yState: String = if (isWheelchairAccessible) {
                        stringResource(R.string.e)
                    } else {
                        stringResource(R.string.d)
                    }
                    val click: String = stringResource(R.string.a)
                    // `clearAndSetSemantics` drops the children's semantics and exposes a single
                    // label such as "filter, state, action". The `Switch` is also marked
                    // `invisibleToUser`, so it is not focused as a separate control. The row click
                    // and the switch both call the same no-argument toggle, so the callback must
                    // flip the flag rather than set it.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .defaultMinSize(minHeight = 64.dp)
                            .clearAndSetSemantics { contentDescription = "$filter, $a11yState, $click" }
                            .clickable { activateOrDeactivateWheelchairAccessible() },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = filter,
                            style = MaterialTheme.typography.bodyMedium,
                            modifier = Modifier.weight(1f),
                        )
                        Spacer(modifier = Modifier.width(24.dp))
                        // `onCheckedChange` ignores the new Boolean it receives. Whatever the
                        // switch shows comes only from `isWheelchairAccessible` on the next
                        // recomposition.
                        Switch(
                            checked = isWheelchairAccessible,
                            onCheckedChange = { activateOrDeactivateWheelchairAccessible() },
                            modifier = Modifier.semantics { invisibleToUser() },
                        )
                    }
                    Divider()
                }
            }
        }
    }
}

/**
 * Renders the category filter. The header announces how many entries are checked, and the body has
 * a toggle-all button above a wrapping row of category chips. `checkedStateList` is read here to
 * count selections and is passed through to the label and chip content.
 */
@Composable
internal fun CategorySection(
    title: String,
    categories: List<Category>,
    checkedStateList: List<Boolean>,
    addOrRemoveFilteredCategory: (Category) -> Unit,
    removeOrAddAllCategories: () -> Unit,
    collapsedState: MutableState<Boolean>,
) {
    val categoryScrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .scrollable(state = categoryScrollState, orientation = Orientation.Vertical)
            .testTag("categoryFilterLazyColumn"),
    ) {
        // Counts the `true` entries in `checkedStateList`. For example, `[true, false, true]`
        // gives a size of 2. The total shown next to it comes from `categories.size`, not from the
        // checked list.
        val selectedCategories = ArrayList<Boolean>()
        checkedStateList.forEach { boolean ->
            if (boolean) selectedCategories.add(boolean)
        }
        // Formats resource `b` with three arguments: the title, the selected count and the total.
        // With the example above and three categories, the arguments are (title, 2, 3).
        val a11yState: String = stringResource(R.string.b, title, selectedCategories.size, categories.size)
        // The description is set on the clickable row, and the title `Text` is marked
        // `invisibleToUser`, so a screen reader speaks only the formatted count text and not the
        // title a second time.
        Row(
            modifier = Modifier
                .clickable { collapsedState.value = !collapsedState.value }
                .padding(16.dp)
                .semantics { this.contentDescription = a11yState },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.r),
                contentDescription = null,
            )
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = title,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Light,
                modifier = Modifier.weight(1f).semantics { invisibleToUser() },
            )
            Icon(
                imageVector = if (collapsedState.value) {
                    Icons.Filled.KeyboardArrowDown
                } else {
                    Icons.Filled.KeyboardArrowUp
                },
                contentDescription = null,
            )
        }
        Divider(modifier = Modifier.padding(horizontal = 16.dp))
        FilterAnimatedVisibilty(visible = !collapsedState.value) {
            Column {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .requiredHeight(48.dp)
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The button delegates entirely to `removeOrAddAllCategories`. Its label is
                    // chosen by `ToggleAllLabel` from the full checked list, so the label and the
                    // action depend on the caller keeping that list current.
                    TextButton(
                        onClick = {
                            removeOrAddAllCategories()
                        },
                    ) {
                        ToggleAllLabel(
                            selectedCategories = checkedStateList,
                        )
                    }
                }
                FlowRow(
                    modifier = Modifier
                        .testTag("zipCodesFlowRow")
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp),
                ) {
                    // The chip content gets the category list, the checked list and the add/remove
                    // callback unchanged. Each chip tap is reported to the caller, which owns the
                    // resulting state.
                    CategoryChipsContent(
                        categories = categories,
                        checkedState = checkedStateList,
                        addOrRemoveFilteredCategory =addOrRemoveFilteredCategory,
                    )
                }
            }
        }
    }
}


/**
 * Mirrors `CategorySection` for zip codes, with a different header icon. `checkedStateList` is
 * typed as a `MutableList`, but this function itself only reads it to count selections. It then
 * hands the list to the toggle-all label and the chips.
 */
@Composable
internal fun DistrictSection(
    title: String,
    zipCodes: List<ZipCode>,
    checkedStateList: MutableList<Boolean>,
    addOrRemoveFilteredZipCode: (ZipCode) -> Unit,
    removeOrAddAllZipcodes: () -> Unit,
    collapsedState: MutableState<Boolean>,
) {
    val zipCodeScrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .scrollable(state = zipCodeScrollState, orientation = Orientation.Vertical)
            .testTag("zipCodeFilterLazyColumn"),
    ) {
        // Same counting as in the category section: only `true` entries are added, so
        // `selectedZipCodes.size` is the number of checked zip codes. `zipCodes.size` supplies the
        // total for resource `b`.
        val selectedZipCodes = ArrayList<Boolean>()
        checkedStateList.forEach { boolean ->
            if (boolean) selectedZipCodes.add(boolean)
        }
        val a11yState: String = stringResource(R.string.b, title, selectedZipCodes.size, zipCodes.size)
        Row(
            modifier = Modifier
                .clickable { collapsedState.value = !collapsedState.value }
                .padding(16.dp)
                .semantics { this.contentDescription = a11yState },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.e),
                contentDescription = null,
            )
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = title,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Light,
                modifier = Modifier.weight(1f).semantics { invisibleToUser() },
            )
            Icon(
                imageVector = if (collapsedState.value) {
                    Icons.Filled.KeyboardArrowDown
                } else {
                    Icons.Filled.KeyboardArrowUp
                },
                contentDescription = null,
            )
        }
        Divider(modifier = Modifier.padding(horizontal = 16.dp))
        FilterAnimatedVisibilty(visible = !collapsedState.value) {
            Column {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .requiredHeight(48.dp)
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Calls `removeOrAddAllZipcodes` with no arguments. The caller decides whether
                    // to select or clear everything, and `ZipCodeToggleAllLabel` reflects that
                    // from `checkedStateList`.
                    TextButton(
                        onClick = {
                            removeOrAddAllZipcodes()
                        },
                    ) {
                        ZipCodeToggleAllLabel(
                            selectedZipCodes = checkedStateList,
                        )
                    }
                }
                FlowRow(
                    modifier = Modifier
                        .testTag("zipCodesFlowRow")
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp),
                ) {
                    // A new `ZipCodeChipsContent` is built on every recomposition of this block,
                    // and its `Content()` is called right away to emit the chips inside the
                    // `FlowRow`.
                    ZipCodeChipsContent(
                        zipCodes = zipCodes,
                        selected = checkedStateList,
                        onZipCodeSelected = addOrRemoveFilteredZipCode,
                    ).Content()
                }
            }
        }
    }
}

/**
 * Shared expand/shrink animation used by all four sections. Both directions use 300 ms, no delay
 * and `LinearOutSlowInEasing`, so a change here alters every section's open and close motion.
 */
@Composable
internal fun FilterAnimatedVisibilty(
        visible: Boolean,
        content: @Composable () -> Unit
    ) {
    AnimatedVisibility(
        visible = visible,
        enter = expandVertically(
            animationSpec = tween(
                durationMillis = 300,
                delayMillis = 0,
                easing = LinearOutSlowInEasing,
            ),
        ),
        exit = shrinkVertically(
            animationSpec = tween(
                durationMillis = 300,
                delayMillis = 0,
                easing = LinearOutSlowInEasing,
            ),
        ),
    ) {
        content()
    }
}


/**
 * Hosts the filter items and intercepts the system back action. The four collapsed states are
 * passed in rather than remembered here, so their values last as long as the caller keeps them.
 */
@Composable
internal fun FilterScreen(
    modifier: Modifier,
    emitShowFilterSnackbar: () -> Unit,
    collapsedStateSort: MutableState<Boolean>,
    collapsedStateCategory: MutableState<Boolean>,
    collapsedStateAccessibility: MutableState<Boolean>,
    collapsedStateDistrict: MutableState<Boolean>,
    viewModel: FilterViewModel,
    navigateUp: () -> Unit,
) {
    val scroll = rememberScrollState()

    // This is null when no back-dispatcher owner is present in the composition. In that case no
    // callback is added, and the back action is not intercepted by this screen.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // `rememberUpdatedState` lets the callback, which is created only once, always call the newest
    // lambdas passed in on later recompositions.
    val currentEmit = rememberUpdatedState(emitShowFilterSnackbar)
    val currentNavigateUp = rememberUpdatedState(navigateUp)
    // The callback is created once and starts enabled, so it consumes every back press while it is
    // registered. It runs the snackbar emitter first and then navigates up, in that order.
    val backCallback = remember {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                currentEmit.value()
                currentNavigateUp.value()
            }
        }
    }
    // Keyed on the dispatcher: if the dispatcher changes, the effect is disposed and re-run, so
    // the callback moves to the new one. `onDispose` removes it, so the back press is no longer
    // intercepted once this screen leaves composition.
    DisposableEffect(dispatcher) {
        dispatcher?.addCallback(backCallback)
        onDispose { backCallback.remove() }
    }

    Column(
        modifier = modifier
            .fillMaxHeight()
            .fillMaxWidth(),
    ) {
        // `weight(1f)` makes the list take the height left in the full-height `Column`.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .scrollable(state = scroll, orientation = Orientation.Vertical)
                .weight(1f),
        ) {
            // Five items in a fixed order: date, category, boolean, zip code, then clear. Each one
            // is built from the view model (and its collapsed state where it has one), and
            // `Content()` is called inside `with`, using that instance as the receiver.
            item {
                with(DateFilterItem(viewModel, collapsedStateSort)) { Content() }
            }
            item {
                with(CategoryFilterItem(viewModel, collapsedStateCategory)) { Content() }
            }
            item {
                // Unlike its siblings, `BooleanFilterItem` takes the collapsed state before the
                // view model.
                with(BooleanFilterItem(collapsedStateAccessibility, viewModel)) { Content() }
            }
            item {
                with(ZipCodeFilterItem(viewModel, collapsedStateDistrict)) { Content() }
            }
            item {
                with(ClearFilterItem(viewModel)) { Content() }
            }
        }
    }
}

/**
 * Renders the sort section. The header shows a label for the current `sortBy`, and the body lists
 * one radio row per map entry. Selecting a row only calls `changeSorting`; the shown selection
 * updates when the caller passes a new `sortBy`.
 */
@Composable
internal fun SortingSection(
    title: String,
    sortingOptions: Map<FilterViewModel.SortOption, String>,
    changeSorting: (FilterViewModel.SortOption) -> Unit,
    sortBy: FilterViewModel.SortOption,
    collapsedState: MutableState<Boolean>,
) {
    val sortingScrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .scrollable(state = sortingScrollState, orientation = Orientation.Vertical)
            .testTag("sortFilterLazyColumn"),
    ) {
        // Resource `c` is formatted with the title alone and becomes the header row's spoken
        // description. The title `Text` below is hidden from accessibility to avoid reading it
        // twice.
        val a11yDescription: String = stringResource(R.string.c, title)
        Row(
            modifier = Modifier
                .clickable { collapsedState.value = !collapsedState.value }
                .padding(16.dp)
                .semantics { this.contentDescription = a11yDescription },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.q),
                contentDescription = null,
            )
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = title,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Light,
                modifier = Modifier.semantics { invisibleToUser() },
            )
            // The weighted spacer pushes the current-option label and the arrow to the end of the
            // row.
            Spacer(modifier = Modifier.weight(1f))
            // Only `visibleFrom` and `expiration` show a label, from resources `G` and `F`. Any
            // other `SortOption` shows nothing, leaving just the spacer before the arrow.
            when (sortBy) {
                FilterViewModel.SortOption.visibleFrom -> {
                    Text(
                        text = stringResource(id = R.string.G),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                FilterViewModel.SortOption.expiration -> {
                    Text(
                        text = stringResource(id = R.string.F),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                else -> {}
            }
            Spacer(modifier = Modifier.width(16.dp))
            Icon(
                imageVector = if (collapsedState.value) {
                    Icons.Filled.KeyboardArrowDown
                } else {
                    Icons.Filled.KeyboardArrowUp
                },
                contentDescription = null,
            )
        }
        Divider(modifier = Modifier.padding(horizontal = 16.dp))
        FilterAnimatedVisibilty(visible = !collapsedState.value) {
            Column(
                modifier = Modifier
                    .testTag("sortFilterColumn")
                    .fillMaxWidth()
                    .padding(start = 56.dp, end = 16.dp)
            ) {
                // Rows follow the map's iteration order, and the index is unused. The whole row is
                // `selectable`, and the `RadioButton` is hidden from accessibility, so each option
                // is one focusable node. Both the row and the button call
                // `changeSorting(entry.key)`, even when that option is already selected.
                sortingOptions.entries.forEachIndexed { _, entry ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .selectable(
                                selected = (entry.key == sortBy),
                                onClick = { changeSorting(entry.key) },
                            ),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(
                            selected = (entry.key == sortBy),
                            onClick = {
                                changeSorting(entry.key)
                            },
                            modifier = Modifier.semantics { invisibleToUser() },
                        )
                        Spacer(modifier = Modifier.width(16.dp))
                        Text(
                            text = entry.value,
                        )
                    }
                    // A divider is drawn after every option, including the last.
                    Divider()
                }
            }
        }
    }
}

/*
 * Shows the settings screen with a general tab and a mobility tab. Switching tabs swaps the
 * visible pane and stores the choice in the activity-scoped SettingsViewModel, so onResume can
 * restore it. onViewCreated gives the mobility list a controller built from the injected routing
 * preferences, shows the stored map layer and wires the tooltip controls. The analytics consent
 * switch is filled in from the view model's terms state: each successful terms list supplies the
 * active analytics term, which drives the switch, its link and the consent written back to
 * TermsRepository.
 */
package at.upstream.citymobil.feature.settings

import at.upstream.core.common.base.ViewBindingFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.citymobil.api.model.terms.Term
import at.upstream.citymobil.common.pref.PreferenceHelper
import app.binding.SettingsBinding as FragmentSettingsBinding
import at.upstream.citymobil.feature.settings.MapSelectionFragment.MapType
import at.upstream.citymobil.feature.settings.SettingsViewModel.SettingsTab
import at.upstream.citymobil.feature.settings.epoxy.SettingsMobilityController
import at.upstream.citymobil.repository.TermsRepository
import at.upstream.citymobil.tooltip.TooltipManager
import at.upstream.core.common.Resource
import at.upstream.core.common.ViewUtils
import at.upstream.core.common.remove
import at.upstream.core.common.setContentDescriptionRes
import at.upstream.core.common.setLabelFor
import at.upstream.core.common.show
import at.upstream.core.ui.TabTextView
import at.wienerlinien.wienmobillab.R
import app.browser2.CustomTabsLauncher
import com.jakewharton.rxbinding4.widget.checkedChanges
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.ofType
import io.reactivex.rxjava3.kotlin.plusAssign
import javax.inject.Inject
import route.prefs.RoutePreferences
import routing.RoutingConfig

@AndroidEntryPoint(ViewBindingFragment::class)
class SettingsFragment : Hilt_SettingsFragment<FragmentSettingsBinding>() {

    /**
     * activityViewModels shares this instance with the host activity, so selectedTab outlives this
     * fragment's view and is read again in onResume.
     */
    val viewModel: SettingsViewModel by activityViewModels()

    companion object {}

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentSettingsBinding =
        FragmentSettingsBinding::inflate

    @Inject internal lateinit var tooltipHandler: TooltipManager

    @Inject lateinit var termsRepository: TermsRepository

    @Inject internal lateinit var routePreferences: RoutePreferences

    @Inject lateinit var routingConfig: RoutingConfig

    /**
     * Called from the tab click and from onResume, so both tracking calls fire again on every
     * resume while this tab is stored.
     */
    fun showGeneralSettings() {
        analytics.trackGeneralSettings()
        trackScreen("SettingsGeneral")

        binding.apply {
            selectTab(catGeneralTab)
            generalScroll.show()
            mobilityList.remove()
        }
        viewModel.selectedTab = SettingsTab.GENERAL
    }

    fun showMobilitySettings() {
        analytics.trackMobilitySettings()
        trackScreen("SettingsMobility")

        binding.apply {
            selectTab(catMobilityTab)
            generalScroll.remove()
            mobilityList.show()
        }
        viewModel.selectedTab = SettingsTab.MOBILITY
    }

    /**
     * Re-applies the stored tab each time the fragment resumes, including the first time, after
     * onViewCreated has set up the views.
     */
    override fun onResume() {
        super.onResume()
        // For any value other than the two tabs, no tab is selected here, and the panes stay as
        // the layout or the last tab call left them.
        when (viewModel.selectedTab) {
            SettingsTab.MOBILITY -> showMobilitySettings()
            SettingsTab.GENERAL -> showGeneralSettings()
            else -> {}
        }
    }

    /**
     * Hands both tab views to setSelectedTab on the chosen tab; a new tab must be added to this
     * list as well.
     */
    private fun selectTab(selectedTabView: TabTextView) {
        val allTabs = listOf(binding.catMobilityTab, binding.catGeneralTab)
        selectedTabView.setSelectedTab(allTabs)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().setTitle(R.string.settings_title)

        binding.apply {
            // Hilt injects the lateinit fields before onViewCreated runs, so routePreferences and
            // routingConfig are ready here; the controller's adapter backs mobilityList.
            val mobilityAdapter =
                SettingsMobilityController(
                    routePreferences = routePreferences,
                    routingConfig = routingConfig
                )

            mobilityList.run {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = mobilityAdapter.adapter
                // Tells RecyclerView that changes to the adapter's items do not change the list's
                // own size.
                setHasFixedSize(true)
            }

            catMobilityTab.setOnClickListener { showMobilitySettings() }
            catMobilityTab.setContentDescriptionRes(
                R.string.settings_accessibility_mobility_settings
            )
            catGeneralTab.setOnClickListener { showGeneralSettings() }
            catGeneralTab.setContentDescriptionRes(
                R.string.settings_accessibility_general_settings
            )

            // Falls back to the GoogleStreet code when "map_layer" was never stored and also when
            // the stored value is null.
            val mapLayer =
                PreferenceHelper.preferences.getString(
                    "map_layer",
                    MapType.GoogleStreet.code
                ) ?: MapType.GoogleStreet.code
            setMapType(mapLayer)
            ViewUtils.applyDefaultStyle(mapType)
            terms.run {
                mapSelection.setOnClickListener {
                    findNavController().navigate(R.id.action_settingsFragment_to_mapSelectionFragment)
                }
                // Only Success states are read here; their data carries the terms list.
                viewModel
                    .observeState()
                    .ofType<Resource.Success<List<Term>>>()
                    .map { it.data }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { termsFromServer ->
                        val term =
                            termsRepository.filterActiveTerms(termsFromServer).find {
                                // Takes the first active term of ANALYTICS type; any other active
                                // terms are ignored.
                                it.type == Term.Type.ANALYTICS
                            }
                        // Without an analytics term this emission changes nothing, so the terms
                        // section stays as it was.
                        term ?: return@subscribe

                        // This subscriber runs on the main thread because of the observeOn above,
                        // which the view updates below require.
                        val appName = getString(R.string.data_tracking_dialog_app_name)
                        val browserUtil = CustomTabsLauncher(requireContext())

                        // The title resource is a format string; appName fills its placeholder.
                        analyticsSwitch.text =
                            String.format(
                                getString(R.string.data_tracking_dialog_settings_analytics_title),
                                appName
                            )
                        // The stored consent is set before subscribing, and skipInitialValue drops
                        // the current state that checkedChanges emits on subscribe, so setting it
                        // here never triggers setConsent.
                        analyticsSwitch.isChecked = term.consent
                        analyticsSwitch
                            .checkedChanges()
                            .skipInitialValue()
                            .subscribe { termsRepository.setConsent(term, it) }
                            .apply { destroyViewTasks += this }
                        // Opens the URL of the analytics term that was captured for this emission.
                        analyticsLink.setOnClickListener {
                            browserUtil.openUrl(term.url)
                        }

                        // The terms section only appears once an analytics term exists
                        terms.show()
                    }
                    .apply { destroyViewTasks += this }
            }

            tooltipsSwitch.run {
                // The initial state is set before the listener is attached, so it is not written
                // back through setTooltipsActive.
                isChecked = tooltipHandler.areTooltipsEnabled()
                setOnCheckedChangeListener { _, isChecked ->
                    tooltipHandler.setTooltipsActive(isChecked)
                }
            }

            resetTipsLayout.run {
                // The reset re-enables tooltips, and setting isChecked to true also fires the
                // switch listener, so setTooltipsActive(true) runs a second time whenever the
                // switch was off.
                setOnClickListener {
                    tooltipHandler.reset()
                    tooltipHandler.setTooltipsActive(true)
                    tooltipsSwitch.isChecked = true
                }
                setLabelFor(resetTipsText)
            }
        }
    }

    /**
     * Shows the label of the MapType whose code matches, and styles the field again.
     */
    fun setMapType(mapTypeCode: String) {
        binding.apply {
            // first throws NoSuchElementException when no MapType has this code, for example when
            // the stored "map_layer" value does not match any code.
            MapType.values().first { it.code == mapTypeCode }.let {
                mapType.setText(getString(it.label))
                ViewUtils.applyDefaultStyle(mapType)
            }
        }
    }
}

/*
 * Provides a debug screen for choosing which backend URL each API uses. onCreate fills each
 * endpoint field through setupEndpointField, which lists the default URL, presets and one editable
 * "OWN" entry. Every choice is written to debugStorage under the API's alias, and the
 * interceptor's hostOverrides are then rebuilt from the whole storage. The reset and apply-base
 * buttons rewrite the fields through applyEndpoint, then rebuild the overrides the same way. A
 * switch stores the routing-override debug flag.
 */
package at.upstream.citymobil.feature.debug

import android.os.Bundle
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import at.upstream.citymobil.R
import at.upstream.citymobil.common.base.BaseActivity
import at.upstream.citymobil.api.interceptors.HostRedirectInterceptor
import at.upstream.citymobil.di.HttpModule
import com.google.android.material.textfield.TextInputEditText
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Injected fields are usable only once super.onCreate has run, which onCreate calls before
 * touching them.
 */
@AndroidEntryPoint(BaseActivity::class)
class DebugActivity : Hilt_DebugActivity() {

    @Inject
    lateinit var hostSelectionInterceptor: HostRedirectInterceptor

    @Inject
    lateinit var debugStorage: DebugStorage

    /**
     * Because this is fixed to "wienmobil", presetEndpoints always takes its first branch.
     */
    private val appFlavor: String = "wienmobil"

    /**
     * The presets are keyed by URL so buildEndpointOptions can merge them; a preset whose URL
     * equals an API's default replaces that DEFAULT value in place.
     */
    private val presetEndpoints: Map<String, EndpointAdapter.Option> = with(
        when (appFlavor) {
            "wienmobil", "wienmobillab" -> listOf(
                EndpointAdapter.Option("https://city-dev.transit-backend.example/", "DEV"),
                EndpointAdapter.Option("https://city-test.transit-backend.example/", "TEST"),
                EndpointAdapter.Option("https://dev.partner-backend.example/", "PARTNER DEV"),
                EndpointAdapter.Option("https://test.partner-backend.example/", "PARTNER TEST")
            )
            else -> listOf(
                EndpointAdapter.Option("https://$appFlavor-dev.transit-backend.example/", "DEV"),
                EndpointAdapter.Option("https://$appFlavor-test.transit-backend.example/", "TEST"),
                EndpointAdapter.Option("https://dev.partner-backend.example/", "PARTNER DEV")
            )
        }
    ) {
        map { it.url to it }.toMap()
    }

    private fun buildEndpointOptions(
        api: HttpModule.ApiName,
        selectedUrl: String?
    ): List<EndpointAdapter.Option> = mutableMapOf<String, EndpointAdapter.Option>().apply {
        // add default url
        put(
            api.defaultUrl, EndpointAdapter.Option(
                url = api.defaultUrl,
                tag = "DEFAULT"
            )
        )

        // add preset options
        putAll(presetEndpoints)

        // add last used option
        if (selectedUrl != null && !containsKey(selectedUrl)) {
            put(
                selectedUrl,
                EndpointAdapter.Option(
                    selectedUrl,
                    "OWN",
                    true
                )
            )
        } else {
            // Reached when nothing is stored, or when the stored URL already matches the default
            // or a preset, so the list still ends with an editable placeholder.
            put(OWN_ENDPOINT_NAME, EndpointAdapter.Option(OWN_ENDPOINT_NAME, "OWN", true))
        }
    }.values.toList()

    /**
     * Shows the stored URL's entry, or the default entry when nothing matches. Later picks are
     * persisted immediately, and the host overrides are refreshed after each one.
     */
    private fun setupEndpointField(api: HttpModule.ApiName, editText: AutoCompleteTextView) {
        val endpointAdapter = EndpointAdapter(api)
        val selectedUrl = debugStorage.getOptionalString(api.alias)
        val options = buildEndpointOptions(api, selectedUrl)
        endpointAdapter.options = options
        val defaultItem = options.find { it.url == selectedUrl }
            ?: options.find { it.url == api.defaultUrl }
        editText.setText(defaultItem.toString(), false)
        editText.setAdapter(endpointAdapter)
        editText.setOnItemClickListener { parent, view, position, id ->
            val option: EndpointAdapter.Option = options[position]
            // The last position is always the OWN entry, so picking it asks for a URL instead of
            // saving directly.
            if (position == options.lastIndex) {
                showOwnEndpointDialog {
                    // Changes that Option object itself, so the field text shows the typed URL.
                    option.url = it
                    debugStorage.setString(api.alias, it)
                    // The overrides are rebuilt from all stored aliases, not patched for this one
                    // API.
                    hostSelectionInterceptor.hostOverrides = HttpModule.setupHostSelection(debugStorage)
                    editText.setText(option.toString(), false)
                }
            } else {
                debugStorage.setString(api.alias, options[position].url)
                hostSelectionInterceptor.hostOverrides = HttpModule.setupHostSelection(debugStorage)
            }
        }
    }

    /**
     * Updates only the field text and, for a non-null value, storage. Callers must refresh
     * hostOverrides themselves. With null, storage is left alone and the field goes back to the
     * API's default entry.
     */
    private fun applyEndpoint(
        api: HttpModule.ApiName,
        editText: AutoCompleteTextView,
        value: String?
    ) {
        val options = (editText.adapter as EndpointAdapter).options
        editText.setText(
            if (value != null) {
                debugStorage.setString(api.alias, value)
                // If no option matches, the first option, which is the DEFAULT entry, has its url
                // overwritten. For example, applying a base URL equal to the TEST preset shows the
                // TEST entry instead.
                options.find { it.url == value } ?: options.first().also { it.url = value }
            } else {
                options.find { it.url == api.defaultUrl } ?: options.first().also { it.url = api.defaultUrl }
            }.toString(), false
        )
    }

    companion object {
        private const val OWN_ENDPOINT_NAME = "use your own url"
    }

    /**
     * Long-pressing either prefill label copies its text into the URL field. Only the OK button
     * calls onUrlSelected, so cancelling leaves storage unchanged.
     */
    private fun showOwnEndpointDialog(onUrlSelected: (String) -> Unit) {
        val root = layoutInflater.inflate(at.wienerlinien.wienmobillab.R.layout.dialog_edittext, null)
        root.findViewById<TextView>(R.id.tvPrefill)!!.setOnLongClickListener {
            root.findViewById<TextInputEditText>(R.id.etUrl)!!.setText(root.findViewById<TextView>(R.id.tvPrefill)!!.text.toString())
            true
        }
        root.findViewById<TextView>(R.id.tvPrefill2)!!.setOnLongClickListener {
            root.findViewById<TextInputEditText>(R.id.etUrl)!!.setText(root.findViewById<TextView>(R.id.tvPrefill2)!!.text.toString())
            true
        }
        val dialog = AlertDialog.Builder(this)
            .setTitle("Your own endpoint")
            .setView(root)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                onUrlSelected(root.findViewById<TextInputEditText>(R.id.etUrl)!!.text.toString())
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(at.wienerlinien.wienmobillab.R.layout.activity_debug)
        setTitle("Debug")

        // BASE_API is kept out of this map because its stored URL is what btnApplyBaseUrl copies
        // into these fields.
        val endpointViews: Map<HttpModule.ApiName, AutoCompleteTextView> = mapOf(
            HttpModule.ApiName.BEAM_API to findViewById<AutoCompleteTextView>(R.id.etBeamUrl)!!,
            HttpModule.ApiName.PAYMENT_API to findViewById<AutoCompleteTextView>(R.id.etPaymentUrl)!!,
            HttpModule.ApiName.SALSA_API to findViewById<AutoCompleteTextView>(R.id.etSalsaUrl)!!,
            HttpModule.ApiName.NOTIFICATION_API to findViewById<AutoCompleteTextView>(R.id.etNotificationUrl)!!,
            HttpModule.ApiName.STATIC_CONTENT_API to findViewById<AutoCompleteTextView>(R.id.etStaticContentUrl)!!
        )

        val baseEndpointView = findViewById<AutoCompleteTextView>(R.id.etBaseUrl)!!

        setupEndpointField(HttpModule.ApiName.BASE_API, baseEndpointView)
        endpointViews.forEach { (api, view) ->
            setupEndpointField(api, view)
        }

        // Each toggle enables debug mode and also stores the switch's new state.
        val onDebugCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _, checked ->
            debugStorage.enableDebug(true)
            debugStorage.setDebug(checked)
        }
        // The initial state is set before the listener is attached, so restoring it writes nothing
        // back.
        findViewById<SwitchCompat>(R.id.swOverrideRouting)!!.apply {
            isChecked = debugStorage.isDebug()
        }
        findViewById<SwitchCompat>(R.id.swOverrideRouting)!!.setOnCheckedChangeListener(onDebugCheckedChangeListener)
        // Fields are reset first, because applyEndpoint with null never writes storage. After
        // that, storage is cleared and the overrides are rebuilt.
        findViewById<Button>(R.id.btnReset)!!.setOnClickListener {
            applyEndpoint(HttpModule.ApiName.BASE_API, findViewById<AutoCompleteTextView>(R.id.etBaseUrl)!!, null)
            endpointViews.forEach { (api, view) ->
                applyEndpoint(api, view, null)
            }
            debugStorage.reset()
            hostSelectionInterceptor.hostOverrides = HttpModule.setupHostSelection(debugStorage)
            findViewById<SwitchCompat>(R.id.swOverrideRouting)!!.apply {
                // The listener is detached while syncing, so resetting the switch does not store
                // the flag again.
                setOnCheckedChangeListener(null)
                isChecked = debugStorage.isDebug()
                setOnCheckedChangeListener(onDebugCheckedChangeListener)
            }
        }
        findViewById<Button>(R.id.btnApplyBaseUrl)!!.setOnClickListener {
            // When no base URL has been stored, the button does nothing.
            val baseApiUrl = debugStorage.getOptionalString(HttpModule.ApiName.BASE_API.alias) ?: return@setOnClickListener
            endpointViews.forEach { (api, view) ->
                applyEndpoint(api, view, baseApiUrl)
            }
            // applyEndpoint has stored the base URL for every API in the loop, so the overrides
            // are rebuilt once here.
            hostSelectionInterceptor.hostOverrides = HttpModule.setupHostSelection(debugStorage)
        }
    }
}

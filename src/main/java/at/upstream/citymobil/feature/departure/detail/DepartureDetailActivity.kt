/*
 * Hosts the departure detail screen: it inflates the layout, adds the detail fragment on first
 * creation and shows the selected departure's title from the repository. Both the system back
 * gesture and the on-screen back icon go through the back dispatcher. Each of them clears the
 * shared departure selection before the activity finishes.
 */
package at.upstream.citymobil.feature.departure.detail

import at.upstream.core.common.base.BaseActivity

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import at.upstream.citymobil.repository.DepartureRepository
import at.upstream.core.common.Resource
import at.wienerlinien.wienmobillab.R
import dagger.hilt.android.AndroidEntryPoint
import app.binding.DepartureDetailBinding
import javax.inject.Inject

@AndroidEntryPoint(BaseActivity::class)
class DepartureDetailActivity : Hilt_DepartureDetailActivity() {

    @Inject
    lateinit var departureRepository: DepartureRepository

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        DepartureDetailBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // After recreation the fragment manager restores the fragment itself, and replacing it
        // again would discard that restored instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.flDepartureDetailContainer, DepartureDetailFragment.newInstance())
                .commit()
        }

        bindTitle()
        binding.ivDepartureBack.setOnClickListener { onBackClicked(it) }

        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                //Reset departure selection on back press:
                departureRepository.departureSelection.onNext(Resource.empty())

                finish()
            }
        }
        onBackPressedDispatcher.addCallback(callback)
    }

    private fun bindTitle() {
        // The title is read once from the selection's current value, and any missing link in the
        // chain gives a null title.
        val title = departureRepository.departureSelection.value?.data?.feature?.properties?.title
        binding.ltvTitleSublines.setData(title, emptyList())
        binding.ltvTitleSublines.renderLines()
    }

    private fun onBackClicked(view: View) {
        onBackPressedDispatcher.onBackPressed()
    }
}

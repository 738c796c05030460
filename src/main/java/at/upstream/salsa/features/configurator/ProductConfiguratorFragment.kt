/*
 * Hilt injection entry point; all behaviour comes from BaseProductConfiguratorFragment.
 */
package at.upstream.salsa.features.configurator

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseProductConfiguratorFragment::class)
class ProductConfiguratorFragment : Hilt_ProductConfiguratorFragment() {

}

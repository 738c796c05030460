/*
 * Builds the argument-free navigation action that the fragment's cancel callback navigates with.
 */
package at.upstream.salsa.features.zensavik

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import at.upstream.salsa.R

class LinkedCompaniesFragmentDirections private constructor() {
	companion object {
		fun createAction(): NavDirections = ActionOnlyNavDirections(R.id.linked_companies_fragment)
	}
}

/*
 * One linked company entry with its id, optional drawable resource, employee number and group
 * company id.
 */
package zensavik

import androidx.annotation.DrawableRes

data class LinkedCompaniesItem(val id: String,
                               @DrawableRes val resourceId: Int?,
                               val employeeNumber: String,
                               val groupCompanyId: String)

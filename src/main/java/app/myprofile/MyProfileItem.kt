/*
 * Holds one profile entry: an Int key, its label and an optional description.
 */
package app.myprofile

data class MyProfileItem(
    val key: Int,
    val name: String,
    val contentDescription: String? = null
)

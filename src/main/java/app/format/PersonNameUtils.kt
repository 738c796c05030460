/*
 * Joins first and last name, and trims so a missing part leaves no stray space.
 */
package app.format

import app.user.User

fun User.getFullName(): String {
    return "${firstName.orEmpty()} ${lastName.orEmpty()}".trim()
}

package app.format

import app.user.User

fun User.getFullName(): String {
    // trim drops the separating space when either name is empty.
    return "$firstName $lastName".trim()
}

/**
 * The function above in the object form that its callers use.
 */
object PersonNameUtils {
    fun getFullName(user: User): String = user.getFullName()
}

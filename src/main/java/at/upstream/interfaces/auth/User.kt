/*
 * Holds a user's identity, contact data, optional main address and optional birthdate, equal by
 * value across all seven fields. mainAddress is a var, and it is part of both equals and hashCode,
 * so reassigning it changes the result of both.
 */
package at.upstream.interfaces.auth

import org.threeten.bp.LocalDate

class User(
  val id: String,
  val salutation: String,
  val firstName: String,
  val lastName: String,
  val email: String,
  var mainAddress: Address? = null,
  val birthdate: LocalDate? = null
) {
  companion object {
    /**
     * One shared instance with empty strings and null optional fields. Because mainAddress is
     * mutable, setting it on EMPTY affects every holder of this instance.
     */
    val EMPTY = User("", "", "", "", "", null, null)
  }

  /**
   * mainAddress is compared with Address.equals and birthdate with LocalDate.equals.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other !is User) return false

    if (id != other.id) return false
    if (salutation != other.salutation) return false
    if (firstName != other.firstName) return false
    if (lastName != other.lastName) return false
    if (email != other.email) return false
    if (mainAddress != other.mainAddress) return false
    if (birthdate != other.birthdate) return false

    return true
  }

  /**
   * The required strings are hashed directly, and each null optional field counts as 0.
   */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + salutation.hashCode()
    result = 31 * result + firstName.hashCode()
    result = 31 * result + lastName.hashCode()
    result = 31 * result + email.hashCode()
    result = 31 * result + (mainAddress?.hashCode() ?: 0)
    result = 31 * result + (birthdate?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "User(id=$id, salutation=$salutation, firstName=$firstName, lastName=$lastName, email=$email, mainAddress=$mainAddress, birthdate=$birthdate)"
  }
}

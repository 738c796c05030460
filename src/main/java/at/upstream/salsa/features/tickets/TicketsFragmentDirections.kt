/*
 * Builds navigation actions for leaving the tickets screen. Each companion function wraps its
 * arguments in a private NavDirections class that carries a fixed action id and packs those
 * arguments into a Bundle. Callers only ever see the NavDirections interface. Equality and hashing
 * compare every argument, so two actions built from the same values are equal.
 */
package at.upstream.salsa.features.tickets

import android.os.Bundle
import androidx.navigation.NavDirections
import at.upstream.salsa.R

/**
 * The constructor is private because only the companion functions are used, and no instance of
 * this class is ever created.
 */
class TicketsFragmentDirections private constructor() {
  companion object {
    public fun actionTicketsToCalriNixFragment(
      ticketId: String,
      ibanRequired: Boolean,
      proofOfAgeRequired: Boolean,
    ): NavDirections = ActionTicketsToCalriNixFragment(ticketId, ibanRequired,
        proofOfAgeRequired)

    public fun actionTicketsToShowEvnoBexContract(ticketId: String, ticketName: String):
        NavDirections = ActionTicketsToShowEvnoBexContract(ticketId, ticketName)
  }

  /**
   * Carries the ticket id and two flags under the keys ticketId, ibanRequired and
   * proofOfAgeRequired.
   */
  private class ActionTicketsToCalriNixFragment(
    public val ticketId: String,
    public val ibanRequired: Boolean,
    public val proofOfAgeRequired: Boolean,
  ) : NavDirections {
    public override val actionId: Int = R.id.J

    /**
     * A new Bundle is built on every read, so changes made to a returned Bundle do not carry over
     * to the next read.
     */
    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putString("ticketId", this.ticketId)
        result.putBoolean("ibanRequired", this.ibanRequired)
        result.putBoolean("proofOfAgeRequired", this.proofOfAgeRequired)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionTicketsToCalriNixFragment) return false
      if (this.ticketId != other.ticketId) return false
      if (this.ibanRequired != other.ibanRequired) return false
      if (this.proofOfAgeRequired != other.proofOfAgeRequired) return false
      return true
    }

    public override fun hashCode(): Int {
      var result = this.ticketId.hashCode()
      // Fields are combined with a multiplier of 31, and Boolean.hashCode gives 1231 for true and
      // 1237 for false. For example, with a ticketId hash of 5 and both flags true, the result is
      // (5*31+1231)*31+1231 = 44197.
      result = 31 * result + this.ibanRequired.hashCode()
      result = 31 * result + this.proofOfAgeRequired.hashCode()
      return result
    }

    public override fun toString(): String =
        "ActionTicketsToCalriNixFragment(ticketId=" + "${ticketId}" +
        ", ibanRequired=" + "${ibanRequired}" + ", proofOfAgeRequired=" +
        "${proofOfAgeRequired}" + ")"
  }

  /**
   * Follows the same pattern with two string arguments, ticketId and ticketName, and a different
   * action id.
   */
  private class ActionTicketsToShowEvnoBexContract(
    public val ticketId: String,
    public val ticketName: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.O

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putString("ticketId", this.ticketId)
        result.putString("ticketName", this.ticketName)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionTicketsToShowEvnoBexContract) return false
      if (this.ticketId != other.ticketId) return false
      if (this.ticketName != other.ticketName) return false
      return true
    }

    public override fun hashCode(): Int {
      var result = this.ticketId.hashCode()
      result = 31 * result + this.ticketName.hashCode()
      return result
    }

    public override fun toString(): String =
        "ActionTicketsToShowEvnoBexContract(ticketId=" + "${ticketId}" + ", ticketName=" +
        "${ticketName}" + ")"
  }
}

package user

/**
 * A company the user is linked to as an employee (see ZensaVik screens).
 */
data class LinkedCompany(
    val id: String,
    val employeeNumber: String,
    val groupCompanyId: String
)

/*
 * Converts academic titles both ways between the domain AcademicTitle and ApiAcademicTitle by
 * copying id and title, so a round trip keeps both values.
 */
package at.upstream.salsa.api.services.mappers.user

import at.upstream.salsa.api.services.entities.user.ApiAcademicTitle
import app.user.AcademicTitle

object ApiAcademicTitleMapper {

    fun toApi(academicTitle: AcademicTitle): ApiAcademicTitle =
        ApiAcademicTitle(
            id = academicTitle.id,
            title = academicTitle.title,
        )

    fun toDomain(apiAcademicTitle: ApiAcademicTitle): AcademicTitle =
        AcademicTitle(
            id = apiAcademicTitle.id,
            title = apiAcademicTitle.title,
        )
}

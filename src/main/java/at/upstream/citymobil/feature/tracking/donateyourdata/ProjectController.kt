/*
 * Epoxy controller showing donate-your-data projects as single-choice cards. setItems replaces
 * both the list and the selection, and each click updates selectedProject and requests a rebuild
 * so every card's selected flag is recomputed.
 */
package at.upstream.citymobil.feature.tracking.donateyourdata

import com.airbnb.epoxy.EpoxyController

class ProjectController : EpoxyController() {
    private var projects: List<ProjectDialog.Project> = emptyList()
    var selectedProject: ProjectDialog.Project? = null
        private set

    override fun buildModels() {
        for (project in projects) {
            projectModel {
                id(project.id)
                project(project)
                onClickListener { model, _, _, _ ->
                    selectedProject = if (selectedProject == model.project) null else model.project
                    requestModelBuild()
                }
                selected(selectedProject == project)
            }
        }
    }

    fun setItems(projects: List<ProjectDialog.Project>, selectedProject: ProjectDialog.Project?) {
        this.projects = projects
        this.selectedProject = selectedProject
        requestModelBuild()
    }
}

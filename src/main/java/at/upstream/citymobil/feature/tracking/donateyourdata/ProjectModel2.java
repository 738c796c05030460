/*
 * Epoxy model for a donate-your-data project row, layered over ProjectModel with chainable
 * setters, holder creation and change checks. Each setter calls onMutation before writing through
 * to the superclass. addTo records the model with debug validation, so the pre-bind and post-bind
 * hooks can report changes made after adding or during binding. equals and hashCode cover the
 * superclass state plus project, selected and the click listener, which is what Epoxy compares
 * when diffing models. Rows use item_donate_your_data_project and a ServiceItemViewHolder.
 */
package at.upstream.citymobil.feature.tracking.donateyourdata;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.wienerlinien.wienmobillab.R;

import app.viewholder.ServiceItemViewHolder;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

public class ProjectModel2 extends ProjectModel implements GeneratedModel<ServiceItemViewHolder> {

    @Override
    public ServiceItemViewHolder createNewHolder(ViewParent parent) {
        // Returns a fresh holder on each call; parent is not used.
        return new ServiceItemViewHolder();
    }

    /**
     * Narrows the return type to ProjectModel2 so setter calls can be chained.
     */
    public ProjectModel2 id(
            @Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public void handlePostBind(ServiceItemViewHolder holder, int position) {
        // Runs after bind, so it catches changes made to the model inside the bind call itself.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder epoxyHolder, ServiceItemViewHolder holder, int position) {
        // Runs before bind, comparing against the state captured when the model was added to the
        // controller.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    public ProjectModel2 onClickListener(@NonNull OnModelClickListener<ProjectModel2, ServiceItemViewHolder> listener) {
        // Runs before the write, so Epoxy can report a change to a model already added to a
        // controller instead of letting it through silently.
        onMutation();
        // A null listener clears the click listener; any other is wrapped so the callback receives
        // this model typed as ProjectModel2 with its ServiceItemViewHolder.
        if (listener == null) {
            super.setOnClickListener(null);
        } else {
            super.setOnClickListener(new WrappedEpoxyModelClickListener<>(listener));
        }
        return this;
    }

    public ProjectModel2 project(@NonNull ProjectDialog.OnProjectClickListener clickListener) {
        onMutation();
        // Stores the given listener through setProject; it is later read back by getProject in
        // equals, hashCode and toString.
        super.setProject(clickListener);
        return this;
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.item_donate_your_data_project;
    }

    @Override
    public ProjectModel2 id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public void unbind(ServiceItemViewHolder object) {
        super.unbind(object);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProjectModel2)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ProjectModel2 that = (ProjectModel2) o;
        // Null-safe comparison: two nulls match, and null against non-null differs; the listener
        // comparison below follows the same pattern.
        if (getProject() != null ? !getProject().equals(that.getProject()) : that.getProject() != null) {
            return false;
        }
        if (isSelected() != that.isSelected()) {
            return false;
        }
        if (getOnClickListener() != null ? !getOnClickListener().equals(that.getOnClickListener()) : that.getOnClickListener() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Nulls contribute 0 and selected contributes 1 or 0. Example: with a superclass hash of
        // 0, null project, selected true and null listener, the steps give 0, then 31*0+1 = 1,
        // then 31*1+0 = 31.
        result = 28629151 * result + (getProject() != null ? getProject().hashCode() : 0);
        result = 31 * result + (isSelected() ? 1 : 0);
        result = 31 * result + (getOnClickListener() != null ? getOnClickListener().hashCode() : 0);
        return result;
    }

    public ProjectModel2 selected(boolean selected) {
        // Checked before the write, like every setter here.
        onMutation();
        super.setSelected(selected);
        return this;
    }

    @Override
    public String toString() {
        // Lists project, selected and the listener, then appends the superclass string.
        return "ProjectModel_{" +
                "project=" + getProject() +
                ", selected=" + isSelected() +
                ", onClickListener=" + getOnClickListener() +
                "}" + super.toString();
    }

    @Override
    public void addTo(EpoxyController controller) {
        // super.addTo adds the model to the controller first; addWithDebugValidation then captures
        // the state that handlePreBind and handlePostBind check against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }
}

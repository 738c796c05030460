/*
 * Epoxy model that shows a Content value in the item_content layout, held by a
 * ServiceItemViewHolder. The id and content setters return the model so calls can be chained.
 * content() reports a mutation before storing the value, so Epoxy can object to changes made after
 * the model was added. equals and hashCode extend the parent's with the content, so a changed
 * Content makes the model compare as different. The pre-bind and post-bind hooks check that the
 * model's state still matches what it was when added.
 */
package app.content;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.viewholder.ServiceItemViewHolder;

import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class ContentModel2 
    extends ContentModel
    implements GeneratedModel<ServiceItemViewHolder> {

    @Override
    public ServiceItemViewHolder createNewHolder(ViewParent parent) {
        return new ServiceItemViewHolder();
    }

    @Override
    public void handlePostBind(ServiceItemViewHolder object, int index) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", index);
    }

    @Override
    public void handlePreBind(
            EpoxyViewHolder holder,
            ServiceItemViewHolder object,
            int index) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", index);
    }

    @Override
    public ContentModel2 id(long id) {
        super.id(id);
        return this;
    }

    public ContentModel2 id(@Nullable CharSequence text) {
        super.id(text);
        return this;
    }

    public ContentModel2 content(@NonNull Content value) {
        // Runs before the value is stored, so a disallowed change is reported before any state is
        // altered.
        onMutation();
        super.setContent(value);
        return this;
    }

    @Override
    public void unbind(ServiceItemViewHolder object) {
        super.unbind(object);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ContentModel2)) return false;
        if (!super.equals(o)) return false;
        ContentModel2 that = (ContentModel2) o;
        // Compares content in a null-safe way: two null contents count as equal, while null
        // against non-null makes the models differ.
        if (getContent() != null ? !getContent().equals(that.getContent()) : that.getContent() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null content adds 0, so two models with equal parent state and null content hash the
        // same.
        return super.hashCode() * 28629151 + (getContent() != null ? getContent().hashCode() : 0);
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Runs after the parent's addTo, so the later bind-time validate calls can compare against
        // the state recorded when the model was added.
        addWithDebugValidation(controller);
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.item_content;
    }

    @Override
    public String toString() {
        return "ContentModel_{"
                + "content=" + getContent()
                + "}" + super.toString();
    }
}

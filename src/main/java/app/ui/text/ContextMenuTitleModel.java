/*
 * Epoxy model for a title row bound through a ServiceItemViewHolder, adding title-text handling on
 * top of TextTitleModel. Its setters and id overloads return the concrete type so calls chain, and
 * setTitleText calls onMutation before storing the text. addTo and the two bind hooks run Epoxy's
 * debug validation, which compares hashCode with the value recorded when the model was added;
 * since equals and hashCode both cover the text, a title changed after adding is what these checks
 * catch.
 */
package app.ui.text;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import app.viewholder.ServiceItemViewHolder;

import at.upstream.core.common.Text;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

public class ContextMenuTitleModel
        extends TextTitleModel implements GeneratedModel<ServiceItemViewHolder> {

    @Override
    public void handlePostBind(ServiceItemViewHolder holder, int position) {
        // Runs after binding and fails with this message if the model's state changed while the
        // view was being bound.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder epoxyHolder, ServiceItemViewHolder object, int position) {
        // Precondition: nothing may mutate the model between addTo and this bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.",
                position);
    }

    @Override
    public ContextMenuTitleModel id(long id) {
        super.id(id);
        return this;
    }

    public ContextMenuTitleModel id(@Nullable CharSequence title) {
        super.id(title);
        return this;
    }

    public ContextMenuTitleModel setTitleText(@Nullable Text title) {
        // onMutation comes before the store so Epoxy can refuse a change to a model already added
        // to a controller.
        onMutation();
        super.setText(title);
        return this;
    }

    @Override
    public ServiceItemViewHolder createNewHolder(ViewParent parent) {
        return new ServiceItemViewHolder();
    }

    @Override
    public void unbind(ServiceItemViewHolder holder) {
        super.unbind(holder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ContextMenuTitleModel)) return false;
        if (!super.equals(o)) return false;
        ContextMenuTitleModel that = (ContextMenuTitleModel) o;
        // Null-safe text comparison: two null texts are equal, null against non-null is not.
        if (getText() != null ? !getText().equals(that.getText()) : that.getText() != null)
            return false;
        return true;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes the text hash into the superclass hash; a null text adds 0, which keeps this
        // consistent with equals.
        result = 28629151 * result + (getText() != null ? getText().hashCode() : 0);
        return result;
    }

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Must follow super.addTo: it captures the hashCode that both validate calls later compare
        // against.
        addWithDebugValidation(controller);
    }

    @Override
    public String toString() {
        return "ContextMenuTitleModel_{" +
                "title=" + getText() +
                "}" + super.toString();
    }
}

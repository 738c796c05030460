/*
 * Epoxy model for an expandable settings header row, built on ExpandableHeaderModel. Each fluent
 * setter calls onMutation(), writes a base-class property and returns this so calls chain. equals
 * and hashCode cover every property those setters write, plus enabled. Epoxy uses them to diff
 * rows and, through addWithDebugValidation and the pre- and post-bind checks, to catch a change
 * made after the model was added.
 */
package app.routefilter;

import android.view.ViewParent;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.viewholder.ServiceItemViewHolder;

import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;

/**
 * Base class: {@link ExpandableHeaderModel}
 */
public class SettingsMobilityHeaderModel extends ExpandableHeaderModel implements com.airbnb.epoxy.GeneratedModel<ServiceItemViewHolder> {

    /**
     * The base addTo runs first, then addWithDebugValidation, on the same controller.
     */
    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // Stores the model's current hashCode so the checks in handlePreBind and handlePostBind
        // have a value to compare against.
        addWithDebugValidation(epoxyController);
    }

    public SettingsMobilityHeaderModel setHeaderIcon(@DrawableRes int headerIcon) {
        // onMutation() runs before the write so that, with debug validation on, Epoxy can reject
        // an edit to a model that was already added.
        onMutation();
        super.setIconRes(headerIcon);
        return this;
    }

    public SettingsMobilityHeaderModel headerId(@NonNull String headerId) {
        onMutation();
        super.setHeaderId(headerId);
        return this;
    }

    /**
     * Any int is stored, including zero or negatives; nothing here ties it to selectedCount.
     */
    public SettingsMobilityHeaderModel totalCount(int totalCount) {
        onMutation();
        super.setTotalCount(totalCount);
        return this;
    }

    public SettingsMobilityHeaderModel setHeaderTitleRes(@StringRes int headerTitleRes) {
        onMutation();
        super.setTitleRes(headerTitleRes);
        return this;
    }

    public SettingsMobilityHeaderModel selectedCount(int selectedCount) {
        onMutation();
        super.setSelectedCount(selectedCount);
        return this;
    }

    /**
     * Unlike the other setters here, this one does not call onMutation() before writing the id.
     */
    public SettingsMobilityHeaderModel id(@Nullable CharSequence headerTitle) {
        // The base class derives the model's long id from the text, so two headers built with
        // equal text get the same id.
        super.id(headerTitle);
        return this;
    }

    public SettingsMobilityHeaderModel expandListener(@NonNull ExpandListener expandListener) {
        // equals() and hashCode() use the listener's own equals and hashCode, so a listener
        // created anew on each build, such as a lambda, makes this model differ every time.
        onMutation();
        super.setExpandListener(expandListener);
        return this;
    }

    public SettingsMobilityHeaderModel expanded(boolean expanded) {
        onMutation();
        super.setExpanded(expanded);
        return this;
    }

    public SettingsMobilityHeaderModel dividerVisible(boolean dividerVisible) {
        onMutation();
        super.setDividerVisible(dividerVisible);
        return this;
    }


    /**
     * The return type is narrowed, so a chain of setters keeps the SettingsMobilityHeaderModel
     * type after id.
     */
    @Override
    public SettingsMobilityHeaderModel id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Epoxy inflates this layout for the row unless the model is given a different one.
     */
    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.item_settings_mob_header;
    }

    /**
     * The message passed to validateStateHasNotChangedSinceAdded names the bind call as the phase; handlePreBind differs only in its message.
     */
    @Override
    public void handlePostBind(ServiceItemViewHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Recomputes hashCode and throws if it no longer matches the value saved in addTo, reporting
     * the adapter position.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder holder, ServiceItemViewHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void unbind(ServiceItemViewHolder object) {
        super.unbind(object);
    }

    @Override
    public String toString() {
        // Labels differ from the getters: headerTitle is titleRes, selectedMobilities is
        // selectedCount, sumMobilities is totalCount, checked is enabled and showDivider is
        // dividerVisible; the base toString follows the brace.
        return "SettingsMobilityHeaderModel_{" +
                "headerId=" + getHeaderId() +
                ", headerIcon=" + getIconRes() +
                ", headerTitle=" + getTitleRes() +
                ", selectedMobilities=" + getSelectedCount() +
                ", sumMobilities=" + getTotalCount() +
                ", expandListener=" + getExpandListener() +
                ", expanded=" + getExpanded() +
                ", checked=" + getEnabled() +
                ", showDivider=" + getDividerVisible() +
                "}" + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets an instance of a subclass compare equal; super.equals runs next, so
        // base-class state must match too.
        if (!(o instanceof SettingsMobilityHeaderModel)) return false;
        if (!super.equals(o)) return false;

        SettingsMobilityHeaderModel that = (SettingsMobilityHeaderModel) o;
        // Null-safe: two null headerIds are equal, a null against a non-null is not.
        if (getHeaderId() != null ? !getHeaderId().equals(that.getHeaderId()) : that.getHeaderId() != null)
            return false;
        if (getIconRes() != that.getIconRes()) {
            return false;
        }
        if (getTitleRes() != that.getTitleRes()) {
            return false;
        }
        if (getSelectedCount() != that.getSelectedCount()) {
            return false;
        }
        if (getTotalCount() != that.getTotalCount()) {
            return false;
        }
        if (getExpandListener() != null ? !getExpandListener().equals(that.getExpandListener()) : that.getExpandListener() != null)
            return false;
        if (getExpanded() != that.getExpanded()) {
            return false;
        }
        if (getEnabled() != that.getEnabled()) {
            return false;
        }
        if (getDividerVisible() != that.getDividerVisible()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // With every field zero, false or null, the result is super.hashCode() times 31^13,
        // wrapping in int arithmetic. A true enabled then adds 31 and a true dividerVisible adds
        // 1, so rows differing only in those flags hash apart.
        int result = super.hashCode();
        // 28629151 is 31^5
        result = 28629151 * result + (getHeaderId() != null ? getHeaderId().hashCode() : 0);
        result = 31 * result + getIconRes();
        result = 31 * result + getTitleRes();
        result = 31 * result + getSelectedCount();
        result = 31 * result + getTotalCount();
        result = 31 * result + (getExpandListener() != null ? getExpandListener().hashCode() : 0);
        result = 31 * result + (getExpanded() ? 1 : 0);
        result = 31 * result + (getEnabled() ? 1 : 0);
        result = 31 * result + (getDividerVisible() ? 1 : 0);
        return result;
    }

    @Override
    public ServiceItemViewHolder createNewHolder(ViewParent viewParent) {
        // viewParent is not used; each call returns a new holder.
        return new ServiceItemViewHolder();
    }
}

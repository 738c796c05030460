/*
 * Epoxy model for a row keyed by a headerId, carrying an activateAll flag and a click callback
 * that takes a String and a Boolean, built on ToggleAllItemModel. Fluent setters call onMutation()
 * before writing the base property and return this. equals and hashCode compare the callback only
 * by whether it is set, unlike the listener in SettingsMobilityModel.
 */
package app.routefilter;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.viewholder.ServiceItemViewHolder;

import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

/**
 * Base class: {@link ToggleAllItemModel}
 */
public class SettingsMobilityToggleGroupModel extends ToggleAllItemModel implements com.airbnb.epoxy.GeneratedModel<ServiceItemViewHolder> {

    /**
     * The base addTo runs first, then addWithDebugValidation, on the same controller.
     */
    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // Saves the current hashCode for the checks in handlePreBind and handlePostBind.
        addWithDebugValidation(epoxyController);
    }

    /**
     * Writes the id and, unlike the other setters, does not call onMutation() first.
     */
    public SettingsMobilityToggleGroupModel id(@Nullable CharSequence subtitle) {
        // The base class turns the text into the long id; equal text gives equal ids.
        super.id(subtitle);
        return this;
    }

    public SettingsMobilityToggleGroupModel headerId(@NonNull String headerId) {
        // onMutation() runs first, so with debug validation on, an edit after the model was added
        // is rejected.
        onMutation();
        super.setHeaderId(headerId);
        return this;
    }

    public SettingsMobilityToggleGroupModel activateAll(boolean activateAll) {
        onMutation();
        super.setActivateAll(activateAll);
        return this;
    }

    public SettingsMobilityToggleGroupModel setToggleListener(@NonNull Function2<? super String, ? super Boolean, Unit> toggleListener) {
        onMutation();
        // Stored as onClick. equals and hashCode only see whether it is null, so swapping one
        // non-null listener for another is no change to Epoxy and the bind checks do not catch it.
        super.setOnClick(toggleListener);
        return this;
    }


    @Override
    public SettingsMobilityToggleGroupModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.item_settings_mob_group_toggle;
    }

    @Override
    public void handlePostBind(ServiceItemViewHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, ServiceItemViewHolder object, int position) {
        // Throws if hashCode differs from the value saved in addTo.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void unbind(ServiceItemViewHolder object) {
        super.unbind(object);
    }

    @Override
    public String toString() {
        return "SettingsMobilityToggleGroupModel_{" +
                "headerId=" + getHeaderId() +
                ", activateAll=" + getActivateAll() +
                ", showDivider=" + getDividerVisible() +
                "}" + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SettingsMobilityToggleGroupModel)) return false;
        if (!super.equals(o)) return false;

        SettingsMobilityToggleGroupModel that = (SettingsMobilityToggleGroupModel) o;
        if (getHeaderId() != null ? !getHeaderId().equals(that.getHeaderId()) : that.getHeaderId() != null)
            return false;
        if (getActivateAll() != that.getActivateAll()) {
            return false;
        }
        // dividerVisible has no setter in this class but is still compared and hashed.
        if (getDividerVisible() != that.getDividerVisible()) {
            return false;
        }
        if ((getOnClick() == null) != (that.getOnClick() == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // With all fields false or null, the result is super.hashCode() times 31^8. A true
        // activateAll adds 961 (31^2), a true dividerVisible adds 31 and a set onClick adds 1.
        int result = super.hashCode();
        // 28629151 is 31^5
        result = 28629151 * result + (getHeaderId() != null ? getHeaderId().hashCode() : 0);
        result = 31 * result + (getActivateAll() ? 1 : 0);
        result = 31 * result + (getDividerVisible() ? 1 : 0);
        result = 31 * result + (getOnClick() != null ? 1 : 0);
        return result;
    }

    @Override
    public ServiceItemViewHolder createNewHolder(ViewParent viewParent) {
        return new ServiceItemViewHolder();
    }
}

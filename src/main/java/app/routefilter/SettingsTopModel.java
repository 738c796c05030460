/*
 * Epoxy model for the top block of the filter settings, built on WalkSettingsModel. It holds a
 * walk speed, a change count, an accessible-only flag and an action listener. Each fluent setter
 * calls onMutation() before writing the base property and returns this. equals and hashCode cover
 * all four values, so a change to any of them is seen by Epoxy's diff and by the debug checks made
 * around binding.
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

import route.prefs.RoutePreferences;

/**
 * Base class: {@link WalkSettingsModel}
 */
public class SettingsTopModel extends WalkSettingsModel implements com.airbnb.epoxy.GeneratedModel<ServiceItemViewHolder> {

    /**
     * The base addTo runs first, then addWithDebugValidation, on the same controller.
     */
    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // Saves the current hashCode for the handlePreBind and handlePostBind checks.
        addWithDebugValidation(epoxyController);
    }

    /**
     * Writes the id without the onMutation() call that the other setters make.
     */
    public SettingsTopModel id(@Nullable CharSequence titleText) {
        // The base class derives the long id from the text, so equal text gives equal ids.
        super.id(titleText);
        return this;
    }

    public SettingsTopModel walkSpeed(@NonNull RoutePreferences.WalkSpeed walkSpeed) {
        // onMutation() runs first, so with debug validation on, an edit after the model was added
        // is rejected before the write.
        onMutation();
        super.setWalkSpeed(walkSpeed);
        return this;
    }

    public SettingsTopModel changeCount(@NonNull RoutePreferences.ChangeCount changeCount) {
        onMutation();
        super.setChangeCount(changeCount);
        return this;
    }

    public SettingsTopModel setShowOnlyAccessible(boolean showOnlyAccessibleDeparturesAndRoutes) {
        onMutation();
        // Written to accessibilityEnabled, which toString prints as
        // showOnlyAccessibleDeparturesAndRoutes.
        super.setAccessibilityEnabled(showOnlyAccessibleDeparturesAndRoutes);
        return this;
    }

    public SettingsTopModel actionListener(@NonNull FilterActionListener actionListener) {
        onMutation();
        // Compared with its own equals and hashed first, so a listener created anew on each build
        // makes the model unequal every time.
        super.setActionListener(actionListener);
        return this;
    }


    @Override
    public SettingsTopModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.item_settings_top;
    }

    @Override
    public void handlePostBind(ServiceItemViewHolder object, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, ServiceItemViewHolder object, int position) {
        // Throws if hashCode no longer matches the value saved in addTo, naming the adapter
        // position.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void unbind(ServiceItemViewHolder object) {
        super.unbind(object);
    }

    @Override
    public String toString() {
        return "SettingsTopModel_{" +
                "actionListener=" + getActionListener() +
                ", showOnlyAccessibleDeparturesAndRoutes=" + getAccessibilityEnabled() +
                ", changeCount=" + getChangeCount() +
                ", walkSpeed=" + getWalkSpeed() +
                "}" + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SettingsTopModel)) return false;
        if (!super.equals(o)) return false;

        SettingsTopModel that = (SettingsTopModel) o;
        if (getActionListener() != null ? !getActionListener().equals(that.getActionListener()) : that.getActionListener() != null)
            return false;
        if (getAccessibilityEnabled() != that.getAccessibilityEnabled()) {
            return false;
        }
        // WalkSpeed and ChangeCount are compared null-safely with equals, so two nulls match.
        if (getChangeCount() != null ? !getChangeCount().equals(that.getChangeCount()) : that.getChangeCount() != null)
            return false;
        if (getWalkSpeed() != null ? !getWalkSpeed().equals(that.getWalkSpeed()) : that.getWalkSpeed() != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // With all values null or false, the result is super.hashCode() times 31^8. A true
        // accessibilityEnabled adds 961, that is 31^2, because two more multiplications by 31
        // follow it.
        int result = super.hashCode();
        // 28629151 is 31^5
        result = 28629151 * result + (getActionListener() != null ? getActionListener().hashCode() : 0);
        result = 31 * result + (getAccessibilityEnabled() ? 1 : 0);
        result = 31 * result + (getChangeCount() != null ? getChangeCount().hashCode() : 0);
        result = 31 * result + (getWalkSpeed() != null ? getWalkSpeed().hashCode() : 0);
        return result;
    }

    @Override
    public ServiceItemViewHolder createNewHolder(ViewParent viewParent) {
        return new ServiceItemViewHolder();
    }
}

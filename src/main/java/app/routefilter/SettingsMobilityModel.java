/*
 * Epoxy model for one route-filter option row, built on RouteFilterOptionModel. Each fluent setter
 * calls onMutation() before writing a base-class property and returns this. equals and hashCode
 * cover the option, the check-change listener, the checked flag and the divider flag. A change to
 * any of them therefore shows up in Epoxy's diff and in the debug checks around binding.
 */
package app.routefilter;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.viewholder.ServiceItemViewHolder;

import at.upstream.route.RouteFilterOption;
import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

/**
 * Base class: {@link RouteFilterOptionModel}
 */
public class SettingsMobilityModel extends RouteFilterOptionModel implements com.airbnb.epoxy.GeneratedModel<ServiceItemViewHolder> {

    /**
     * The base addTo runs first, then addWithDebugValidation, on the same controller.
     */
    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // Saves the current hashCode for the comparison made in handlePreBind and handlePostBind.
        addWithDebugValidation(epoxyController);
    }

    /**
     * Writes the id without calling onMutation() first, unlike the other setters.
     */
    public SettingsMobilityModel id(@Nullable CharSequence subtitle) {
        // The base class derives the long id from the text, so equal text yields equal ids.
        super.id(subtitle);
        return this;
    }

    public SettingsMobilityModel routeFilterOption(@NonNull RouteFilterOption routeFilterOption) {
        // onMutation() comes first so that, with debug validation on, an edit after the model was
        // added is rejected before anything is written.
        onMutation();
        super.setRouteFilterOption(routeFilterOption);
        return this;
    }

    public SettingsMobilityModel setShowDivider(boolean showDivider) {
        onMutation();
        // The flag is stored as dividerVisible, the property that equals, hashCode and toString
        // read.
        super.setDividerVisible(showDivider);
        return this;
    }

    public SettingsMobilityModel setRouteFilterListener(@NonNull Function2<? super RouteFilterOption, ? super Boolean, Unit> routeFilterListener) {
        onMutation();
        // Stored as onCheckedChange and compared with its own equals, so a fresh lambda on each
        // build makes the model compare unequal to the previous one.
        super.setOnCheckedChange(routeFilterListener);
        return this;
    }

    public SettingsMobilityModel checked(boolean checked) {
        onMutation();
        super.setChecked(checked);
        return this;
    }


    @Override
    public SettingsMobilityModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    @LayoutRes
    public int getDefaultLayout() {
        return R.layout.item_settings_mob_model;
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
        return "SettingsMobilityModel_{" +
                "routeFilterOption=" + getRouteFilterOption() +
                ", checked=" + getChecked() +
                ", showDivider=" + getDividerVisible() +
                "}" + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SettingsMobilityModel)) return false;
        if (!super.equals(o)) return false;

        SettingsMobilityModel that = (SettingsMobilityModel) o;
        // Null-safe: two null options count as equal.
        if (getRouteFilterOption() != null ? !getRouteFilterOption().equals(that.getRouteFilterOption()) : that.getRouteFilterOption() != null)
            return false;
        if (getOnCheckedChange() != null ? !getOnCheckedChange().equals(that.getOnCheckedChange()) : that.getOnCheckedChange() != null)
            return false;
        if (getChecked() != that.getChecked()) {
            return false;
        }
        if (getDividerVisible() != that.getDividerVisible()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // With all four fields null or false, the result is super.hashCode() times 31^8; a true
        // checked then adds 31 and a true dividerVisible adds 1.
        int result = super.hashCode();
        // 28629151 is 31^5
        result = 28629151 * result + (getRouteFilterOption() != null ? getRouteFilterOption().hashCode() : 0);
        result = 31 * result + (getOnCheckedChange() != null ? getOnCheckedChange().hashCode() : 0);
        result = 31 * result + (getChecked() ? 1 : 0);
        result = 31 * result + (getDividerVisible() ? 1 : 0);
        return result;
    }

    @Override
    public ServiceItemViewHolder createNewHolder(ViewParent viewParent) {
        return new ServiceItemViewHolder();
    }
}

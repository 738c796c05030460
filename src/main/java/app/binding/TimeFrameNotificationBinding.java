/*
 * Keeps a notification time-frame form in sync with a TimeFrameViewModel through Android data
 * binding: seven weekday checkboxes, an all-day checkbox, a time-frame group and start/end texts.
 * Eleven LiveData values from the view model are registered by index, and a change to registration
 * n sets bit 1<<n in mDirtyFlags; setViewModel and invalidateAll set wider bits. executeBindings
 * takes and clears the flags under the lock, re-reads only the sources whose bits are set, and
 * writes only the views those bits cover. The all-day checkbox also writes its checked state back
 * into the view model through an inverse listener.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import at.upstream.citymobil.feature.notifications.TimeFrameViewModel;
import at.upstream.core.ui.UnderlineTextView;
import at.wienerlinien.wienmobillab.R;

public class TimeFrameNotificationBinding extends NotificationTimeFrameBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Views looked up by id get fixed slots 14 to 19 in the 20-slot array that mapBindings
        // fills. The constructor reads slots 0 to 13 as the bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vItemDivider1, 14);
        sViewsWithIds.put(R.id.vItemDivider2, 15);
        sViewsWithIds.put(R.id.llTimeStart, 16);
        sViewsWithIds.put(R.id.llTimeEnd, 17);
        sViewsWithIds.put(R.id.vVerticalDivider, 18);
        sViewsWithIds.put(R.id.pbNotification, 19);
    }
    /**
     * Root FrameLayout of the layout, taken from slot 0 of the bindings array.
     */
    @NonNull
    public final FrameLayout mboundView0;
    /**
     * Installed on checkBox8 only during a full rebind. The allDay LiveData it writes is
     * registration 9, so each write sets bit 0x200 and leads to a pass that refreshes checkBox8
     * and the time-frame group. Nothing is written while no view model is set or getAllDay returns
     * null.
     */
    public InverseBindingListener checkBox8androidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the checked state of checkBox8 back to viewModel.getAllDay()
            boolean propertyIsChecked = checkBox8.isChecked();
            TimeFrameViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<Boolean> timeFrameViewModelAllDay = viewModel.getAllDay();
                if (timeFrameViewModelAllDay != null) {
                    timeFrameViewModelAllDay.setValue(propertyIsChecked);
                }
            }
        }
    };
    /* dirty flags:
        bits 0-10 (0x1 .. 0x400): LiveData registrations 0-10 changed
        bit 11 (0x800): viewModel changed
        bit 12 (0x1000): full rebind requested by invalidateAll
        bits 13-18: branch flags set while executing bindings
    */
    public long mDirtyFlags = -1L;

    public TimeFrameNotificationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and fills a 20-element array from the layout's
        // bound views and the sViewsWithIds table. No includes take part, because sIncludes is
        // null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    public TimeFrameNotificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the number of LiveData registration slots, matching indices 0 to 10 passed to
        // updateLiveDataRegistration in executeBindings.
        super(bindingComponent, root, 11
            , (AppCompatCheckBox) bindings[1]
            , (AppCompatCheckBox) bindings[2]
            , (AppCompatCheckBox) bindings[3]
            , (AppCompatCheckBox) bindings[4]
            , (AppCompatCheckBox) bindings[5]
            , (AppCompatCheckBox) bindings[6]
            , (AppCompatCheckBox) bindings[7]
            , (AppCompatCheckBox) bindings[8]
            , (Group) bindings[12]
            , (LinearLayout) bindings[17]
            , (LinearLayout) bindings[16]
            , (ProgressBar) bindings[19]
            , (TextView) bindings[13]
            , (UnderlineTextView) bindings[10]
            , (TextView) bindings[11]
            , (UnderlineTextView) bindings[9]
            , (View) bindings[14]
            , (View) bindings[15]
            , (View) bindings[18]
            );
        // Each bound view's tag is cleared once the bindings array has been built, since the views
        // are now held directly.
        this.checkBox1.setTag(null);
        this.checkBox2.setTag(null);
        this.checkBox3.setTag(null);
        this.checkBox4.setTag(null);
        this.checkBox5.setTag(null);
        this.checkBox6.setTag(null);
        this.checkBox7.setTag(null);
        this.checkBox8.setTag(null);
        this.timeFrameGroup.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.titleUnderline.setTag(null);
        this.subtitleText.setTag(null);
        this.subtitleUnderline.setTag(null);
        setRootTag(root);
        // Sets only bit 0x1000, which every view mask in executeBindings includes. The first pass
        // therefore computes and writes every view and installs the checkBox8 listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, dropping any pending per-source bits, since 0x1000
                // already forces every source to be re-read.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one from a single LiveData change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only variable id 1 is handled. Any other id leaves the binding unchanged and returns
            // false, so the caller can tell the variable was not taken.
            if (1 == variableId) {
                setViewModel((TimeFrameViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable TimeFrameViewModel viewModel) {
        // The field is assigned before bit 0x800 is raised, so the pass that requestRebind
        // schedules reads the new model. 0x800 makes every source block fetch its LiveData from
        // the new model and re-register it at the same index, replacing the old one.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration index used in executeBindings, and index n maps to bit
        // 1<<n. Indices 0 to 5 and 7 are day selections, 6 is timeValid, 8 is formattedEnd, 9 is
        // allDay and 10 is formattedStart.
        switch (localFieldId) {
            case 0 :
                return onDataChanged1((LiveData<Boolean>) object, fieldId);
            case 1 :
                return onDataChanged2((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onDataChanged3((LiveData<Boolean>) object, fieldId);
            case 3 :
                return onDataChanged4((LiveData<Boolean>) object, fieldId);
            case 4 :
                return onDataChanged5((LiveData<Boolean>) object, fieldId);
            case 5 :
                return onDataChanged6((LiveData<Boolean>) object, fieldId);
            case 6 :
                return onDataChanged8((MediatorLiveData<Boolean>) object, fieldId);
            case 7 :
                return onDataChanged7((LiveData<Boolean>) object, fieldId);
            case 8 :
                return onTextChanged9((LiveData<String>) object, fieldId);
            case 9 :
                return onCheckedStateChanged((MutableLiveData<Boolean>) object, fieldId);
            case 10 :
                return onTextChanged10((LiveData<String>) object, fieldId);
        }
        // An unknown index reports no change and leaves the flags untouched.
        return false;
    }
    /**
     * Each handler sets its registration's bit only for fieldId 0, the id under which a LiveData
     * value change arrives. Returning true reports the change as relevant.
     */
    public final boolean onDataChanged1(LiveData<Boolean> viewModelDaySelection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onDataChanged2(LiveData<Boolean> viewModelDaySelection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onDataChanged3(LiveData<Boolean> viewModelDaySelection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onDataChanged4(LiveData<Boolean> viewModelDaySelection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onDataChanged5(LiveData<Boolean> viewModelDaySelection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onDataChanged6(LiveData<Boolean> viewModelDaySelection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registration 6 holds the MediatorLiveData for timeValid. Its bit 0x40 feeds the title's
     * enabled state and the subtitle's visibility.
     */
    public final boolean onDataChanged8(MediatorLiveData<Boolean> viewModelTimeValid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onDataChanged7(LiveData<Boolean> viewModelDaySelection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onTextChanged9(LiveData<String> viewModelFormattedEnd, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 is the allDay source. The checkBox8 inverse listener's write also lands here.
     */
    public final boolean onCheckedStateChanged(MutableLiveData<Boolean> viewModelAllDay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onTextChanged10(LiveData<String> viewModelFormattedStart, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared under the lock, so a change arriving mid-pass sets
        // fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TimeFrameViewModel viewModel = this.mViewModel;
        boolean daySelected0;
        boolean daySelected1;
        boolean daySelected2;
        boolean daySelected3;
        boolean daySelected4;
        boolean daySelected5;
        boolean daySelected6;
        LiveData<Boolean> viewModelTimeValid;
        Boolean viewModelTimeValidGetValue;
        boolean timeValid;
        boolean allDay;
        int timeFrameGroupVisibility;
        String viewModelFormattedEndGetValue;
        String viewModelFormattedStartGetValue;

        // 0x1fff covers all eleven source bits plus 0x800 and 0x1000. When none is set, every
        // computed value takes its default in the else branch.
        if ((dirtyFlags & 0x1fffL) != 0) {
            // Each block re-reads one source when its own bit, 0x800 or 0x1000 is set. For
            // example, if only daySelection(1) changed, the flags are 0x1, so only this block runs
            // and only checkBox2 is rewritten. Checkbox n shows getDaySelection(n-1), but the
            // registration indices follow a different order, so match blocks by their mask.
            if ((dirtyFlags & 0x1801L) != 0) {
                LiveData<Boolean> viewModelDaySelection = viewModel != null ? viewModel.getDaySelection(1) : null;
                // Re-registering at a fixed index replaces the LiveData observed there before; a
                // null view model leaves the index with nothing observed.
                updateLiveDataRegistration(0, viewModelDaySelection);
                // safeUnbox turns a null or unset value into false, so an unset selection leaves
                // its checkbox unchecked.
                daySelected1 = ViewDataBinding.safeUnbox(viewModelDaySelection != null ? viewModelDaySelection.getValue() : null);
            } else {
                daySelected1 = false;
            }
            if ((dirtyFlags & 0x1802L) != 0) {
                LiveData<Boolean> viewModelDaySelection = viewModel != null ? viewModel.getDaySelection(0) : null;
                updateLiveDataRegistration(1, viewModelDaySelection);
                daySelected0 = ViewDataBinding.safeUnbox(viewModelDaySelection != null ? viewModelDaySelection.getValue() : null);
            } else {
                daySelected0 = false;
            }
            if ((dirtyFlags & 0x1804L) != 0) {
                LiveData<Boolean> viewModelDaySelection = viewModel != null ? viewModel.getDaySelection(4) : null;
                updateLiveDataRegistration(2, viewModelDaySelection);
                daySelected4 = ViewDataBinding.safeUnbox(viewModelDaySelection != null ? viewModelDaySelection.getValue() : null);
            } else {
                daySelected4 = false;
            }
            if ((dirtyFlags & 0x1808L) != 0) {
                LiveData<Boolean> viewModelDaySelection = viewModel != null ? viewModel.getDaySelection(3) : null;
                updateLiveDataRegistration(3, viewModelDaySelection);
                daySelected3 = ViewDataBinding.safeUnbox(viewModelDaySelection != null ? viewModelDaySelection.getValue() : null);
            } else {
                daySelected3 = false;
            }
            if ((dirtyFlags & 0x1810L) != 0) {
                LiveData<Boolean> viewModelDaySelection = viewModel != null ? viewModel.getDaySelection(2) : null;
                updateLiveDataRegistration(4, viewModelDaySelection);
                daySelected2 = ViewDataBinding.safeUnbox(viewModelDaySelection != null ? viewModelDaySelection.getValue() : null);
            } else {
                daySelected2 = false;
            }
            if ((dirtyFlags & 0x1820L) != 0) {
                LiveData<Boolean> viewModelDaySelection = viewModel != null ? viewModel.getDaySelection(6) : null;
                updateLiveDataRegistration(5, viewModelDaySelection);
                daySelected6 = ViewDataBinding.safeUnbox(viewModelDaySelection != null ? viewModelDaySelection.getValue() : null);
            } else {
                daySelected6 = false;
            }
            // timeValid is read here only on its own bit, 0x800 or 0x1000. When only allDay
            // changed, it is picked up later through branch bit 0x2000.
            if ((dirtyFlags & 0x1840L) != 0) {
                viewModelTimeValid = viewModel != null ? viewModel.getTimeValid() : null;
                updateLiveDataRegistration(6, viewModelTimeValid);
                viewModelTimeValidGetValue = viewModelTimeValid != null ? viewModelTimeValid.getValue() : null;
                timeValid = ViewDataBinding.safeUnbox(viewModelTimeValidGetValue);
            } else {
                viewModelTimeValid = null;
                viewModelTimeValidGetValue = null;
                timeValid = false;
            }
            if ((dirtyFlags & 0x1880L) != 0) {
                LiveData<Boolean> viewModelDaySelection = viewModel != null ? viewModel.getDaySelection(5) : null;
                updateLiveDataRegistration(7, viewModelDaySelection);
                daySelected5 = ViewDataBinding.safeUnbox(viewModelDaySelection != null ? viewModelDaySelection.getValue() : null);
            } else {
                daySelected5 = false;
            }
            if ((dirtyFlags & 0x1900L) != 0) {
                LiveData<String> viewModelFormattedEnd = viewModel != null ? viewModel.getFormattedEnd() : null;
                updateLiveDataRegistration(8, viewModelFormattedEnd);
                viewModelFormattedEndGetValue = viewModelFormattedEnd != null ? viewModelFormattedEnd.getValue() : null;
            } else {
                viewModelFormattedEndGetValue = null;
            }
            // 0x1a40 also includes the timeValid bit 0x40, so allDay is re-read whenever timeValid
            // changes; the subtitle visibility below needs both.
            if ((dirtyFlags & 0x1a40L) != 0) {
                MutableLiveData<Boolean> viewModelAllDay = viewModel != null ? viewModel.getAllDay() : null;
                updateLiveDataRegistration(9, viewModelAllDay);
                allDay = ViewDataBinding.safeUnbox(viewModelAllDay != null ? viewModelAllDay.getValue() : null);
                if ((dirtyFlags & 0x1a40L) != 0) {
                    if (allDay) {
                        // When allDay is false, branch bit 0x2000 makes the step below fetch
                        // timeValid even if its own bit is clear.
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                if ((dirtyFlags & 0x1a00L) != 0) {
                    dirtyFlags |= allDay ? 0x40000L : 0x20000L;
                }
                // The group is hidden only when allDay is true. The result is written only under
                // 0x1a00, so the VISIBLE fallback for a change to timeValid alone is never
                // applied.
                if ((dirtyFlags & 0x1a00L) != 0 && allDay) {
                    timeFrameGroupVisibility = View.GONE;
                } else {
                    timeFrameGroupVisibility = View.VISIBLE;
                }
            } else {
                allDay = false;
                timeFrameGroupVisibility = View.VISIBLE;
            }
            // 0x1c00 is the formattedStart bit 0x400 plus 0x800 and 0x1000.
            if ((dirtyFlags & 0x1c00L) != 0) {
                LiveData<String> viewModelFormattedStart = viewModel != null ? viewModel.getFormattedStart() : null;
                updateLiveDataRegistration(10, viewModelFormattedStart);
                viewModelFormattedStartGetValue = viewModelFormattedStart != null ? viewModelFormattedStart.getValue() : null;
            } else {
                viewModelFormattedStartGetValue = null;
            }
        } else {
            viewModelFormattedStartGetValue = null;
            allDay = false;
            timeFrameGroupVisibility = View.VISIBLE;
            daySelected1 = false;
            daySelected2 = false;
            daySelected0 = false;
            daySelected6 = false;
            daySelected4 = false;
            daySelected3 = false;
            daySelected5 = false;
            viewModelTimeValid = null;
            viewModelFormattedEndGetValue = null;
            viewModelTimeValidGetValue = null;
            timeValid = false;
        }
        // timeValid is only needed here when allDay is false
        if ((dirtyFlags & 0x2000L) != 0) {
            if (viewModel != null) {
                viewModelTimeValid = viewModel.getTimeValid();
            }
            // With no view model, viewModelTimeValid is still null here, so index 6 ends with
            // nothing observed and timeValid becomes false.
            updateLiveDataRegistration(6, viewModelTimeValid);
            timeValid = ViewDataBinding.safeUnbox(viewModelTimeValid != null ? viewModelTimeValid.getValue() : viewModelTimeValidGetValue);
        }
        int subtitleTextVisibility;
        // The subtitle is hidden when allDay is true, or when allDay is false and timeValid is
        // true. For example, allDay false with timeValid false gives VISIBLE, and allDay true
        // gives GONE whatever timeValid is.
        if ((dirtyFlags & 0x1a40L) != 0) {
            boolean subtitleHidden;
            if (allDay) {
                subtitleHidden = true;
            } else {
                subtitleHidden = timeValid;
            }
            if ((dirtyFlags & 0x1a40L) != 0) {
                dirtyFlags |= subtitleHidden ? 0x10000L : 0x8000L;
            }
            subtitleTextVisibility = subtitleHidden ? View.GONE : View.VISIBLE;
        } else {
            subtitleTextVisibility = View.VISIBLE;
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox1, daySelected0);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox2, daySelected1);
        }
        if ((dirtyFlags & 0x1810L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox3, daySelected2);
        }
        if ((dirtyFlags & 0x1808L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox4, daySelected3);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox5, daySelected4);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox6, daySelected5);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox7, daySelected6);
        }
        // checkBox8 and the group share mask 0x1a00, so they follow allDay together and are left
        // alone on a change to timeValid alone.
        if ((dirtyFlags & 0x1a00L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox8, allDay);
            this.timeFrameGroup.setVisibility(timeFrameGroupVisibility);
        }
        if ((dirtyFlags & 0x1000L) != 0) {
            // Runs only on a full rebind. The null second argument means no separate
            // checked-change listener is set, only the inverse one.
            CompoundButtonBindingAdapter.setListeners(this.checkBox8, null, this.checkBox8androidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            // titleText's enabled state follows timeValid and is written under mask 0x1840.
            this.titleText.setEnabled(timeValid);
        }
        if ((dirtyFlags & 0x1900L) != 0) {
            // titleUnderline shows getFormattedEnd's value; a null or unset value is passed on as
            // null text.
            TextViewBindingAdapter.setText(this.titleUnderline, viewModelFormattedEndGetValue);
        }
        if ((dirtyFlags & 0x1a40L) != 0) {
            this.subtitleText.setVisibility(subtitleTextVisibility);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {
            // subtitleUnderline shows getFormattedStart's value and is refreshed under 0x1c00.
            TextViewBindingAdapter.setText(this.subtitleUnderline, viewModelFormattedStartGetValue);
        }
    }
}

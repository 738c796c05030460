/*
 * Stand-in for androidx.databinding:databinding-runtime's ViewDataBinding (the runtime is served in no version here;
 * its annotations and InverseBindingListener come from the served databinding-common). Only what the generated
 * binding classes of the app call: the views found by tag and id (mapBindings), LiveData fields observed with the
 * binding's lifecycle owner, and a rebind on the main thread after each change.
 */
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {

    /** Layouts included into a binding's layout; the app's layouts include none. */
    public static class IncludedLayouts {
    }

    private static final String BINDING_TAG_PREFIX = "binding_";

    private final View mRoot;
    private final LiveDataRegistration[] mRegistrations;
    private final Handler mUiThreadHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRebindRunnable = () -> {
        mPendingRebind = false;
        executePendingBindings();
    };
    private boolean mPendingRebind;
    @Nullable
    private LifecycleOwner mLifecycleOwner;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mRegistrations = new LiveDataRegistration[localFieldCount];
    }

    protected abstract void executeBindings();

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, @Nullable Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    @NonNull
    @Override
    public View getRoot() {
        return mRoot;
    }

    /** Binds whatever changed since the last pass, now. */
    public void executePendingBindings() {
        if (hasPendingBindings()) executeBindings();
    }

    /** A pass of executeBindings on the main thread, once, however many changes come before it. */
    protected void requestRebind() {
        if (mPendingRebind) return;
        mPendingRebind = true;
        mUiThreadHandler.post(mRebindRunnable);
    }

    /** Property change callbacks: this stand-in takes none, so there is no one to tell. */
    public void notifyPropertyChanged(int fieldId) {
    }

    /** The real runtime keeps the binding on its root view for DataBindingUtil.getBinding, which nothing calls here. */
    protected void setRootTag(View view) {
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /** LiveData fields are observed while this owner is started; each change rebinds. */
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        if (mLifecycleOwner == owner) return;
        for (LiveDataRegistration r : mRegistrations) if (r != null) r.stop();
        mLifecycleOwner = owner;
        if (owner != null) for (LiveDataRegistration r : mRegistrations) if (r != null) r.start(owner);
    }

    /** Observes {@code data} as local field {@code localFieldId} (null: none); true when that changed. */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> data) {
        LiveDataRegistration old = mRegistrations[localFieldId];
        if (old != null && old.data == data) return false;
        if (old != null) old.stop();
        mRegistrations[localFieldId] = null;
        if (data == null) return old != null;
        LiveDataRegistration r = new LiveDataRegistration(localFieldId, data);
        mRegistrations[localFieldId] = r;
        if (mLifecycleOwner != null) r.start(mLifecycleOwner);
        return true;
    }

    public static boolean safeUnbox(@Nullable Boolean boxed) {
        return boxed != null && boxed;
    }

    /**
     * The views of a binding's layout by index: the root tagged "layout/<name>_<n>" or "binding_<n>", every bound
     * view tagged "binding_<n>", and the views with an id that {@code viewsWithIds} gives an index.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        String text = tag instanceof String ? (String) tag : null;
        int index = -1;
        if (isRoot && text != null && text.startsWith("layout")) {
            index = Integer.parseInt(text.substring(text.lastIndexOf('_') + 1));
        } else if (text != null && text.startsWith(BINDING_TAG_PREFIX)) {
            index = Integer.parseInt(text.substring(BINDING_TAG_PREFIX.length()));
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) bindings[index] = view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
        }
    }

    private final class LiveDataRegistration implements Observer<Object> {
        final int localFieldId;
        final LiveData<?> data;

        LiveDataRegistration(int localFieldId, LiveData<?> data) {
            this.localFieldId = localFieldId;
            this.data = data;
        }

        @SuppressWarnings("unchecked")
        void start(LifecycleOwner owner) {
            ((LiveData<Object>) data).observe(owner, this);
        }

        @SuppressWarnings("unchecked")
        void stop() {
            ((LiveData<Object>) data).removeObserver(this);
        }

        @Override
        public void onChanged(Object value) {
            if (onFieldChange(localFieldId, data, 0)) requestRebind();
        }
    }
}

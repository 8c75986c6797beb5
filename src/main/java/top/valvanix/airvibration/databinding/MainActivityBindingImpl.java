/*
 * Connects the main screen's tabs to MainViewModel in both directions: executeBindings reads
 * checkedIndex to mark a tab selected, and clicks go through ClickCallback to checkTab. The
 * binding observes the view model's checkedIndex LiveData, so a change to it sets a dirty bit and
 * schedules another pass, and replacing the view model makes the next pass read it again. Click
 * listeners are installed only on the full pass that follows invalidateAll.
 */
package top.valvanix.airvibration.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import top.valvanix.airvibration.BR;
import top.valvanix.airvibration.R;
import top.valvanix.airvibration.generated.callback.ClickCallback;
import top.valvanix.airvibration.ui.main.MainViewModel;

/**
 * Binds main_activity. Slots: 0 root (contentLayout), 1..3 the tabs (tags binding_1..3), 4 container,
 * 5 tabDivider, 6 tabBar. Dirty bits: 0x1 viewModel.checkedIndex, 0x2 view model replaced,
 * 0x4 full invalidate.
 */
public class MainActivityBindingImpl extends MainActivityBinding implements ClickCallback.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.container, 4);
        sViewsWithIds.put(R.id.tabDivider, 5);
        sViewsWithIds.put(R.id.tabBar, 6);
    }
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;

    public MainActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root, the three tabs found through their tags, and the three views
        // mapped in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MainActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 is the single observed LiveData, registered at id 0 in
        // executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[6]
            , (android.view.View) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Clears the plain tags on the root and tabs now that mapBindings has located them;
        // setRootTag then attaches this binding to the root.
        this.contentLayout.setTag(null);
        this.tabHome.setTag(null);
        this.tabCourse.setTag(null);
        this.tabMine.setTag(null);
        setRootTag(root);
        // sourceIds 1..3 match tabHome, tabCourse and tabMine, the order executeBindings installs
        // them in.
        mCallback1 = new ClickCallback(this, 1);
        mCallback2 = new ClickCallback(this, 2);
        mCallback3 = new ClickCallback(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable exists here, so any other id returns false; an object that
        // is not a MainViewModel throws ClassCastException in the cast.
        if (top.valvanix.airvibration.BR.viewModel == variableId) {
            setViewModel((MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Marks a swap even for the same or a null view model, so the next pass re-reads
            // checkedIndex and moves the LiveData observation.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(top.valvanix.airvibration.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the checkedIndex LiveData; returning true lets the base class schedule
        // a rebind.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a change arriving during this pass
        // sets fresh bits for the next one instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MainViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelCheckedIndex = null;
        java.lang.Integer checked = null;
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelCheckedIndex = viewModel.getCheckedIndex();
            }
            // Moves the observation to the current LiveData, or drops it when the view model or
            // its LiveData is null.
            updateLiveDataRegistration(0, viewModelCheckedIndex);
            if (viewModelCheckedIndex != null) {
                checked = viewModelCheckedIndex.getValue();
            }
            // safeUnbox turns null into 0, so each selection also checks checked != null: with a
            // null value no tab is selected, with 1 only tabCourse is.
            int index = androidx.databinding.ViewDataBinding.safeUnbox(checked);
            this.tabHome.setSelected(checked != null && index == 0);
            this.tabCourse.setSelected(checked != null && index == 1);
            this.tabMine.setSelected(checked != null && index == 2);
        }
        // The callbacks never change, so they are attached only on the full invalidate, not on
        // each value change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.tabHome.setOnClickListener(mCallback1);
            this.tabCourse.setOnClickListener(mCallback2);
            this.tabMine.setOnClickListener(mCallback3);
        }
    }

    // Tab 1..3 call viewModel.checkTab(0..2).
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Read once into a local; with no view model set the click is ignored.
        MainViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.checkTab(sourceId - 1);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}

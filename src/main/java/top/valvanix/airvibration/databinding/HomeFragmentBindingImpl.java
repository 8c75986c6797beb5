/*
 * Binds the home screen to a HomeViewModel and uses only its running LiveData of Boolean. That
 * value drives the play/stop image and the label in slot 2; every other view is only looked up.
 * setViewModel sets bit 0x2, a LiveData change arrives through onFieldChange as bit 0x1, and
 * invalidateAll sets bit 0x4. executeBindings clears the bits, registers the current running
 * LiveData on local field 0 and rewrites both views. A lifecycle owner has to be set for the
 * LiveData to be observed.
 */
package top.valvanix.airvibration.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import top.valvanix.airvibration.BR;
import top.valvanix.airvibration.R;

public class HomeFragmentBindingImpl extends HomeFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids map to slots 3 through 18. Slots 0 to 2 (the root ScrollView, ivPlayOrStop and the
        // label) carry expressions and are found by tag, which gives 19 slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.viewPager, 3);
        sViewsWithIds.put(R.id.dotIndicator, 4);
        sViewsWithIds.put(R.id.ivModeShadow, 5);
        sViewsWithIds.put(R.id.ivCurrentMode, 6);
        sViewsWithIds.put(R.id.ivRemote, 7);
        sViewsWithIds.put(R.id.tvModeName, 8);
        sViewsWithIds.put(R.id.ivPreMode, 9);
        sViewsWithIds.put(R.id.ivNextMode, 10);
        sViewsWithIds.put(R.id.layoutStrength, 11);
        sViewsWithIds.put(R.id.ivWeak, 12);
        sViewsWithIds.put(R.id.tvWeak, 13);
        sViewsWithIds.put(R.id.ivStrong, 14);
        sViewsWithIds.put(R.id.tvStrong, 15);
        sViewsWithIds.put(R.id.ivWeakDot, 16);
        sViewsWithIds.put(R.id.ivStrongDot, 17);
        sViewsWithIds.put(R.id.strengthSeekBar, 18);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;

    public HomeFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private HomeFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field 0 is kept for viewModel.running.
        super(bindingComponent, root, 1
            , (com.tbuonomo.viewpagerdotsindicator.DotsIndicator) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (com.rtugeek.android.colorseekbar.ColorSeekBar) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            );
        // ivPlayOrStop is bound (slot 1), so its tag is cleared like the private bound views.
        this.ivPlayOrStop.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone makes executeBindings recompute both views.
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
        // BR.viewModel is the id setViewModel passes to notifyPropertyChanged. Any other id is
        // refused.
        if (BR.viewModel == variableId) {
            setViewModel((top.valvanix.airvibration.ui.home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable top.valvanix.airvibration.ui.home.HomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // A new model may have a different running LiveData. The next executeBindings moves
            // the registration on field 0 to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast holds because executeBindings registers only the running LiveData on
                // field 0.
                return onChangeViewModelRunning((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelRunning(androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelRunning, int fieldId) {
        // 0 is the id for "all properties"
        if (fieldId == BR._all) {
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
        synchronized(this) {
            // The flags are copied and cleared in one locked step, so a change during the pass
            // sets a fresh bit for the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelRunning = null;
        java.lang.Boolean viewModelRunningGetValue = null;
        Drawable viewModelRunningIcon = null;
        boolean viewModelRunningUnboxed = false;
        top.valvanix.airvibration.ui.home.HomeViewModel viewModel = mViewModel;
        java.lang.String viewModelRunningText = null;

        // Mask 0x7 covers all three bits, so any trigger recomputes both views.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.running
                    viewModelRunning = viewModel.getRunning();
                }
                // This runs on every pass, so the observer follows whichever LiveData the current
                // model returns. With no model, null is registered.
                updateLiveDataRegistration(0, viewModelRunning);


                if (viewModelRunning != null) {
                    // read viewModel.running.getValue()
                    viewModelRunningGetValue = viewModelRunning.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.running.getValue())
                viewModelRunningUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelRunningGetValue);
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelRunningUnboxed) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }

                // Picks one of two fixed labels. A null model or a null value unboxes to false and
                // takes the second label.
                viewModelRunningText = viewModelRunningUnboxed ? "\u505c\u6b62" : "\u542f\u52a8";
                // running shows the stop icon, otherwise the play icon
                viewModelRunningIcon = ((viewModelRunningUnboxed) ? (AppCompatResources.getDrawable(ivPlayOrStop.getContext(), R.drawable.icon_stop)) : (AppCompatResources.getDrawable(ivPlayOrStop.getContext(), R.drawable.icon_play)));
        }
        // With no model, running reads as false, so the not-running label and icon are shown.
        if ((dirtyFlags & 0x7L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.ivPlayOrStop, viewModelRunningIcon);
            TextViewBindingAdapter.setText(this.mboundView2, viewModelRunningText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.running
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}

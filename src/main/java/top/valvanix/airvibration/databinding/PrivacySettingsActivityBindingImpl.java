/*
 * Keeps the privacy settings screen in step with a PrivacySettingsViewModel. personalAdsEnabled
 * picks the on or off toggle drawable for personalAdsIcon, and canShowAd shows or hides the ad
 * section in mboundView2 together with adTipText. setViewModel, invalidateAll and the LiveData
 * observers set bits in mDirtyFlags; executeBindings snapshots and clears them, re-reads only the
 * LiveData whose masks match and writes the affected views. The included title bar receives
 * invalidation and the lifecycle owner, and is rebound at the end of every pass.
 */
package top.valvanix.airvibration.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import top.valvanix.airvibration.BR;

public class PrivacySettingsActivityBindingImpl extends PrivacySettingsActivityBinding {

    /**
     * Layout includes for mapBindings: title_bar in slot 4 under the root view in slot 0.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views with ids but no expressions: tvPerMgrTip in slot 5, container in 6 and tvPersonalAds
     * in 7.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Section from slot 2 whose visibility follows viewModel.canShowAd, always together with
     * adTipText.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;

    static {
        // Eight slots: root 0, the tagged views 1 to 3 (tvAdTip, the ad section, ivPersonalAds),
        // the title bar include 4, then the three id-only views; the same count goes to
        // mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"title_bar"},
            new int[] {4},
            new int[] {top.valvanix.airvibration.R.layout.title_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(top.valvanix.airvibration.R.id.tvPerMgrTip, 5);
        sViewsWithIds.put(top.valvanix.airvibration.R.id.container, 6);
        sViewsWithIds.put(top.valvanix.airvibration.R.id.tvPersonalAds, 7);
    }


    public PrivacySettingsActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PrivacySettingsActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed local fields: 0 is the title bar, 1 personalAdsEnabled and 2 canShowAd,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (top.valvanix.airvibration.databinding.TitleBarBinding) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        this.personalAdsIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        setContainedBinding(this.titleBar);
        this.adTipText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with the full-invalidation bit and
        // schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 sits in masks 0x1e, 0x1a and 0x1c, so one full pass reads both LiveData and
                // writes the icon and both visibilities.
                mDirtyFlags = 0x10L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((top.valvanix.airvibration.ui.mine.PrivacySettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable top.valvanix.airvibration.ui.mine.PrivacySettingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in both inner masks, so a new or null view model re-reads both LiveData
            // and moves their observers.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding keeps the title bar's LiveData on the same lifecycle.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Here the title bar comes first, so field 0 sets 0x1, field 1 sets 0x2 and field 2 sets
        // 0x4; a true result asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((top.valvanix.airvibration.databinding.TitleBarBinding) object, fieldId);
            case 1 :
                return onChangeViewModelPersonalAdsEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelCanShowAd((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(top.valvanix.airvibration.databinding.TitleBarBinding TitleBar, int fieldId) {
        switch (fieldId) {
            // Bit 0x1 is not tested by any mask in executeBindings, so it only keeps
            // hasPendingBindings true until the next pass.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelPersonalAdsEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelPersonalAdsEnabled, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelCanShowAd(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCanShowAd, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so bits set during this pass wait for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCanShowAd = null;
        java.lang.Boolean viewModelCanShowAdGetValue = null;
        top.valvanix.airvibration.ui.mine.PrivacySettingsViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelPersonalAdsEnabled = null;
        java.lang.Boolean viewModelPersonalAdsEnabledGetValue = null;
        int viewModelCanShowAdViewVISIBLEViewGONE = 0;
        android.graphics.drawable.Drawable viewModelPersonalAdsEnabledPersonalAdsIconAndroidDrawableIcToggleOnPersonalAdsIconAndroidDrawableIcToggleOff = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelCanShowAd = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelPersonalAdsEnabled = false;

        // 0x1e is the union of the two inner masks; it fails only when nothing, or only the title
        // bar bit, is set.
        if ((dirtyFlags & 0x1eL) != 0) {


                // 0x1a covers personalAdsEnabled, viewModel and invalidateAll. Example: canShowAd
                // turns false, so dirtyFlags is 0x4; 0x1a misses and the icon stays, while 0x1c
                // matches and both views become GONE.
                if ((dirtyFlags & 0x1aL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.personalAdsEnabled
                            viewModelPersonalAdsEnabled = viewModel.getPersonalAdsEnabled();
                        }
                        // Registers local field 1 on the current LiveData; null drops any earlier
                        // observer.
                        updateLiveDataRegistration(1, viewModelPersonalAdsEnabled);


                        // A null LiveData or a null value unboxes to false, which selects
                        // ic_toggle_off.
                        if (viewModelPersonalAdsEnabled != null) {
                            // read viewModel.personalAdsEnabled.getValue()
                            viewModelPersonalAdsEnabledGetValue = viewModelPersonalAdsEnabled.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.personalAdsEnabled.getValue())
                        androidxDatabindingViewDataBindingSafeUnboxViewModelPersonalAdsEnabled = androidx.databinding.ViewDataBinding.safeUnbox(viewModelPersonalAdsEnabledGetValue);
                    // Records the chosen branch in the local copy only, 0x100 for on and 0x80 for
                    // off; mDirtyFlags is not touched.
                    if((dirtyFlags & 0x1aL) != 0) {
                        if(androidxDatabindingViewDataBindingSafeUnboxViewModelPersonalAdsEnabled) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }


                        // read androidx.appcompat.content.res.AppCompatResources.getDrawable(personalAdsIcon.getContext(), androidxDatabindingViewDataBindingSafeUnboxViewModelPersonalAdsEnabled ? R.drawable.ic_toggle_on : R.drawable.ic_toggle_off)
                        viewModelPersonalAdsEnabledPersonalAdsIconAndroidDrawableIcToggleOnPersonalAdsIconAndroidDrawableIcToggleOff = androidx.appcompat.content.res.AppCompatResources.getDrawable(personalAdsIcon.getContext(), androidxDatabindingViewDataBindingSafeUnboxViewModelPersonalAdsEnabled ? top.valvanix.airvibration.R.drawable.ic_toggle_on : top.valvanix.airvibration.R.drawable.ic_toggle_off);
                }
                if ((dirtyFlags & 0x1cL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.canShowAd
                            viewModelCanShowAd = viewModel.getCanShowAd();
                        }
                        // Registers local field 2 on the current canShowAd LiveData, or drops it
                        // when null.
                        updateLiveDataRegistration(2, viewModelCanShowAd);


                        // A null LiveData or a null value unboxes to false, giving GONE, which
                        // also removes both views from layout.
                        if (viewModelCanShowAd != null) {
                            // read viewModel.canShowAd.getValue()
                            viewModelCanShowAdGetValue = viewModelCanShowAd.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.canShowAd.getValue())
                        androidxDatabindingViewDataBindingSafeUnboxViewModelCanShowAd = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCanShowAdGetValue);
                    // 0x40 when shown and 0x20 when hidden, again only in the local copy.
                    if((dirtyFlags & 0x1cL) != 0) {
                        if(androidxDatabindingViewDataBindingSafeUnboxViewModelCanShowAd) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }


                        // read androidxDatabindingViewDataBindingSafeUnboxViewModelCanShowAd ? View.VISIBLE : View.GONE
                        viewModelCanShowAdViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelCanShowAd) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x1aL) != 0) {

            // The drawable was loaded through personalAdsIcon's context, so it resolves against
            // that view's theme.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.personalAdsIcon, viewModelPersonalAdsEnabledPersonalAdsIconAndroidDrawableIcToggleOnPersonalAdsIconAndroidDrawableIcToggleOff);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // The section and the tip always take the same visibility value.
            this.mboundView2.setVisibility(viewModelCanShowAdViewVISIBLEViewGONE);
            this.adTipText.setVisibility(viewModelCanShowAdViewVISIBLEViewGONE);
        }
        // Runs the title bar's pending bindings in every pass, whatever bits were set.
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): viewModel.personalAdsEnabled
        flag 2 (0x4L): viewModel.canShowAd
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidateAll
        flag 5 (0x20L): androidxDatabindingViewDataBindingSafeUnboxViewModelCanShowAd ? View.VISIBLE : View.GONE (false)
        flag 6 (0x40L): androidxDatabindingViewDataBindingSafeUnboxViewModelCanShowAd ? View.VISIBLE : View.GONE (true)
        flag 7 (0x80L): androidxDatabindingViewDataBindingSafeUnboxViewModelPersonalAdsEnabled ? @drawable/ic_toggle_on : @drawable/ic_toggle_off (false)
        flag 8 (0x100L): androidxDatabindingViewDataBindingSafeUnboxViewModelPersonalAdsEnabled ? @drawable/ic_toggle_on : @drawable/ic_toggle_off (true)
    flag mapping end*/
}

/*
 * Connects a MineViewModel to the mine_fragment views through a bitmask of pending work.
 * setViewModel and the five LiveData change callbacks each OR one bit into mDirtyFlags and ask for
 * a rebind. executeBindings then takes and clears the mask under the instance lock and re-reads
 * only the LiveData whose bits are set. It also refreshes their observer slots and writes text or
 * visibility to four views that have no public field. Bit 0x20 marks a new view model and 0x40 a
 * full invalidation; both lie in every field mask, so either one re-reads all five values.
 */
package top.valvanix.airvibration.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import top.valvanix.airvibration.BR;
import top.valvanix.airvibration.R;

public class MineFragmentBindingImpl extends MineFragmentBinding {

    /**
     * This layout has no included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 5 to 15 hold views reached
        // only by id. Slots 0 to 4 are the root ScrollView and the four text views written by
        // executeBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layoutAccount, 5);
        sViewsWithIds.put(R.id.ivHead, 6);
        sViewsWithIds.put(R.id.tvContact, 7);
        sViewsWithIds.put(R.id.tvScore, 8);
        sViewsWithIds.put(R.id.tvPrivacy, 9);
        sViewsWithIds.put(R.id.tvAgreement, 10);
        sViewsWithIds.put(R.id.tvPolicy, 11);
        sViewsWithIds.put(R.id.tvPersonalInfo, 12);
        sViewsWithIds.put(R.id.tvSdkList, 13);
        sViewsWithIds.put(R.id.tvIcp, 14);
        sViewsWithIds.put(R.id.tvVersion, 15);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * mboundView1 to mboundView4 receive, in order, the username text, the vipExpire text and
     * showVip visibility, the icpApp text, and the versionName text.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView3;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView4;

    public MineFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the array size, one more than the highest slot (15) in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private MineFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of LiveData slots, matching ids 0 to 4 used by
        // updateLiveDataRegistration and onFieldChange. Each index read from bindings must agree
        // with sViewsWithIds; for example, ivHead is slot 6 and tvAgreement slot 10.
        super(bindingComponent, root, 5
            , (cn.wandersnail.widget.RoundImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Each bound view's tag is cleared once mapBindings has located it, so the view is left
        // untagged.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        // Stores this binding as the root's tag, so a later lookup on the same root view can find
        // it.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x40 and schedules the first
        // pass. Every mask in executeBindings includes 0x40.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. Bit 0x40 alone already matches every field
                // mask, so any other pending bits add nothing.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero mask counts as pending, including the all-ones value the field holds
            // before the constructor calls invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.viewModel is the id announced by notifyPropertyChanged in setViewModel. Any other id is
        // reported as not handled.
        if (BR.viewModel == variableId) {
            setViewModel((top.valvanix.airvibration.ui.mine.MineViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable top.valvanix.airvibration.ui.mine.MineViewModel ViewModel) {
        // A null view model is accepted. The next pass then reads no LiveData, so every text
        // becomes null, and safeUnbox(null) is false, so mboundView2 becomes GONE.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 is part of every field mask (0x61, 0x62, 0x64, 0x68, 0x70), so a new view model
            // re-reads all five values.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Schedules a binding pass rather than running executeBindings here.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 versionName, 1 showVip,
        // 2 username, 3 icpApp, 4 vipExpire. Each cast relies on that same order.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelVersionName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelShowVip((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelUsername((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelIcpApp((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelVipExpire((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        // An unknown slot marks nothing and reports no change.
        return false;
    }
    private boolean onChangeViewModelVersionName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelVersionName, int fieldId) {
        // Only BR._all marks the view dirty. Any other id leaves the flags unchanged and returns
        // false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 matches only mask 0x62, so a showVip change refreshes only mboundView2's visibility.
     */
    private boolean onChangeViewModelShowVip(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowVip, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 matches only mask 0x64, which re-reads username and rewrites mboundView1.
     */
    private boolean onChangeViewModelUsername(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUsername, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 matches only mask 0x68, which re-reads icpApp and rewrites mboundView3.
     */
    private boolean onChangeViewModelIcpApp(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelIcpApp, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 matches only mask 0x70, which rewrites mboundView2's text without touching its
     * visibility.
     */
    private boolean onChangeViewModelVipExpire(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelVipExpire, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the mask under the lock means a change that arrives during this
        // pass sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value starts as null, false or 0, which is what the views receive when viewModel
        // or one of its LiveData is null.
        java.lang.String viewModelUsernameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUsername = null;
        java.lang.String viewModelVipExpireGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelShowVipGetValueViewVISIBLEViewGONE = 0;
        java.lang.String viewModelVersionNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelIcpApp = null;
        // The field is read once, so the whole pass uses one view model even if setViewModel runs
        // meanwhile.
        top.valvanix.airvibration.ui.mine.MineViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowVip = null;
        java.lang.String viewModelIcpAppGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelVersionName = null;
        java.lang.Boolean viewModelShowVipGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelVipExpire = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowVipGetValue = false;

        // 0x7f covers bits 0x1 to 0x40. With none of them set, the reads are skipped and none of
        // the writes below match either.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is versionName's bit 0x1 plus 0x20 and 0x40. For example, a dirty value of 0x1
            // matches here and at the last write only, so the other four values are neither read
            // nor written.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.versionName
                        viewModelVersionName = viewModel.getVersionName();
                    }
                    // This is called even when the LiveData is null, so slot 0 always follows what
                    // the current view model supplies and stops observing a LiveData from a
                    // replaced one.
                    updateLiveDataRegistration(0, viewModelVersionName);


                    if (viewModelVersionName != null) {
                        // read viewModel.versionName.getValue()
                        viewModelVersionNameGetValue = viewModelVersionName.getValue();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showVip
                        viewModelShowVip = viewModel.getShowVip();
                    }
                    updateLiveDataRegistration(1, viewModelShowVip);


                    // safeUnbox below turns a null Boolean into false, so a missing or unset
                    // showVip yields GONE.
                    if (viewModelShowVip != null) {
                        // read viewModel.showVip.getValue()
                        viewModelShowVipGetValue = viewModelShowVip.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showVip.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShowVipGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowVipGetValue);
                // Records the branch taken in bit 0x100 (true) or 0x80 (false). These bits lie
                // outside 0x7f and are set only on the local copy, so mDirtyFlags never holds
                // them.
                if((dirtyFlags & 0x62L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelShowVipGetValue) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showVip.getValue()) ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShowVipGetValueViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelShowVipGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Same pattern for username: read the LiveData, re-register slot 2, then take its
            // current value.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.username
                        viewModelUsername = viewModel.getUsername();
                    }
                    updateLiveDataRegistration(2, viewModelUsername);


                    if (viewModelUsername != null) {
                        // read viewModel.username.getValue()
                        viewModelUsernameGetValue = viewModelUsername.getValue();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.icpApp
                        viewModelIcpApp = viewModel.getIcpApp();
                    }
                    updateLiveDataRegistration(3, viewModelIcpApp);


                    if (viewModelIcpApp != null) {
                        // read viewModel.icpApp.getValue()
                        viewModelIcpAppGetValue = viewModelIcpApp.getValue();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.vipExpire
                        viewModelVipExpire = viewModel.getVipExpire();
                    }
                    // Slot 4 is the last registration; the five slot ids used here match the count
                    // of 5 passed to the parent constructor.
                    updateLiveDataRegistration(4, viewModelVipExpire);


                    if (viewModelVipExpire != null) {
                        // read viewModel.vipExpire.getValue()
                        viewModelVipExpireGetValue = viewModelVipExpire.getValue();
                    }
            }
        }
        // Each write repeats its read mask, so a view is touched only when its source was re-read
        // in this pass.
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelUsernameGetValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelVipExpireGetValue);
        }
        // Visibility uses mask 0x62 while the text above uses 0x70, so the two halves of
        // mboundView2 update independently.
        if ((dirtyFlags & 0x62L) != 0) {

            this.mboundView2.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelShowVipGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelIcpAppGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // versionName's text is written last and depends on mask 0x61 alone.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelVersionNameGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

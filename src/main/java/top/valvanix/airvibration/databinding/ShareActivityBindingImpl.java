/*
 * Keeps the share screen's views in step with a ShareViewModel's four LiveData values: beingCtrl,
 * halfUsername, running and acting. Changes enter by two routes, setViewModel and onFieldChange,
 * and each only ORs a bit into mDirtyFlags and asks for a rebind. executeBindings later takes and
 * clears those bits, recomputes only the values whose masks match, and pushes them to the views.
 * Reading each LiveData there also re-registers it in its numbered slot, which is how its later
 * changes come back through onFieldChange. The flag word is guarded by synchronized(this), while
 * view contents and visibility are set only inside executeBindings.
 */
package top.valvanix.airvibration.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import top.valvanix.airvibration.BR;
import top.valvanix.airvibration.R;

public class ShareActivityBindingImpl extends ShareActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id go into binding slots 7 to 14; slots 0 to 6 hold the root and the
        // views the layout binds values to, 15 slots in all, matching the count passed to
        // mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titleBar, 7);
        sViewsWithIds.put(R.id.ivBack, 8);
        sViewsWithIds.put(R.id.tvUnbind, 9);
        sViewsWithIds.put(R.id.viewPager, 10);
        sViewsWithIds.put(R.id.dotIndicator, 11);
        sViewsWithIds.put(R.id.ivModeShadow, 12);
        sViewsWithIds.put(R.id.tvCurrentMode, 13);
        sViewsWithIds.put(R.id.tvMode, 14);
    }
    /**
     * Views that receive bound values but have no public field: the root, two text views and the
     * progress bar shown while acting.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView3;
    @NonNull
    private final android.widget.ProgressBar mboundView4;

    public ShareActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns an array of 15 views indexed by slot, which the
        // private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ShareActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of LiveData slots, 0 to 3, that updateLiveDataRegistration and
        // onFieldChange use.
        super(bindingComponent, root, 4
            , (com.tbuonomo.viewpagerdotsindicator.DotsIndicator) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.viewpager.widget.ViewPager) bindings[10]
            );
        // Clearing the tags on the bound views removes the markers mapBindings matched to place
        // them in their slots.
        this.ivPlayOrStop.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ProgressBar) bindings[4];
        this.mboundView4.setTag(null);
        this.remoteLayout.setTag(null);
        this.tvBeingCtrlTitle.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so the first pass reads every value even before a view model is
        // set; with no model each LiveData reads as null, booleans unbox to false and the name
        // concatenates as the text null.
        invalidateAll();
    }

    /**
     * Replaces rather than ORs the flags, since 0x20 alone already selects every block in
     * executeBindings: 0x20 is inside 0x31, 0x32, 0x34 and 0x38.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit awaits executeBindings; the lock keeps the read consistent with
     * setters running on other threads.
     */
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
        // Only BR.viewModel is accepted; any other id returns false without change, and a value of
        // another type fails the cast with ClassCastException.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((top.valvanix.airvibration.ui.share.ShareViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable top.valvanix.airvibration.ui.share.ShareViewModel ViewModel) {
        // Bit 0x10 is in every mask, so the next pass re-reads all four LiveData values from the
        // new model and moves each slot's registration to them.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // notifyPropertyChanged informs listeners of the binding's own viewModel property,
        // separately from refreshing the views.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the ids passed to updateLiveDataRegistration in executeBindings: 0
        // beingCtrl, 1 halfUsername, 2 running, 3 acting; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBeingCtrl((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelHalfUsername((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelRunning((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelActing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBeingCtrl(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelBeingCtrl, int fieldId) {
        // A LiveData change arrives as field id BR._all. Only that case marks the value dirty and
        // returns true to request a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x2, which selects only the two name texts in executeBindings.
     */
    private boolean onChangeViewModelHalfUsername(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHalfUsername, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x4, which selects the play or stop icon and its label.
     */
    private boolean onChangeViewModelRunning(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelRunning, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x8, which selects the three visibility changes driven by acting.
     */
    private boolean onChangeViewModelActing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelActing, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the bits and zeroing them under the lock means a change arriving during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at null, false or 0 and stay so for any block the masks skip; they are read
        // later only under the same masks, so a skipped value is never pushed to a view.
        int viewModelBeingCtrlViewVISIBLEViewGONE = 0;
        java.lang.String viewModelHalfUsernameStringDot = null;
        top.valvanix.airvibration.ui.share.ShareViewModel viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelBeingCtrl = null;
        int viewModelActingViewVISIBLEViewGONE = 0;
        java.lang.String viewModelInteractWithHalfUsername = null;
        java.lang.Boolean viewModelBeingCtrlGetValue = null;
        android.graphics.drawable.Drawable viewModelRunningBooleanTrueIvPlayOrStopAndroidxAppCompatContentResResourcesGetDrawableIvPlayOrStopGetContextIconStopIvPlayOrStopAndroidxAppCompatContentResResourcesGetDrawableIvPlayOrStopGetContextIconPlay = null;
        int viewModelActingViewINVISIBLEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelRunning = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelActing = null;
        java.lang.Boolean viewModelRunningGetValue = null;
        boolean viewModelBeingCtrlGetValueBoolean = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelHalfUsername = null;
        java.lang.String viewModelHalfUsernameString = null;
        boolean viewModelRunningGetValueBoolean = false;
        java.lang.String viewModelRunningStopOrStartText = null;
        java.lang.Boolean viewModelActingGetValue = null;
        boolean viewModelActingGetValueBoolean = false;

        // 0x3f covers the six input bits; when none is set nothing is recomputed or applied.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Example: beingCtrl posts true and onFieldChange sets 0x1; 0x1 & 0x31 is non-zero so
            // this block runs, while 0x1 & 0x32, 0x34 and 0x38 are zero, so only remoteLayout's
            // visibility changes, to VISIBLE.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.beingCtrl
                        viewModelBeingCtrl = viewModel.getBeingCtrl();
                    }
                    // Registering slot 0 on every pass keeps the observer on whichever LiveData
                    // the current model returns; a null model passes null here.
                    updateLiveDataRegistration(0, viewModelBeingCtrl);


                    if (viewModelBeingCtrl != null) {
                        // read viewModel.beingCtrl.getValue()
                        viewModelBeingCtrlGetValue = viewModelBeingCtrl.getValue();
                    }

                    // safeUnbox turns a null Boolean into false, so an unset value hides
                    // remoteLayout with GONE.
                    viewModelBeingCtrlGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelBeingCtrlGetValue);
                if((dirtyFlags & 0x31L) != 0) {
                    if(viewModelBeingCtrlGetValueBoolean) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read viewModelBeingCtrl.getValue() ? View.VISIBLE : View.GONE
                    viewModelBeingCtrlViewVISIBLEViewGONE = ((viewModelBeingCtrlGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.halfUsername
                        viewModelHalfUsername = viewModel.getHalfUsername();
                    }
                    updateLiveDataRegistration(1, viewModelHalfUsername);


                    // A null name is not skipped: Java string concatenation renders it as the text
                    // null inside both texts.
                    if (viewModelHalfUsername != null) {
                        // read viewModel.halfUsername.getValue()
                        viewModelHalfUsernameString = viewModelHalfUsername.getValue();
                    }


                    // read viewModelHalfUsername.getValue() +"启动了您的振动器"
                    viewModelHalfUsernameStringDot = (viewModelHalfUsernameString) + ("启动了您的振动器");
                    // read "与" + viewModelHalfUsername.getValue() + "互动"
                    viewModelInteractWithHalfUsername = ("与") + (viewModelHalfUsernameString) + ("互动");
            }
            if ((dirtyFlags & 0x34L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.running
                        viewModelRunning = viewModel.getRunning();
                    }
                    updateLiveDataRegistration(2, viewModelRunning);


                    if (viewModelRunning != null) {
                        // read viewModel.running.getValue()
                        viewModelRunningGetValue = viewModelRunning.getValue();
                    }

                    // A null running value counts as false and selects the play icon with the
                    // second label.
                    viewModelRunningGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelRunningGetValue);
                if((dirtyFlags & 0x34L) != 0) {
                    if(viewModelRunningGetValueBoolean) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read viewModelRunning.getValue() ? "停止" : "启动"
                    viewModelRunningStopOrStartText = ((viewModelRunningGetValueBoolean) ? ("停止") : ("启动"));



                    // read viewModelRunning.getValue() ? @drawable/icon_stop : @drawable/icon_play
                    viewModelRunningBooleanTrueIvPlayOrStopAndroidxAppCompatContentResResourcesGetDrawableIvPlayOrStopGetContextIconStopIvPlayOrStopAndroidxAppCompatContentResResourcesGetDrawableIvPlayOrStopGetContextIconPlay = ((viewModelRunningGetValueBoolean) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(ivPlayOrStop.getContext(), R.drawable.icon_stop)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(ivPlayOrStop.getContext(), R.drawable.icon_play)));
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.acting
                        viewModelActing = viewModel.getActing();
                    }
                    updateLiveDataRegistration(3, viewModelActing);


                    if (viewModelActing != null) {
                        // read viewModel.acting.getValue()
                        viewModelActingGetValue = viewModelActing.getValue();
                    }

                    // Acting true makes the button and its label INVISIBLE and the progress bar
                    // VISIBLE; false makes both VISIBLE and the progress bar GONE, so the bar
                    // takes no layout space while idle.
                    viewModelActingGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelActingGetValue);
                if((dirtyFlags & 0x38L) != 0) {
                    if(viewModelActingGetValueBoolean) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                    if(viewModelActingGetValueBoolean) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read viewModelActing.getValue() ? View.VISIBLE : View.GONE
                    viewModelActingViewVISIBLEViewGONE = ((viewModelActingGetValueBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read viewModelActing.getValue() ? View.INVISIBLE : View.VISIBLE
                    viewModelActingViewINVISIBLEViewVISIBLE = ((viewModelActingGetValueBoolean) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
        }
        // INVISIBLE rather than GONE keeps the button's and label's space reserved, so the layout
        // does not shift while the progress bar shows.
        if ((dirtyFlags & 0x38L) != 0) {

            this.ivPlayOrStop.setVisibility(viewModelActingViewINVISIBLEViewVISIBLE);
            this.mboundView3.setVisibility(viewModelActingViewINVISIBLEViewVISIBLE);
            this.mboundView4.setVisibility(viewModelActingViewVISIBLEViewGONE);
        }
        // The drawable is loaded through AppCompatResources with the button's own context each
        // time running changes.
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivPlayOrStop, viewModelRunningBooleanTrueIvPlayOrStopAndroidxAppCompatContentResResourcesGetDrawableIvPlayOrStopGetContextIconStopIvPlayOrStopAndroidxAppCompatContentResResourcesGetDrawableIvPlayOrStopGetContextIconPlay);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelRunningStopOrStartText);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelInteractWithHalfUsername);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBeingCtrlTitle, viewModelHalfUsernameStringDot);
        }
        // Applied last, but each apply block writes different view properties, so their order does
        // not change the result.
        if ((dirtyFlags & 0x31L) != 0) {

            this.remoteLayout.setVisibility(viewModelBeingCtrlViewVISIBLEViewGONE);
        }
    }
    // dirty flags: bits 0-3 the view model's live data, bit 4 the view model, bit 5 a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

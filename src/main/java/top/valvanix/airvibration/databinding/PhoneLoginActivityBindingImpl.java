/*
 * Keeps the phone login screen's two edit texts, login button and included title bar in step with
 * a PhoneLoginViewModel. Changes arrive as bits in mDirtyFlags, set by setViewModel, invalidateAll
 * or the LiveData observers through onFieldChange. The later executeBindings pass snapshots and
 * clears those bits, re-reads only the LiveData whose masks match, and then writes the views.
 * Typing flows the other way: each edit text's watcher runs an InverseBindingListener that copies
 * the text into viewModel.phone or viewModel.password. A click on the login button goes through
 * mCallback1 to _internalCallbackOnClick, which calls viewModel.login().
 */
package top.valvanix.airvibration.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import top.valvanix.airvibration.BR;

public class PhoneLoginActivityBindingImpl extends PhoneLoginActivityBinding implements top.valvanix.airvibration.generated.callback.ClickCallback.Listener {

    /**
     * Layout includes for mapBindings: the title_bar layout sits in slot 4 under the root view in
     * slot 0.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that need a reference but carry no binding expression, mapped to their slots: the
     * phone divider at 5 and the password divider at 6.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Login button taken from slot 3; its enabled state follows viewModel.canLogin and its clicks
     * go to mCallback1.
     */
    @NonNull
    private final cn.wandersnail.widget.textview.RoundTextView mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener passwordandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when etPassword's text changes and pushes the new text into viewModel.password. If
        // the view model or its password LiveData is null, the typed text is dropped and the model
        // stays as it was.
        @Override
        public void onChange() {
            // Inverse of viewModel.password.getValue()
            //         is viewModel.password.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPassword);
            // viewModel.password != null
            boolean viewModelPasswordJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.password
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
            // viewModel
            top.valvanix.airvibration.ui.login.PhoneLoginViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPassword = viewModel.getPassword();

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {




                    // LiveData.setValue must run on the main thread, which holds here because text
                    // watcher callbacks fire there.
                    viewModelPassword.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener phoneandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same path as the password listener, for etPhone and viewModel.phone; a null view model
        // or null phone LiveData drops the text.
        @Override
        public void onChange() {
            // Inverse of viewModel.phone.getValue()
            //         is viewModel.phone.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPhone);
            // viewModel.phone
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = null;
            // viewModel.phone != null
            boolean viewModelPhoneJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            top.valvanix.airvibration.ui.login.PhoneLoginViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPhone = viewModel.getPhone();

                viewModelPhoneJavaLangObjectNull = (viewModelPhone) != (null);
                if (viewModelPhoneJavaLangObjectNull) {




                    viewModelPhone.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    static {
        // Seven slots: root 0, the three tagged bound views 1 to 3, the title bar include 4 and
        // the two dividers 5 and 6; the same count is passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"title_bar"},
            new int[] {4},
            new int[] {top.valvanix.airvibration.R.layout.title_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(top.valvanix.airvibration.R.id.phoneDivider, 5);
        sViewsWithIds.put(top.valvanix.airvibration.R.id.passwordDivider, 6);
    }


    /**
     * mapBindings walks the inflated tree once and fills the seven-slot array that the private
     * constructor unpacks.
     */
    public PhoneLoginActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PhoneLoginActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, ids 0 to 3 as handled in onFieldChange;
        // the casts depend on the slot layout, so password is slot 2 and phone is slot 1.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[5]
            , (top.valvanix.airvibration.databinding.TitleBarBinding) bindings[4]
            );
        // Clears the tags that marked these views in the layout so mapBindings could find them.
        this.etPassword.setTag(null);
        this.etPhone.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (cn.wandersnail.widget.textview.RoundTextView) bindings[3];
        this.mboundView3.setTag(null);
        // Makes this binding the container of the included title bar binding.
        setContainedBinding(this.titleBar);
        setRootTag(root);
        // listeners
        mCallback1 = new top.valvanix.airvibration.generated.callback.ClickCallback(this, 1);
        // Sets only the full-invalidation bit, replacing the all-ones start value of mDirtyFlags,
        // and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: 0x20 alone matches every mask in executeBindings (0x31,
                // 0x32, 0x38 and 0x20), so all views are written and the watchers and click
                // listener are installed.
                mDirtyFlags = 0x20L;
        }
        // The title bar is invalidated too, so a full refresh reaches the included layout.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any own bit counts, including the title bar bit 0x4; otherwise the answer comes from
            // the title bar binding itself.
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
        // BR.viewModel is the id of the viewModel variable. Any other id is refused and returns
        // false.
        if (BR.viewModel == variableId) {
            // A value of another type passed under BR.viewModel fails the cast with
            // ClassCastException.
            setViewModel((top.valvanix.airvibration.ui.login.PhoneLoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable top.valvanix.airvibration.ui.login.PhoneLoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in all three read masks, so a new or null view model makes
            // executeBindings re-read canLogin, phone and password and move the LiveData observers
            // to the new objects.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the title bar's LiveData expressions observe the same lifecycle.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps the local field id used with updateLiveDataRegistration to the bit for that source;
        // returning true tells ViewDataBinding a rebind is needed, and an unknown id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCanLogin((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelPhone((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeTitleBar((top.valvanix.airvibration.databinding.TitleBarBinding) object, fieldId);
            case 3 :
                return onChangeViewModelPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCanLogin(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCanLogin, int fieldId) {
        switch (fieldId) {
            // Only BR._all, which means the whole object changed, marks this binding dirty.
            // Other field ids are ignored.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelPhone(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhone, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        // Phone change sets bit 0x2, which only mask 0x32 picks up.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTitleBar(top.valvanix.airvibration.databinding.TitleBarBinding TitleBar, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        // Title bar change sets bit 0x4, which no mask in executeBindings tests;
                        // the title bar is refreshed by executeBindingsOn instead.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelPassword(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPassword, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        // Password change sets bit 0x8, which only mask 0x38 picks up.
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so bits set by observers during this pass are kept
        // for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelCanLoginGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCanLogin = null;
        java.lang.String viewModelPasswordGetValue = null;
        top.valvanix.airvibration.ui.login.PhoneLoginViewModel viewModel = mViewModel;
        java.lang.String viewModelPhoneGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelCanLogin = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;

        // 0x31 covers canLogin, viewModel and invalidateAll. Example: only phone changed, so
        // dirtyFlags is 0x2; 0x31 and 0x38 miss and only the 0x32 branches run, leaving the button
        // and password field alone.
        if ((dirtyFlags & 0x31L) != 0) {


                if (viewModel != null) {
                    // read viewModel.canLogin
                    viewModelCanLogin = viewModel.getCanLogin();
                }
                // Registers local field 0 on the current LiveData; passing null, when the view
                // model is null, drops any earlier registration.
                updateLiveDataRegistration(0, viewModelCanLogin);


                // A null LiveData or a null value unboxes to false through safeUnbox, which leaves
                // the login button disabled.
                if (viewModelCanLogin != null) {
                    // read viewModel.canLogin.getValue()
                    viewModelCanLoginGetValue = viewModelCanLogin.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.canLogin.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelCanLogin = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCanLoginGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {


                if (viewModel != null) {
                    // read viewModel.phone
                    viewModelPhone = viewModel.getPhone();
                }
                updateLiveDataRegistration(1, viewModelPhone);


                if (viewModelPhone != null) {
                    // read viewModel.phone.getValue()
                    viewModelPhoneGetValue = viewModelPhone.getValue();
                }
        }
        if ((dirtyFlags & 0x38L) != 0) {


                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.getPassword();
                }
                // Local field 3 holds password because field 2 belongs to the title bar.
                updateLiveDataRegistration(3, viewModelPassword);


                if (viewModelPassword != null) {
                    // read viewModel.password.getValue()
                    viewModelPasswordGetValue = viewModelPassword.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPassword, viewModelPasswordGetValue);
        }
        // Only a full invalidation installs the watchers and click listener; these listener
        // objects are fixed fields, so a single value change has nothing to redo here.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPhone, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneandroidTextAttrChanged);
            this.mboundView3.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPhone, viewModelPhoneGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.mboundView3.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelCanLogin);
        }
        // Runs the title bar's own pending bindings in the same pass, whatever bits were set.
        executeBindingsOn(titleBar);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel
        top.valvanix.airvibration.ui.login.PhoneLoginViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // sourceId is not checked because mCallback1 is the only callback; with no view model the
        // click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.login();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.canLogin
        flag 1 (0x2L): viewModel.phone
        flag 2 (0x4L): titleBar
        flag 3 (0x8L): viewModel.password
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): invalidateAll
    flag mapping end*/
}

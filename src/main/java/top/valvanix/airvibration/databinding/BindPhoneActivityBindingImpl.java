/*
 * Binds the phone-binding screen's views to a BindPhoneViewModel through dirty bits kept in
 * mDirtyFlags. Setters and LiveData change callbacks set bits under the object's lock and request
 * a rebind. executeBindings later takes and clears the bits, rereads only the LiveData whose masks
 * match, and pushes the values into the edit texts, progress bar and buttons. Text typed into the
 * two edit texts flows back through InverseBindingListeners into viewModel.phone and
 * viewModel.code, and clicks reach sendCode and bind through two ClickCallback ids. The included
 * title bar shares the lifecycle owner and is rebound at the end of every pass.
 */
package top.valvanix.airvibration.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import top.valvanix.airvibration.BR;

/**
 * Implements ClickCallback.Listener so that both click listeners built in the constructor report
 * back into _internalCallbackOnClick with their source id.
 */
public class BindPhoneActivityBindingImpl extends BindPhoneActivityBinding implements top.valvanix.airvibration.generated.callback.ClickCallback.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine binding slots in all: the included title_bar lands in slot 6 under the root at slot
        // 0, and the two dividers, which have ids and no bindings, take slots 7 and 8.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"title_bar"},
            new int[] {6},
            new int[] {top.valvanix.airvibration.R.layout.title_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(top.valvanix.airvibration.R.id.phoneDivider, 7);
        sViewsWithIds.put(top.valvanix.airvibration.R.id.codeDivider, 8);
    }

    /**
     * Runs when codeEdit's text changes and copies the text into viewModel.code; if the view model
     * or its code LiveData is null, the typed text is not stored anywhere. Setting the value fires
     * the observer on local field 1, which sets flag 0x2, so the next pass writes the code back
     * into codeEdit.
     */
    private InverseBindingListener codeEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.code.getValue()
            //         is viewModelCodeGetValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(codeEdit);
            // localize variables for thread safety
            // viewModel.code.getValue()
            java.lang.String viewModelCodeGetValue = null;
            // viewModel.code
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCode = null;
            // viewModel
            top.valvanix.airvibration.ui.login.BindPhoneViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.code != null
            boolean viewModelCodeJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelCode = viewModel.getCode();
                viewModelCodeJavaLangObjectNull = (viewModelCode) != (null);
                if (viewModelCodeJavaLangObjectNull) {

                    viewModelCodeGetValue = callbackArg_0;


                    viewModelCode.setValue(((java.lang.String) (viewModelCodeGetValue)));
                }
            }
        }
    };
    /**
     * Same path for phoneEdit: its text goes into viewModel.phone, and the observer on local field
     * 3 then sets flag 0x8. Nothing is stored while either the view model or the phone LiveData is
     * null.
     */
    private InverseBindingListener phoneEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.phone.getValue()
            //         is viewModelPhoneGetValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(phoneEdit);
            // localize variables for thread safety
            // viewModel
            top.valvanix.airvibration.ui.login.BindPhoneViewModel viewModel = mViewModel;
            // viewModel.phone
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.phone != null
            boolean viewModelPhoneJavaLangObjectNull = false;
            // viewModel.phone.getValue()
            java.lang.String viewModelPhoneGetValue = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelPhone = viewModel.getPhone();
                viewModelPhoneJavaLangObjectNull = (viewModelPhone) != (null);
                if (viewModelPhoneJavaLangObjectNull) {

                    viewModelPhoneGetValue = callbackArg_0;


                    viewModelPhone.setValue(((java.lang.String) (viewModelPhoneGetValue)));
                }
            }
        }
    };
    /**
     * Starts with every bit set so the binding reports pending work at once; invalidateAll in the
     * constructor then narrows it to 0x100. Every later access holds this object's lock, and the
     * bit meanings are listed in the mapping at the end of the class.
     */
    private long mDirtyFlags = -1L;
    /**
     * Views kept only by this class, taken from slots 0, 3 and 5 in the constructor.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout phoneLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView sendTextView;
    @NonNull
    private final android.widget.ProgressBar progressBar;

    public BindPhoneActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills the nine-element array, which the private
        // constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private BindPhoneActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observed local fields and matches the ids 0 to 6 handled in
        // onFieldChange.
        super(bindingComponent, root, 7
            , (android.view.View) bindings[8]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (android.view.View) bindings[7]
            , (top.valvanix.airvibration.databinding.TitleBarBinding) bindings[6]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[4]
            );
        // Clears the tags on the bound views, then tags the root with this binding.
        this.codeEdit.setTag(null);
        this.phoneEdit.setTag(null);
        this.phoneLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.phoneLayout.setTag(null);
        this.sendTextView = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.sendTextView.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[5];
        this.progressBar.setTag(null);
        // Registers the included title bar; its changes arrive in onFieldChange as local field 4.
        setContainedBinding(this.titleBar);
        this.tvBind.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback2 = new top.valvanix.airvibration.generated.callback.ClickCallback(this, 2);
        this.mCallback1 = new top.valvanix.airvibration.generated.callback.ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Only 0x100 is set, yet every read block in executeBindings runs, because each of the
        // masks 0x181, 0x182, 0x184, 0x188, 0x1a0 and 0x1c0 contains 0x100; that bit alone also
        // gates attaching the watchers and listeners. The title bar is invalidated too so both are
        // rebuilt in the same pass.
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending while any bit of this binding is set or the included title bar has pending work
        // of its own.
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
        // BR.viewModel is the only variable id. Any other id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((top.valvanix.airvibration.ui.login.BindPhoneViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable top.valvanix.airvibration.ui.login.BindPhoneViewModel ViewModel) {
        // Flag 0x80 is in all six read masks, so the next pass rereads every LiveData from the new
        // view model and moves the observers onto them. With a null view model every LiveData
        // stays null: the code, phone and send texts become null, the progress bar, code field and
        // send button are GONE, and tvBind shows its label and is disabled.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded so the title bar's LiveData are observed with the same owner as this
        // binding's.
        super.setLifecycleOwner(lifecycleOwner);
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case number is the local field id used at registration: 0 to 3, 5 and 6 for view
        // model LiveData, 4 for the title bar. Each handler returns true only for BR._all after
        // setting its bit; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelChecking((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCanNext((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelPhone((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeTitleBar((top.valvanix.airvibration.databinding.TitleBarBinding) object, fieldId);
            case 5 :
                return onChangeViewModelCodeRequired((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelSendText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Example: checking changes, bit 0x1 is set, and in the next pass 0x1 matches 0x1ef and 0x181
     * but none of the other masks, so only the progress bar and tvBind's text are refreshed.
     */
    private boolean onChangeViewModelChecking(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelChecking, int fieldId) {
        // Only BR._all (the whole observable changed) marks the flag dirty; other field ids
        // return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCode(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCanNext(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCanNext, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhone(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x10 lies outside 0x1ef and every view mask, so a title bar change rereads nothing here; it
     * only marks this binding as pending, and the title bar's own views are updated by
     * executeBindingsOn at the end of the pass.
     */
    private boolean onChangeTitleBar(top.valvanix.airvibration.databinding.TitleBarBinding TitleBar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCodeRequired(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCodeRequired, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSendText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSendText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared in one locked step, so a change that arrives while views
        // are being updated sets fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCodeGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCanNext = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelChecking = null;
        int progressBarVisibilityViewModelCheckingViewVISIBLEViewGONE = 0;
        java.lang.Boolean viewModelCodeRequiredGetValue = null;
        boolean viewModelCodeRequiredSafeUnbox = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelCodeRequired = null;
        java.lang.Boolean viewModelCheckingGetValue = null;
        boolean viewModelCheckingSafeUnbox = false;
        java.lang.String viewModelPhoneGetValue = null;
        java.lang.String tvAndroidStringBind = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCode = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSendText = null;
        java.lang.String viewModelSendTextGetValue = null;
        java.lang.Boolean viewModelCanNextGetValue = null;
        boolean viewModelCanNextSafeUnbox = false;
        int codeEditAndroidVisibilityViewModelCodeRequiredViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = null;
        // Read once, so the whole pass works on one view model even if setViewModel runs
        // meanwhile.
        top.valvanix.airvibration.ui.login.BindPhoneViewModel viewModel = mViewModel;

        // 0x1ef is every LiveData bit plus 0x80 and 0x100; only the title bar bit 0x10 is left
        // out.
        if ((dirtyFlags & 0x1efL) != 0) {



            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.checking
                        viewModelChecking = viewModel.getChecking();
                    }
                    // Points local field 0 at whichever checking LiveData the current view model
                    // returns, including null when there is none.
                    updateLiveDataRegistration(0, viewModelChecking);


                    if (viewModelChecking != null) {
                        // read viewModel.checking.getValue()
                        viewModelCheckingGetValue = viewModelChecking.getValue();
                    }
                    // safeUnbox turns a null Boolean into false, so an unset checking value hides
                    // the progress bar and shows the label.
                    viewModelCheckingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCheckingGetValue);
                if((dirtyFlags & 0x181L) != 0) {
                    if(viewModelCheckingSafeUnbox) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // While checking is true tvBind is blank and the progress bar is VISIBLE; when
                    // false tvBind shows the fixed label and the bar is GONE.
                    tvAndroidStringBind = ((viewModelCheckingSafeUnbox) ? ("") : ("\u7ed1\u5b9a"));
                    // read viewModel.checking.getValue() ? View.VISIBLE : View.GONE
                    progressBarVisibilityViewModelCheckingViewVISIBLEViewGONE = ((viewModelCheckingSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The code LiveData read here is registered as local field 1, the same object the
            // inverse listener writes into.
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.code
                        viewModelCode = viewModel.getCode();
                    }
                    updateLiveDataRegistration(1, viewModelCode);


                    if (viewModelCode != null) {
                        // read viewModel.code.getValue()
                        viewModelCodeGetValue = viewModelCode.getValue();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.canNext
                        viewModelCanNext = viewModel.getCanNext();
                    }
                    updateLiveDataRegistration(2, viewModelCanNext);


                    if (viewModelCanNext != null) {
                        // read viewModel.canNext.getValue()
                        viewModelCanNextGetValue = viewModelCanNext.getValue();
                    }
                    // A null canNext unboxes to false, which leaves tvBind disabled.
                    viewModelCanNextSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCanNextGetValue);
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.phone
                        viewModelPhone = viewModel.getPhone();
                    }
                    updateLiveDataRegistration(3, viewModelPhone);


                    if (viewModelPhone != null) {
                        // read viewModel.phone.getValue()
                        viewModelPhoneGetValue = viewModelPhone.getValue();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.codeRequired
                        viewModelCodeRequired = viewModel.getCodeRequired();
                    }
                    updateLiveDataRegistration(5, viewModelCodeRequired);


                    if (viewModelCodeRequired != null) {
                        // read viewModel.codeRequired.getValue()
                        viewModelCodeRequiredGetValue = viewModelCodeRequired.getValue();
                    }
                    // A null or false codeRequired hides both the code field and the send button
                    // with GONE; true shows both.
                    viewModelCodeRequiredSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCodeRequiredGetValue);
                if((dirtyFlags & 0x1a0L) != 0) {
                    if(viewModelCodeRequiredSafeUnbox) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read viewModel.codeRequired.getValue() ? View.VISIBLE : View.GONE
                    codeEditAndroidVisibilityViewModelCodeRequiredViewVISIBLEViewGONE = ((viewModelCodeRequiredSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // sendText feeds the send button's label and is watched as local field 6.
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.sendText
                        viewModelSendText = viewModel.getSendText();
                    }
                    updateLiveDataRegistration(6, viewModelSendText);


                    if (viewModelSendText != null) {
                        // read viewModel.sendText.getValue()
                        viewModelSendTextGetValue = viewModelSendText.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // Runs when the code LiveData, the view model or a full invalidate changed; a null
            // code is passed to setText as null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.codeEdit, viewModelCodeGetValue);
        }
        // Only a full invalidate reaches this block, so the watchers and listeners are attached on
        // the first pass and after each invalidateAll, not on every value change. The watchers
        // pass null for the before, on and after hooks and report only through the inverse
        // listeners.
        if ((dirtyFlags & 0x100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.codeEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, codeEditandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneEditandroidTextAttrChanged);
            // The send button calls sendCode through callback 1, and tvBind calls bind through
            // callback 2.
            this.sendTextView.setOnClickListener(mCallback1);
            this.tvBind.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneEdit, viewModelPhoneGetValue);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            this.progressBar.setVisibility(progressBarVisibilityViewModelCheckingViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBind, tvAndroidStringBind);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            // Both views share the one visibility value computed from codeRequired.
            this.codeEdit.setVisibility(codeEditAndroidVisibilityViewModelCodeRequiredViewVISIBLEViewGONE);
            this.sendTextView.setVisibility(codeEditAndroidVisibilityViewModelCodeRequiredViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sendTextView, viewModelSendTextGetValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            this.tvBind.setEnabled(viewModelCanNextSafeUnbox);
        }
        // The included title bar's bindings run last, on every pass.
        executeBindingsOn(titleBar);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    // Click callbacks: 1 = send code, 2 = bind
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // mViewModel is read at click time, so a click while no view model is set does nothing;
        // any source id other than 1 or 2 is ignored.
        switch(sourceId) {
            case 1: {
                top.valvanix.airvibration.ui.login.BindPhoneViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.sendCode();
                }
                break;
            }
            case 2: {
                top.valvanix.airvibration.ui.login.BindPhoneViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.bind();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.checking
        flag 1 (0x2L): viewModel.code
        flag 2 (0x4L): viewModel.canNext
        flag 3 (0x8L): viewModel.phone
        flag 4 (0x10L): titleBar
        flag 5 (0x20L): viewModel.codeRequired
        flag 6 (0x40L): viewModel.sendText
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): null
        flag 9 (0x200L): viewModel.checking.getValue() ? "" : bind text
        flag 10 (0x400L): viewModel.checking.getValue() ? "" : bind text
        flag 11 (0x800L): viewModel.codeRequired.getValue() ? View.VISIBLE : View.GONE
        flag 12 (0x1000L): viewModel.codeRequired.getValue() ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): viewModel.checking.getValue() ? View.VISIBLE : View.GONE
        flag 14 (0x4000L): viewModel.checking.getValue() ? View.VISIBLE : View.GONE
    flag mapping end*/
}

/*
 * Keeps the bind_activity views in step with a BindViewModel. Its phone LiveData is shown in the
 * phone field and written back as the user types, and a click on tvBind calls the model's bind.
 * Changes are recorded as bits in mDirtyFlags (0x1 phone value, 0x2 view model, 0x4 initial
 * setup). executeBindings reads and clears these bits under the object lock and does only the work
 * they call for. setViewModel and the LiveData observer, via onFieldChange, set bits and request a
 * rebind, and the constructor's invalidateAll schedules the first pass.
 */
package top.valvanix.airvibration.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import top.valvanix.airvibration.BR;
import top.valvanix.airvibration.R;
import top.valvanix.airvibration.generated.callback.ClickCallback;

public class BindActivityBindingImpl extends BindActivityBinding implements ClickCallback.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id get fixed slots 3 to 5. Slots 0 to 2 (the root, the phone field and
        // tvBind) are found through the layout's binding tags, giving six slots in all, as passed
        // to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivBack, 3);
        sViewsWithIds.put(R.id.phoneBg, 4);
        sViewsWithIds.put(R.id.adContainer, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public BindActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private BindActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 matches the single observed field, the phone LiveData, which
        // executeBindings registers as field 0.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[4]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[2]
            );
        // Clears the binding tags once the views are mapped, then tags the root so it leads back
        // to this binding.
        this.phoneEdit.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvBind.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the initial bit is set, but the phone text is guarded by the 0x7 mask. The
                // first pass therefore still reads the phone as well as installing the listeners.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((top.valvanix.airvibration.ui.share.BindViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable top.valvanix.airvibration.ui.share.BindViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // For example, a model set after the first pass leaves the flags at 0x2. The next pass
            // then re-reads the phone, re-registers it and resets the text, but skips the 0x4
            // listener setup.
            mDirtyFlags |= 0x2L;
        }
        // BR.viewModel is the same id setVariable checks for the view model.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true tells the base class the change needs a rebind. Unknown local field ids
        // return false.
        switch (localFieldId) {
            case 0 :
                return onPhoneChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onPhoneChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPhone, int fieldId) {
        // Only BR._all, the LiveData value itself, marks the phone as dirty; other ids are
        // ignored.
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
            // Snapshots and clears the flags in one locked step. A change that arrives during this
            // pass sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPhoneGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = null;
        top.valvanix.airvibration.ui.share.BindViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.phone
                    viewModelPhone = viewModel.getPhone();
                }
                // Runs even when the phone is null, so that a previous model's LiveData stops
                // being observed once the model changes or is cleared.
                updateLiveDataRegistration(0, viewModelPhone);

                if (viewModelPhone != null) {
                    // read viewModel.phone.getValue()
                    viewModelPhoneGetValue = viewModelPhone.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneEdit, viewModelPhoneGetValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The watcher that feeds typed text back into the model and the click listener are
            // attached only on the initial pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, phoneEditandroidTextAttrChanged);
            this.tvBind.setOnClickListener(mCallback1);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        top.valvanix.airvibration.ui.share.BindViewModel viewModel = mViewModel;


        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            viewModel.bind();
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener phoneEditandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on each edit of the phone field and stores its text in the model's phone LiveData,
        // which then notifies this binding's own observer. Nothing is written when the model or
        // its phone is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.phone.getValue()
            //         is viewModel.phone.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(phoneEdit);
            // viewModel.phone != null
            boolean viewModelPhoneJavaLangObjectNull = false;
            // viewModel.phone
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPhone = null;
            // viewModel
            top.valvanix.airvibration.ui.share.BindViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;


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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.phone
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): initial bindings
    flag mapping end*/
}

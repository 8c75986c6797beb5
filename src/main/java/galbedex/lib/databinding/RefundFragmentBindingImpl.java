/*
 * Keeps the views of a refund screen in step with a RefundViewModel that holds its state in
 * seventeen LiveData values, and copies text typed into the order input back into that model. A
 * 64-bit dirty mask records what has changed and is shared by every method here. The setter and
 * the per-field change handlers set bits in it under a lock, and requestRebind schedules a pass.
 * executeBindings then takes and clears the mask, re-reads only the values whose bits are set,
 * re-registers their observers and pushes the results to the views. Several view states are built
 * from more than one value, and some inputs are read only when an earlier condition makes them
 * matter.
 */
package galbedex.lib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import galbedex.lib.BR;
import galbedex.lib.R;

/**
 * Binds one 30-view layout whose root is a ScrollView. Local field ids 0 to 16 name the model's
 * LiveData values, and each id is shared between updateLiveDataRegistration and onFieldChange.
 */
public class RefundFragmentBindingImpl extends RefundFragmentBinding  {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has no nested bindings
     * to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that carry an id but no binding expression. mapBindings finds them by id and stores
     * them in the bindings array at the index given here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Reverse path of the order input. The text watcher that executeBindings installs on the first
     * full pass calls this listener, and it writes the input's current text into
     * viewModel.orderIdOrTradeNo.
     */
    private  InverseBindingListener orderIdInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.orderIdOrTradeNo
            //         is viewModel.orderIdOrTradeNo.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(orderIdInput);
            // viewModel
            galbedex.lib.ui.order.RefundViewModel viewModel = mViewModel;
            // viewModel.orderIdOrTradeNo
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelOrderIdOrTradeNo = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.orderIdOrTradeNo != null
            boolean viewModelOrderIdOrTradeNoJavaLangObjectNull = false;



            // With no model set, or with a model whose orderIdOrTradeNo is null, the typed text
            // stays only in the view and no model state changes.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelOrderIdOrTradeNo = viewModel.getOrderIdOrTradeNo();

                viewModelOrderIdOrTradeNoJavaLangObjectNull = (viewModelOrderIdOrTradeNo) != (null);
                if (viewModelOrderIdOrTradeNoJavaLangObjectNull) {




                    // LiveData.setValue must run on the main thread, where text watcher callbacks
                    // arrive. The write fires onOrderIdOrTradeNoChanged, which sets bit 0x200, and
                    // the rebind that follows re-evaluates the query button and sets the input
                    // text again. TextViewBindingAdapter.setText leaves the view alone when the
                    // text is unchanged, which keeps this round trip from looping.
                    viewModelOrderIdOrTradeNo.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    static {
        sIncludes = null;
        // Maps each listed view id to its slot in the bindings array. Slots 0 to 19 hold views
        // located through binding tags, so these id-only views start at 20 and run through 29,
        // inside the 30 slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTip, 20);
        sViewsWithIds.put(R.id.tvMyRequests, 21);
        sViewsWithIds.put(R.id.tvDetail, 22);
        sViewsWithIds.put(R.id.labelAmount, 23);
        sViewsWithIds.put(R.id.labelId, 24);
        sViewsWithIds.put(R.id.labelTradeNo, 25);
        sViewsWithIds.put(R.id.labelStatus, 26);
        sViewsWithIds.put(R.id.labelGoodsName, 27);
        sViewsWithIds.put(R.id.labelCreateTime, 28);
        sViewsWithIds.put(R.id.labelPayTime, 29);
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView statusText;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView refundedAmountText;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView canRefundAmountText;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView goodsNameText;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView createTimeText;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView payTimeText;
    @NonNull
    private final android.widget.ProgressBar refundingProgress;
    @NonNull
    private final android.widget.ProgressBar loadingProgress;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView noOrderInfoText;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView errorMsgText;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView orderIdText;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView tradeNoText;

    /**
     * Bits 0x1 to 0x10000 mark the LiveData fields with local ids 0 to 16, in the order of the
     * cases in onFieldChange. 0x20000 marks a new view model, 0x40000 marks a full invalidation,
     * and the mask 0x7ffff covers all nineteen. Apart from the all-ones start value, which
     * invalidateAll replaces inside the constructor, only these low bits are stored in this field.
     * Higher bits are set only on the local copy inside executeBindings, where they record which
     * branch a condition took.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    /**
     * Public entry point. mapBindings walks the root's view tree and returns an array of 30 views,
     * filled from binding tags and from the id table above, and the private constructor then
     * consumes that array.
     */
    public RefundFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private RefundFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 17 is the number of observable local fields. It must match the cases in
        // onFieldChange and the ids passed to updateLiveDataRegistration. The seventeen views that
        // follow must be given in the order the superclass constructor declares its view
        // parameters.
        super(bindingComponent, root, 17
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            );
        // Each setTag(null) removes the layout tag that marked a view for mapBindings, because
        // that tag has done its job once the view is stored in a field.
        this.orderIdInput.setTag(null);
        this.debugLabel.setTag(null);
        this.refundedLabel.setTag(null);
        this.orderIdLabel.setTag(null);
        // Slot 0 is the layout root, as mapBindings fills it.
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.statusText = (androidx.appcompat.widget.AppCompatTextView) bindings[10];
        this.statusText.setTag(null);
        this.refundedAmountText = (androidx.appcompat.widget.AppCompatTextView) bindings[12];
        this.refundedAmountText.setTag(null);
        this.canRefundAmountText = (androidx.appcompat.widget.AppCompatTextView) bindings[14];
        this.canRefundAmountText.setTag(null);
        this.goodsNameText = (androidx.appcompat.widget.AppCompatTextView) bindings[15];
        this.goodsNameText.setTag(null);
        this.createTimeText = (androidx.appcompat.widget.AppCompatTextView) bindings[16];
        this.createTimeText.setTag(null);
        this.payTimeText = (androidx.appcompat.widget.AppCompatTextView) bindings[17];
        this.payTimeText.setTag(null);
        // The two progress bars are driven by different conditions: this one by refunding combined
        // with canRefund, and loadingProgress by loading alone.
        this.refundingProgress = (android.widget.ProgressBar) bindings[19];
        this.refundingProgress.setTag(null);
        this.loadingProgress = (android.widget.ProgressBar) bindings[3];
        this.loadingProgress.setTag(null);
        this.noOrderInfoText = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.noOrderInfoText.setTag(null);
        this.errorMsgText = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.errorMsgText.setTag(null);
        this.orderIdText = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
        this.orderIdText.setTag(null);
        this.tradeNoText = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
        this.tradeNoText.setTag(null);
        this.amountText.setTag(null);
        this.queryButton.setTag(null);
        this.refundButton.setTag(null);
        // Attaches this binding to the root view so the binding can be looked up again from that
        // view.
        setRootTag(root);
        // Schedules the first pass and sets the mask to 0x40000. That bit is part of every mask in
        // executeBindings, so every value is read, and it is the only bit that installs the
        // input's text watcher.
        invalidateAll();
    }

    /**
     * Replaces the mask instead of ORing into it. Bit 0x40000 alone already opens every block in
     * executeBindings, so no other bit would change the result; for example, 0x40000 & 0x60001 is
     * nonzero, so the canRefund block runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x40000L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is waiting for executeBindings. The check takes the same lock as
     * the writers, so a bit set on another thread is seen.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recognises only BR.viewModel; any other id returns false, so the caller can tell the
     * variable does not belong to this layout. A value of the wrong type for BR.viewModel fails at
     * the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((galbedex.lib.ui.order.RefundViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Accepts null. In the next pass each getter is then skipped and every registration receives
     * null, which drops the earlier observer. safeUnbox turns the missing Booleans into false, so
     * views shown only on a true value become GONE.
     */
    public void setViewModel(@Nullable galbedex.lib.ui.order.RefundViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20000 appears in every block mask of executeBindings, so a new model makes
            // each LiveData be fetched from it and re-registered. The setter does not set 0x40000,
            // so the text watcher is not installed again.
            dirtyFlags |= 0x20000L;
        }
        // Tells observers of this binding that its viewModel variable changed, separately from the
        // rebind it requests next.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Called by the base class when an observed LiveData changes. localFieldId is the first
     * argument that was given to updateLiveDataRegistration for that value; a true result makes
     * the base class schedule a rebind, and any id outside 0 to 16 returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onCanRefundChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onRefundedChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onLoadingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onGoodsNameChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onCanRefundAmountChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onStatusChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onRefundingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onOrderIdChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onDebugModeChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onOrderIdOrTradeNoChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onCreateTimeChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onAmountChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 12 :
                return onRefundedAmountChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 13 :
                return onPayTimeChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 14 :
                return onNoOrderInfoChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 15 :
                return onErrorMsgChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 16 :
                return onTradeNoChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each of these handlers follows one pattern. It marks its own low bit only when fieldId is
     * BR._all, the id that a whole-value change such as a LiveData update carries. For any other
     * id it returns false, so no rebind is scheduled.
     */
    private boolean onCanRefundChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelCanRefund, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onRefundedChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelRefunded, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onLoadingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onGoodsNameChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelGoodsName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onCanRefundAmountChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCanRefundAmount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onStatusChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStatus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onRefundingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelRefunding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onOrderIdChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelOrderId, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onDebugModeChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelDebugMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 is part of the 0x60244 mask, so a change to the typed order id re-evaluates
     * loading, refunding and the query button's enabled state, not only the input text.
     */
    private boolean onOrderIdOrTradeNoChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelOrderIdOrTradeNo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onCreateTimeChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCreateTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onAmountChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAmount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onRefundedAmountChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelRefundedAmount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onPayTimeChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPayTime, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onNoOrderInfoChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelNoOrderInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onErrorMsgChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelErrorMsg, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onTradeNoChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTradeNo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in phases. It reads the dirty LiveData values, then reads the ones that matter only
     * after an earlier condition, then combines them, and last writes only to the views whose mask
     * matches. Each read re-registers that value's observer under its local id before the value is
     * taken, so later changes keep arriving.
     */
    @Override
    protected void executeBindings() {
        // This local copy hides the field. Branch bits ORed into it below never reach the shared
        // mask.
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen under one lock. A change that arrives while this pass runs
            // sets a fresh bit in the field and triggers another pass, so it is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The model is read once, so a setViewModel call during the pass does not mix two models
        // in one result; the new model's bit schedules its own pass.
        galbedex.lib.ui.order.RefundViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelCanRefund = null;
        java.lang.Boolean viewModelCanRefundGetValue = null;
        int viewModelCanRefundViewVISIBLEViewGONE = 0;
        int viewModelRefundedViewVISIBLEViewGONE = 0;
        boolean notLoading = false;
        int viewModelLoadingViewVISIBLEViewGONE = 0;
        java.lang.String queryButtonTextValue = null;
        java.lang.String viewModelGoodsNameGetValue = null;
        java.lang.String canRefundAmountWithSymbol = null;
        java.lang.String viewModelStatusGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelRefunding = null;
        java.lang.Boolean viewModelRefundingGetValue = null;
        boolean notRefunding = false;
        java.lang.String refundButtonTextValue = null;
        java.lang.String viewModelOrderIdGetValue = null;
        boolean viewModelOrderIdNull = false;
        int viewModelDebugModeViewVISIBLEViewGONE = 0;
        androidx.lifecycle.LiveData<java.lang.String> viewModelOrderIdOrTradeNo = null;
        java.lang.String viewModelOrderIdOrTradeNoGetValue = null;
        java.lang.String viewModelCreateTimeGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelAmount = null;
        java.lang.String viewModelAmountGetValue = null;
        java.lang.String amountWithSymbol = null;
        java.lang.String refundedAmountWithSymbol = null;
        java.lang.String viewModelPayTimeGetValue = null;
        int viewModelNoOrderInfoViewVISIBLEViewGONE = 0;
        java.lang.String viewModelErrorMsgGetValue = null;
        java.lang.String viewModelTradeNoGetValue = null;
        boolean viewModelAmountNull = false;
        boolean notLoadingAndNotRefunding = false;
        boolean orderIdOrAmountNull = false;
        int orderIdLabelViewGONEViewVISIBLE = 0;
        boolean notCanRefund = false;
        boolean orderIdOrTradeNoNotNull = false;
        int refundingProgressViewGONEViewVISIBLE = 0;
        boolean orderIdOrTradeNoNotEmpty = false;
        boolean queryButtonEnabled = false;

        // At this point the local copy holds only the nineteen low bits, so an empty mask skips
        // every read in this first phase.
        if ((dirtyFlags & 0x7ffffL) != 0) {


            // Runs when canRefund itself, the model or everything is dirty. The refund button's
            // visibility comes straight from this value.
            if ((dirtyFlags & 0x60001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.canRefund
                        viewModelCanRefund = viewModel.getCanRefund();
                    }
                    // Registration comes before the read so the observer tracks the LiveData
                    // currently in the model; passing null removes the observer held for id 0.
                    updateLiveDataRegistration(0, viewModelCanRefund);


                    if (viewModelCanRefund != null) {
                        // read viewModel.canRefund.getValue()
                        viewModelCanRefundGetValue = viewModelCanRefund.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.canRefund.getValue())
                    boolean safeUnboxViewModelCanRefund = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCanRefundGetValue);
                // This repeats the outer condition and is true here. It records which way
                // canRefund went in branch bits of the local copy.
                if((dirtyFlags & 0x60001L) != 0) {
                    if(safeUnboxViewModelCanRefund) {
                            dirtyFlags |= 0x10000000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.canRefund.getValue()) ? android.view.View.VISIBLE : android.view.View.GONE
                    viewModelCanRefundViewVISIBLEViewGONE = ((safeUnboxViewModelCanRefund) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // refunded controls two views at once, its label and the refunded amount text.
            if ((dirtyFlags & 0x60002L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelRefunded = null;
                    java.lang.Boolean viewModelRefundedGetValue = null;

                    if (viewModel != null) {
                        // read viewModel.refunded
                        viewModelRefunded = viewModel.getRefunded();
                    }
                    updateLiveDataRegistration(1, viewModelRefunded);


                    if (viewModelRefunded != null) {
                        // read viewModel.refunded.getValue()
                        viewModelRefundedGetValue = viewModelRefunded.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.refunded.getValue())
                    boolean safeUnboxViewModelRefunded = androidx.databinding.ViewDataBinding.safeUnbox(viewModelRefundedGetValue);
                if((dirtyFlags & 0x60002L) != 0) {
                    if(safeUnboxViewModelRefunded) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.refunded.getValue()) ? android.view.View.VISIBLE : android.view.View.GONE
                    viewModelRefundedViewVISIBLEViewGONE = ((safeUnboxViewModelRefunded) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The mask also holds refunding (0x40) and orderIdOrTradeNo (0x200), because the query
            // button's enabled state needs loading whenever either of them changes. For example,
            // typing sets 0x200, and 0x200 & 0x60244 is nonzero, so loading is read again.
            if ((dirtyFlags & 0x60244L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelLoading = null;
                    java.lang.Boolean viewModelLoadingGetValue = null;

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }
                    updateLiveDataRegistration(2, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read viewModel.loading.getValue()
                        viewModelLoadingGetValue = viewModelLoading.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loading.getValue())
                    boolean safeUnboxViewModelLoading = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingGetValue);
                // This narrower mask, 0x60004, covers outputs that depend only on loading itself:
                // the loading bar and the query button label.
                if((dirtyFlags & 0x60004L) != 0) {
                    if(safeUnboxViewModelLoading) {
                            dirtyFlags |= 0x400000000L;
                            dirtyFlags |= 0x40000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                            dirtyFlags |= 0x20000000000L;
                    }
                }
                // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loading.getValue())
                notLoading = !safeUnboxViewModelLoading;
                // When not loading, bit 0x400000 is set, and that bit alone makes the later phase
                // read refunding. Refunding matters for the query button only while idle, which
                // gives the left-to-right short circuit of an AND.
                if((dirtyFlags & 0x60244L) != 0) {
                    if(notLoading) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                // Typing or a refunding change alone does not reach this block, so the loading bar
                // and button label are left unchanged.
                if((dirtyFlags & 0x60004L) != 0) {

                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loading.getValue()) ? android.view.View.VISIBLE : android.view.View.GONE
                        viewModelLoadingViewVISIBLEViewGONE = ((safeUnboxViewModelLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loading.getValue()) ? "" : "查询"
                        queryButtonTextValue = ((safeUnboxViewModelLoading) ? ("") : ("查询"));
                }
            }
            // A plain text value with no derived state; a null LiveData or value leaves
            // goodsNameViewGetValue at null.
            if ((dirtyFlags & 0x60008L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.String> viewModelGoodsName = null;

                    if (viewModel != null) {
                        // read viewModel.goodsName
                        viewModelGoodsName = viewModel.getGoodsName();
                    }
                    updateLiveDataRegistration(3, viewModelGoodsName);


                    if (viewModelGoodsName != null) {
                        // read viewModel.goodsName.getValue()
                        viewModelGoodsNameGetValue = viewModelGoodsName.getValue();
                    }
            }
            // Prefixes the value with a currency sign. canRefundAmountText shows this string,
            // while its visibility comes from debugMode.
            if ((dirtyFlags & 0x60010L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.String> viewModelCanRefundAmount = null;
                    java.lang.String viewModelCanRefundAmountGetValue = null;

                    if (viewModel != null) {
                        // read viewModel.canRefundAmount
                        viewModelCanRefundAmount = viewModel.getCanRefundAmount();
                    }
                    updateLiveDataRegistration(4, viewModelCanRefundAmount);


                    if (viewModelCanRefundAmount != null) {
                        // read viewModel.canRefundAmount.getValue()
                        viewModelCanRefundAmountGetValue = viewModelCanRefundAmount.getValue();
                    }


                // read ("¥") + (viewModel.canRefundAmount.getValue())
                canRefundAmountWithSymbol = ("¥") + (viewModelCanRefundAmountGetValue);
            }
            if ((dirtyFlags & 0x60020L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.String> viewModelStatus = null;

                    if (viewModel != null) {
                        // read viewModel.status
                        viewModelStatus = viewModel.getStatus();
                    }
                    updateLiveDataRegistration(5, viewModelStatus);


                    if (viewModelStatus != null) {
                        // read viewModel.status.getValue()
                        viewModelStatusGetValue = viewModelStatus.getValue();
                    }
            }
            // The mask includes canRefund (0x1) because the refunding progress bar combines
            // refunding with canRefund, so a canRefund change must also re-read refunding.
            if ((dirtyFlags & 0x60041L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.refunding
                        viewModelRefunding = viewModel.getRefunding();
                    }
                    updateLiveDataRegistration(6, viewModelRefunding);


                    if (viewModelRefunding != null) {
                        // read viewModel.refunding.getValue()
                        viewModelRefundingGetValue = viewModelRefunding.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.refunding.getValue())
                    boolean safeUnboxViewModelRefunding = androidx.databinding.ViewDataBinding.safeUnbox(viewModelRefundingGetValue);
                // Narrower mask 0x60040: the refund button label depends on refunding alone.
                if((dirtyFlags & 0x60040L) != 0) {
                    if(safeUnboxViewModelRefunding) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.refunding.getValue())
                notRefunding = !safeUnboxViewModelRefunding;
                // When refunding is true, bit 0x80000 is set, and the later phase then reads
                // canRefund. canRefund matters for the progress bar only while a refund is
                // running.
                if((dirtyFlags & 0x60041L) != 0) {
                    if(notRefunding) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                // While refunding, the refund button shows an empty label; otherwise it shows its
                // fixed action label.
                if((dirtyFlags & 0x60040L) != 0) {

                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.refunding.getValue()) ? "" : "申请退款"
                        refundButtonTextValue = ((safeUnboxViewModelRefunding) ? ("") : ("申请退款"));
                }
            }
            // The mask includes amount (0x800) because the order id label is visible only when
            // both the order id and the amount are non-null.
            if ((dirtyFlags & 0x60880L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.String> viewModelOrderId = null;

                    if (viewModel != null) {
                        // read viewModel.orderId
                        viewModelOrderId = viewModel.getOrderId();
                    }
                    updateLiveDataRegistration(7, viewModelOrderId);


                    if (viewModelOrderId != null) {
                        // read viewModel.orderId.getValue()
                        viewModelOrderIdGetValue = viewModelOrderId.getValue();
                    }


                    // read viewModel.orderId.getValue() == null
                    viewModelOrderIdNull = (viewModelOrderIdGetValue) == (null);
                // A non-null order id sets bit 0x80000000000, which makes the later phase read
                // amount. When the order id is null the label is GONE whatever the amount is.
                if((dirtyFlags & 0x60880L) != 0) {
                    if(viewModelOrderIdNull) {
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000000L;
                    }
                }
            }
            // debugMode decides the visibility of the debug label and of the can-refund amount
            // text together.
            if ((dirtyFlags & 0x60100L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelDebugMode = null;
                    java.lang.Boolean viewModelDebugModeGetValue = null;

                    if (viewModel != null) {
                        // read viewModel.debugMode
                        viewModelDebugMode = viewModel.getDebugMode();
                    }
                    updateLiveDataRegistration(8, viewModelDebugMode);


                    if (viewModelDebugMode != null) {
                        // read viewModel.debugMode.getValue()
                        viewModelDebugModeGetValue = viewModelDebugMode.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.debugMode.getValue())
                    boolean safeUnboxViewModelDebugMode = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDebugModeGetValue);
                if((dirtyFlags & 0x60100L) != 0) {
                    if(safeUnboxViewModelDebugMode) {
                            dirtyFlags |= 0x400000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.debugMode.getValue()) ? android.view.View.VISIBLE : android.view.View.GONE
                    viewModelDebugModeViewVISIBLEViewGONE = ((safeUnboxViewModelDebugMode) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Read for the input's own text. The emptiness and null checks for the query button
            // read this LiveData again in later phases, under their own branch bits.
            if ((dirtyFlags & 0x60200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.orderIdOrTradeNo
                        viewModelOrderIdOrTradeNo = viewModel.getOrderIdOrTradeNo();
                    }
                    updateLiveDataRegistration(9, viewModelOrderIdOrTradeNo);


                    if (viewModelOrderIdOrTradeNo != null) {
                        // read viewModel.orderIdOrTradeNo.getValue()
                        viewModelOrderIdOrTradeNoGetValue = viewModelOrderIdOrTradeNo.getValue();
                    }
            }
            // Plain text for createTimeText, with no derived state.
            if ((dirtyFlags & 0x60400L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.String> viewModelCreateTime = null;

                    if (viewModel != null) {
                        // read viewModel.createTime
                        viewModelCreateTime = viewModel.getCreateTime();
                    }
                    updateLiveDataRegistration(10, viewModelCreateTime);


                    if (viewModelCreateTime != null) {
                        // read viewModel.createTime.getValue()
                        viewModelCreateTimeGetValue = viewModelCreateTime.getValue();
                    }
            }
            // The amount is read here for its display string. The null check that feeds the order
            // id label visibility is done separately, in the later phase.
            if ((dirtyFlags & 0x60800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.amount
                        viewModelAmount = viewModel.getAmount();
                    }
                    updateLiveDataRegistration(11, viewModelAmount);


                    if (viewModelAmount != null) {
                        // read viewModel.amount.getValue()
                        viewModelAmountGetValue = viewModelAmount.getValue();
                    }


                // read ("¥") + (viewModel.amount.getValue())
                amountWithSymbol = ("¥") + (viewModelAmountGetValue);
            }
            // Prefixes the refunded amount with the currency sign. Its visibility is decided by
            // refunded, not by this value.
            if ((dirtyFlags & 0x61000L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.String> viewModelRefundedAmount = null;
                    java.lang.String viewModelRefundedAmountGetValue = null;

                    if (viewModel != null) {
                        // read viewModel.refundedAmount
                        viewModelRefundedAmount = viewModel.getRefundedAmount();
                    }
                    updateLiveDataRegistration(12, viewModelRefundedAmount);


                    if (viewModelRefundedAmount != null) {
                        // read viewModel.refundedAmount.getValue()
                        viewModelRefundedAmountGetValue = viewModelRefundedAmount.getValue();
                    }


                // read ("¥") + (viewModel.refundedAmount.getValue())
                refundedAmountWithSymbol = ("¥") + (viewModelRefundedAmountGetValue);
            }
            // Plain text for payTimeText, with no derived state.
            if ((dirtyFlags & 0x62000L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.String> viewModelPayTime = null;

                    if (viewModel != null) {
                        // read viewModel.payTime
                        viewModelPayTime = viewModel.getPayTime();
                    }
                    updateLiveDataRegistration(13, viewModelPayTime);


                    if (viewModelPayTime != null) {
                        // read viewModel.payTime.getValue()
                        viewModelPayTimeGetValue = viewModelPayTime.getValue();
                    }
            }
            // noOrderInfo controls only its text view's visibility; a null value counts as false
            // and hides it.
            if ((dirtyFlags & 0x64000L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.Boolean> viewModelNoOrderInfo = null;
                    java.lang.Boolean viewModelNoOrderInfoGetValue = null;

                    if (viewModel != null) {
                        // read viewModel.noOrderInfo
                        viewModelNoOrderInfo = viewModel.getNoOrderInfo();
                    }
                    updateLiveDataRegistration(14, viewModelNoOrderInfo);


                    if (viewModelNoOrderInfo != null) {
                        // read viewModel.noOrderInfo.getValue()
                        viewModelNoOrderInfoGetValue = viewModelNoOrderInfo.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.noOrderInfo.getValue())
                    boolean safeUnboxViewModelNoOrderInfo = androidx.databinding.ViewDataBinding.safeUnbox(viewModelNoOrderInfoGetValue);
                if((dirtyFlags & 0x64000L) != 0) {
                    if(safeUnboxViewModelNoOrderInfo) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.noOrderInfo.getValue()) ? android.view.View.VISIBLE : android.view.View.GONE
                    viewModelNoOrderInfoViewVISIBLEViewGONE = ((safeUnboxViewModelNoOrderInfo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Plain text for errorMsgText. A null value from a missing model or LiveData is passed
            // to the view as null text.
            if ((dirtyFlags & 0x68000L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.String> viewModelErrorMsg = null;

                    if (viewModel != null) {
                        // read viewModel.errorMsg
                        viewModelErrorMsg = viewModel.getErrorMsg();
                    }
                    updateLiveDataRegistration(15, viewModelErrorMsg);


                    if (viewModelErrorMsg != null) {
                        // read viewModel.errorMsg.getValue()
                        viewModelErrorMsgGetValue = viewModelErrorMsg.getValue();
                    }
            }
            // Bit 0x10000 is the highest LiveData bit, and 0x70000 adds the model and
            // full-invalidation bits to it.
            if ((dirtyFlags & 0x70000L) != 0) {
                    androidx.lifecycle.LiveData<java.lang.String> viewModelTradeNo = null;

                    if (viewModel != null) {
                        // read viewModel.tradeNo
                        viewModelTradeNo = viewModel.getTradeNo();
                    }
                    updateLiveDataRegistration(16, viewModelTradeNo);


                    if (viewModelTradeNo != null) {
                        // read viewModel.tradeNo.getValue()
                        viewModelTradeNoGetValue = viewModelTradeNo.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x400000L) != 0) {

                // Reached only when not loading. refunding is read here too because, when only
                // loading changed, the refunding block above was skipped and notRefunding would
                // still hold its starting value of false.
                if (viewModel != null) {
                    // read viewModel.refunding
                    viewModelRefunding = viewModel.getRefunding();
                }
                updateLiveDataRegistration(6, viewModelRefunding);


                if (viewModelRefunding != null) {
                    // read viewModel.refunding.getValue()
                    viewModelRefundingGetValue = viewModelRefunding.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.refunding.getValue())
                boolean safeUnboxViewModelRefunding = androidx.databinding.ViewDataBinding.safeUnbox(viewModelRefundingGetValue);
            if((dirtyFlags & 0x60040L) != 0) {
                if(safeUnboxViewModelRefunding) {
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
            }
            // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.refunding.getValue())
            notRefunding = !safeUnboxViewModelRefunding;
            if((dirtyFlags & 0x60041L) != 0) {
                if(notRefunding) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
        }
        // Reached only when the order id is non-null. Here a null amount alone decides that the
        // order id label is hidden.
        if ((dirtyFlags & 0x80000000000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.amount
                    viewModelAmount = viewModel.getAmount();
                }
                updateLiveDataRegistration(11, viewModelAmount);


                if (viewModelAmount != null) {
                    // read viewModel.amount.getValue()
                    viewModelAmountGetValue = viewModelAmount.getValue();
                }


                // read viewModel.amount.getValue() == null
                viewModelAmountNull = (viewModelAmountGetValue) == (null);
        }
        // batch finished
        if ((dirtyFlags & 0x60244L) != 0) {

                // read !loading ? !refunding : false
                notLoadingAndNotRefunding = ((notLoading) ? (notRefunding) : (false));
            // notLoadingAndNotRefunding is true only when both flags are false. For example, with
            // loading false and refunding false it is true, which sets bit 0x40000000 so the later
            // phase reads the typed order id.
            if((dirtyFlags & 0x60244L) != 0) {
                if(notLoadingAndNotRefunding) {
                        dirtyFlags |= 0x40000000L;
                }
                else {
                        dirtyFlags |= 0x20000000L;
                }
            }
        }
        // orderIdOrAmountNull is orderIdNull, or else amountNull. For example, orderId "A" with a
        // null amount gives GONE, orderId null gives GONE without reading amount, and both
        // non-null gives VISIBLE.
        if ((dirtyFlags & 0x60880L) != 0) {

                // read viewModel.orderId.getValue() == null ? true : viewModel.amount.getValue() == null
                orderIdOrAmountNull = ((viewModelOrderIdNull) ? (true) : (viewModelAmountNull));
            if((dirtyFlags & 0x60880L) != 0) {
                if(orderIdOrAmountNull) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }


                // read (orderId == null || amount == null) ? android.view.View.GONE : android.view.View.VISIBLE
                orderIdLabelViewGONEViewVISIBLE = ((orderIdOrAmountNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x80000L) != 0) {

                // Reached only while refunding (bit 0x80000). canRefund is read here because, when
                // only refunding changed, the canRefund block above was skipped and notCanRefund
                // would still be false.
                if (viewModel != null) {
                    // read viewModel.canRefund
                    viewModelCanRefund = viewModel.getCanRefund();
                }
                updateLiveDataRegistration(0, viewModelCanRefund);


                if (viewModelCanRefund != null) {
                    // read viewModel.canRefund.getValue()
                    viewModelCanRefundGetValue = viewModelCanRefund.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.canRefund.getValue())
                boolean safeUnboxViewModelCanRefund = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCanRefundGetValue);
            if((dirtyFlags & 0x60001L) != 0) {
                if(safeUnboxViewModelCanRefund) {
                        dirtyFlags |= 0x10000000000L;
                }
                else {
                        dirtyFlags |= 0x8000000000L;
                }
            }
            // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.canRefund.getValue())
            notCanRefund = !safeUnboxViewModelCanRefund;
        }
        // Reached only when idle, with neither loading nor refunding. It tests only whether the
        // typed value is non-null; emptiness is checked in a later step.
        if ((dirtyFlags & 0x40000000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.orderIdOrTradeNo
                    viewModelOrderIdOrTradeNo = viewModel.getOrderIdOrTradeNo();
                }
                updateLiveDataRegistration(9, viewModelOrderIdOrTradeNo);


                if (viewModelOrderIdOrTradeNo != null) {
                    // read viewModel.orderIdOrTradeNo.getValue()
                    viewModelOrderIdOrTradeNoGetValue = viewModelOrderIdOrTradeNo.getValue();
                }


                // read viewModel.orderIdOrTradeNo.getValue() != null
                orderIdOrTradeNoNotNull = (viewModelOrderIdOrTradeNoGetValue) != (null);
        }
        // batch finished
        if ((dirtyFlags & 0x60041L) != 0) {

                // read !refunding ? true : !canRefund
                boolean refundingOrNotCanRefund = ((notRefunding) ? (true) : (notCanRefund));
            // refundingOrNotCanRefund is true unless refunding and canRefund are both true. For
            // example, refunding true with canRefund true gives false, so the bar is VISIBLE;
            // refunding true with canRefund false gives GONE; refunding false gives GONE without
            // reading canRefund.
            if((dirtyFlags & 0x60041L) != 0) {
                if(refundingOrNotCanRefund) {
                        dirtyFlags |= 0x1000000000L;
                }
                else {
                        dirtyFlags |= 0x800000000L;
                }
            }


                // read (!refunding || !canRefund) ? android.view.View.GONE : android.view.View.VISIBLE
                refundingProgressViewGONEViewVISIBLE = ((refundingOrNotCanRefund) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Narrows orderIdOrTradeNoNotNull to idle AND the typed value non-null. When true it sets
        // bit 0x4000000000, so the emptiness check below runs only in that case.
        if ((dirtyFlags & 0x60244L) != 0) {

                // read (!loading && !refunding) ? viewModel.orderIdOrTradeNo.getValue() != null : false
                orderIdOrTradeNoNotNull = ((notLoadingAndNotRefunding) ? (orderIdOrTradeNoNotNull) : (false));
            if((dirtyFlags & 0x60244L) != 0) {
                if(orderIdOrTradeNoNotNull) {
                        dirtyFlags |= 0x4000000000L;
                }
                else {
                        dirtyFlags |= 0x2000000000L;
                }
            }
        }
        else {
            // When none of loading, refunding, the input, the model or full invalidation changed,
            // the flag is reset to false. It is read only under the same 0x60244 mask, so the
            // reset does not reach the button.
            orderIdOrTradeNoNotNull = false;
        }
        // batch finished
        if ((dirtyFlags & 0x4000000000L) != 0) {

                // Reached only when idle and the typed value is non-null. The value is read once
                // more so isEmpty runs on the current string.
                if (viewModel != null) {
                    // read viewModel.orderIdOrTradeNo
                    viewModelOrderIdOrTradeNo = viewModel.getOrderIdOrTradeNo();
                }
                updateLiveDataRegistration(9, viewModelOrderIdOrTradeNo);


                if (viewModelOrderIdOrTradeNo != null) {
                    // read viewModel.orderIdOrTradeNo.getValue()
                    viewModelOrderIdOrTradeNoGetValue = viewModelOrderIdOrTradeNo.getValue();
                }


                // read !(viewModel.orderIdOrTradeNo.getValue() != null ? viewModel.orderIdOrTradeNo.getValue().isEmpty() : false)
                orderIdOrTradeNoNotEmpty = !((viewModelOrderIdOrTradeNoGetValue != null) ? (viewModelOrderIdOrTradeNoGetValue.isEmpty()) : (false));
        }

        // queryButtonEnabled works out to idle AND non-null AND non-empty. For example, idle with
        // input "A1" gives true, idle with input "" gives false, and loading gives false without
        // any input check.
        if ((dirtyFlags & 0x60244L) != 0) {

                // query is enabled when idle and the entered order id or trade number is not empty
                queryButtonEnabled = ((orderIdOrTradeNoNotNull) ? (orderIdOrTradeNoNotEmpty) : (false));
        }
        // batch finished
        if ((dirtyFlags & 0x60200L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.orderIdInput, viewModelOrderIdOrTradeNoGetValue);
        }
        // The watcher is installed only under bit 0x40000, so it is set once per full invalidation
        // and not on each model or text change. The text set on orderIdInput just above uses mask
        // 0x60200, so only a new typed value or a new model rewrites it.
        if ((dirtyFlags & 0x40000L) != 0) {
            // api target 1

            TextViewBindingAdapter.setTextWatcher(this.orderIdInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, orderIdInputListener);
        }
        // The debug label and the can-refund amount text share one visibility, so debugMode false
        // hides both.
        if ((dirtyFlags & 0x60100L) != 0) {
            // api target 1

            this.debugLabel.setVisibility(viewModelDebugModeViewVISIBLEViewGONE);
            this.canRefundAmountText.setVisibility(viewModelDebugModeViewVISIBLEViewGONE);
        }
        // The refunded label and the refunded amount text appear and disappear together.
        if ((dirtyFlags & 0x60002L) != 0) {
            // api target 1

            this.refundedLabel.setVisibility(viewModelRefundedViewVISIBLEViewGONE);
            this.refundedAmountText.setVisibility(viewModelRefundedViewVISIBLEViewGONE);
        }
        // Runs whenever the order id or the amount changes, because the visibility depends on both
        // values.
        if ((dirtyFlags & 0x60880L) != 0) {
            // api target 1

            this.orderIdLabel.setVisibility(orderIdLabelViewGONEViewVISIBLE);
        }
        // Plain text for statusText; it updates only when status, the model or everything is
        // dirty.
        if ((dirtyFlags & 0x60020L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.statusText, viewModelStatusGetValue);
        }
        // The currency-prefixed refunded amount string built in the first phase.
        if ((dirtyFlags & 0x61000L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.refundedAmountText, refundedAmountWithSymbol);
        }
        // The currency-prefixed can-refund amount string. Its visibility is set separately, from
        // debugMode.
        if ((dirtyFlags & 0x60010L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.canRefundAmountText, canRefundAmountWithSymbol);
        }
        if ((dirtyFlags & 0x60008L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.goodsNameText, viewModelGoodsNameGetValue);
        }
        if ((dirtyFlags & 0x60400L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.createTimeText, viewModelCreateTimeGetValue);
        }
        if ((dirtyFlags & 0x62000L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.payTimeText, viewModelPayTimeGetValue);
        }
        // The mask 0x60041 matches the one refundingProgressViewGONEViewVISIBLE was computed
        // under, so the bar is updated only when that value is current.
        if ((dirtyFlags & 0x60041L) != 0) {
            // api target 1

            this.refundingProgress.setVisibility(refundingProgressViewGONEViewVISIBLE);
        }
        // The loading bar and the query button label change together: while loading, the bar is
        // VISIBLE and the button label is empty.
        if ((dirtyFlags & 0x60004L) != 0) {
            // api target 1

            this.loadingProgress.setVisibility(viewModelLoadingViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.queryButton, queryButtonTextValue);
        }
        // A null noOrderInfo leaves this view GONE, because safeUnbox gave false.
        if ((dirtyFlags & 0x64000L) != 0) {
            // api target 1

            this.noOrderInfoText.setVisibility(viewModelNoOrderInfoViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x68000L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.errorMsgText, viewModelErrorMsgGetValue);
        }
        // This narrower mask than the 0x60880 used for the read means an amount change alone does
        // not rewrite the order id text.
        if ((dirtyFlags & 0x60080L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.orderIdText, viewModelOrderIdGetValue);
        }
        // Plain text for tradeNoText, written when tradeNo, the model or everything is dirty.
        if ((dirtyFlags & 0x70000L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.tradeNoText, viewModelTradeNoGetValue);
        }
        // The currency-prefixed amount string. Its null check affects only the order id label's
        // visibility, not this text.
        if ((dirtyFlags & 0x60800L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.amountText, amountWithSymbol);
        }
        // Uses the same mask 0x60244 under which queryButtonEnabled was fully derived, so a partly
        // evaluated value is never written.
        if ((dirtyFlags & 0x60244L) != 0) {
            // api target 1

            this.queryButton.setEnabled(queryButtonEnabled);
        }
        // The refund button is VISIBLE only when canRefund is true; a null value or a missing
        // model hides it.
        if ((dirtyFlags & 0x60001L) != 0) {
            // api target 1

            this.refundButton.setVisibility(viewModelCanRefundViewVISIBLEViewGONE);
        }
        // The empty label while refunding sits beside the refunding progress bar, which is shown
        // only when refunding and canRefund are both true.
        if ((dirtyFlags & 0x60040L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.refundButton, refundButtonTextValue);
        }
    }
}

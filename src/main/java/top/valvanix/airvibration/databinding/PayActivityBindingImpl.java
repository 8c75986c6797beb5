/*
 * Connects a PayViewModel to the pay_activity layout: the loading flag drives the ProgressBar's
 * visibility, and the goods list drives tvPay's visibility. setViewModel and the two LiveData
 * callbacks OR bits into mDirtyFlags (0x1 loading, 0x2 goods, 0x4 view model), and invalidateAll
 * sets 0x8. executeBindings copies and clears the mask under the lock, re-reads the LiveData whose
 * masks match, refreshes their observer slots and applies visibility. Bits 0x10 to 0x200 only
 * record branch outcomes in the local copy.
 */
package top.valvanix.airvibration.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import top.valvanix.airvibration.BR;
import top.valvanix.airvibration.R;

public class PayActivityBindingImpl extends PayActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 6 hold views reached only by id. Slot 0 is the root, slot 1 the ProgressBar
        // and slot 2 tvPay; these are the views the bindings write to.
        sViewsWithIds.put(R.id.webView, 3);
        sViewsWithIds.put(R.id.ivBack, 4);
        sViewsWithIds.put(R.id.tvTip, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;

    public PayActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array size, one more than the highest slot (6).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PayActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 2 LiveData slots, 0 for loading and 1 for goods, matching onFieldChange and
        // updateLiveDataRegistration.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (cn.wandersnail.widget.textview.RoundTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.webkit.WebView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        // tvPay is a public field of the parent but is also written by executeBindings, so its tag
        // is cleared like the private views.
        this.tvPay.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in both masks 0xd and 0xe, so one invalidation re-evaluates both
                // visibilities.
                mDirtyFlags = 0x8L;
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
        // BR.viewModel is routed to setViewModel and is the id it announces. Other ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((top.valvanix.airvibration.ui.pay.PayViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable top.valvanix.airvibration.ui.pay.PayViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 also lies in 0xd and 0xe. With a null view model, loading and goods both read as
            // null, so the ProgressBar and tvPay both become GONE.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each cast trusts the slot order set in executeBindings: 0 loading, 1 goods.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelGoods((androidx.lifecycle.MutableLiveData<java.util.List<galbedex.lib.entity.AppGoods>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Fires when the LiveData emits; changing the held list in place emits nothing, so tvPay keeps
     * its old visibility.
     */
    private boolean onChangeViewModelGoods(androidx.lifecycle.MutableLiveData<java.util.List<galbedex.lib.entity.AppGoods>> ViewModelGoods, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock lets a change during the pass set a new bit and
            // schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValueViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLoading = null;
        java.lang.Boolean viewModelLoadingGetValue = null;
        int viewModelGoodsGetValueBooleanTrueViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.util.List<galbedex.lib.entity.AppGoods>> viewModelGoods = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = false;
        java.util.List<galbedex.lib.entity.AppGoods> viewModelGoodsGetValue = null;
        // The field is read once, so the whole pass uses a single view model.
        top.valvanix.airvibration.ui.pay.PayViewModel viewModel = this.viewModel;
        boolean viewModelGoodsGetValueIsEmpty = false;
        boolean viewModelGoodsGetValueBooleanTrue = false;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd = 0x8 | 0x4 | 0x1: loading is re-read on invalidation, on a new view model or on
            // a loading change, but not on a goods change.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.getLoading();
                    }
                    updateLiveDataRegistration(0, viewModelLoading);


                    // safeUnbox then maps a null Boolean to false, so an unset loading value hides
                    // the ProgressBar.
                    if (viewModelLoading != null) {
                        // read viewModel.loading.getValue()
                        viewModelLoadingGetValue = viewModelLoading.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loading.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoadingGetValue);
                if((dirtyFlags & 0xdL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue) {
                            // Branch bits 0x80 and 0x40 go only into the local copy and are not
                            // written back to mDirtyFlags.
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.loading.getValue()) ? View.VISIBLE : View.GONE
                    androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValueViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0xe = 0x8 | 0x4 | 0x2 selects the goods work.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.goods
                        viewModelGoods = viewModel.getGoods();
                    }
                    updateLiveDataRegistration(1, viewModelGoods);


                    if (viewModelGoods != null) {
                        // read viewModel.goods.getValue()
                        viewModelGoodsGetValue = viewModelGoods.getValue();
                    }


                    // read viewModel.goods.getValue() == null
                    viewModelGoodsGetValueBooleanTrue = (viewModelGoodsGetValue) == (null);
                // Records the null test in bits 0x20 or 0x10 of the local copy only.
                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelGoodsGetValueBooleanTrue) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // The null test comes first, so isEmpty is never called on a null list. For
                // example, null gives true, an empty list gives true, and a list of three items
                // gives false.
                if((dirtyFlags & 0xeL) != 0) {

                        // read (viewModel.goods.getValue() == null) ? (true) : (viewModel.goods.getValue().isEmpty())
                        viewModelGoodsGetValueIsEmpty = ((viewModelGoodsGetValueBooleanTrue) ? (true) : (viewModelGoodsGetValue.isEmpty()));
                }
            }
        }
        // This block sits outside the read block, but its mask 0xe lies inside 0xf, so the
        // emptiness result is always computed before it runs.
        if ((dirtyFlags & 0xeL) != 0) {
                if((dirtyFlags & 0xeL) != 0) {
                    // Bits 0x200 and 0x100 mark the empty and non-empty branches in the local copy
                    // only.
                    if(viewModelGoodsGetValueIsEmpty) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                // read (viewModel.goods.getValue() == null) ? (true) : (viewModel.goods.getValue().isEmpty()) ? View.GONE : View.VISIBLE
                viewModelGoodsGetValueBooleanTrueViewGONEViewVISIBLE = ((viewModelGoodsGetValueIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The ProgressBar follows loading: true shows it, and false or null takes it out of
            // layout with GONE.
            this.mboundView1.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValueViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // An empty or missing list hides tvPay with GONE; a list with any item shows it.
            this.tvPay.setVisibility(viewModelGoodsGetValueBooleanTrueViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

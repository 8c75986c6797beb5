/*
 * Concrete binding for the pay method row. Each setter stores its variable, ORs one dirty bit and
 * requests a rebind. executeBindings later takes and clears the whole flag word under the lock and
 * updates only the views whose inputs changed. The constructor maps the layout's views into a
 * four-slot array, clears the root's tag, registers itself on the root and invalidates everything,
 * so the first pass sets all three views.
 */
package com.github.dormedor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.dormedor.BR;
import com.github.dormedor.R;

/**
 * Dirty bits: 0x1 payMethod, 0x2 recommendPayMethod, 0x4 selectedPayMethod, 0x8 full invalidate.
 */
public class PayMethodItemBindingImpl extends PayMethodItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The values are indexes into the four-slot bindings array built by mapBindings; the
        // private constructor casts bindings[1] to [3] by these numbers, so both must change
        // together.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root LinearLayout (found by its layout tag).
        sViewsWithIds.put(R.id.tvName, 1);
        sViewsWithIds.put(R.id.tvRecommend, 2);
        sViewsWithIds.put(R.id.rbChecked, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PayMethodItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PayMethodItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in rbChecked, tvName, tvRecommend order, which is slots 3, 1, 2 rather than
        // slot order.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can later be retrieved from that view.
        setRootTag(root);
        // Sets 0x8, so the first executeBindings updates all three views even when no variable was
        // set; with all variables null, each unboxes to 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: 0x8 on its own already matches every mask in
                // executeBindings.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts as all ones, so a pending rebind is reported from construction
            // on.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids of variables not in this layout return false, e.g. BR.agree (1); a value that is not
        // an Integer throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.payMethod == variableId) {
            setPayMethod((java.lang.Integer) variable);
        }
        else if (BR.recommendPayMethod == variableId) {
            setRecommendPayMethod((java.lang.Integer) variable);
        }
        else if (BR.selectedPayMethod == variableId) {
            setSelectedPayMethod((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPayMethod(@Nullable java.lang.Integer PayMethod) {
        this.mPayMethod = PayMethod;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding are notified first; requestRebind then schedules
        // executeBindings rather than running it at once.
        notifyPropertyChanged(BR.payMethod);
        super.requestRebind();
    }

    @Override
    public void setRecommendPayMethod(@Nullable java.lang.Integer RecommendPayMethod) {
        this.mRecommendPayMethod = RecommendPayMethod;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.recommendPayMethod);
        super.requestRebind();
    }

    @Override
    public void setSelectedPayMethod(@Nullable java.lang.Integer SelectedPayMethod) {
        this.mSelectedPayMethod = SelectedPayMethod;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.selectedPayMethod);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // None of the variables is observable, so no field change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during binding sets a
            // fresh bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // safeUnbox turns null into 0, so an unset payMethod gets the first label.
        int payMethod = androidx.databinding.ViewDataBinding.safeUnbox(mPayMethod);
        // 0x9 is the payMethod bit 0x1 plus the full-invalidate bit 0x8; if only
        // setSelectedPayMethod was called, flags are 0x4 and only the third block runs.
        if ((dirtyFlags & 0x9L) != 0) {
            // android:text="@{payMethod == 0 ? `支付宝` : `微信支付`}"
            this.tvName.setText(payMethod == 0 ? "支付宝" : "微信支付");
        }
        // 0xb is 0x1, 0x2 and 0x8, since visibility depends on both payMethod and
        // recommendPayMethod; e.g. payMethod 1 with recommendPayMethod null compares 1 with 0 and
        // gives GONE.
        if ((dirtyFlags & 0xbL) != 0) {
            // android:visibility="@{payMethod == recommendPayMethod ? View.VISIBLE : View.GONE}"
            this.tvRecommend.setVisibility(payMethod == androidx.databinding.ViewDataBinding.safeUnbox(mRecommendPayMethod)
                    ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        // 0xd is 0x1, 0x4 and 0x8: the check state is recomputed when payMethod or
        // selectedPayMethod changes, or on full invalidate.
        if ((dirtyFlags & 0xdL) != 0) {
            // android:checked="@{payMethod == selectedPayMethod}"
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbChecked,
                    payMethod == androidx.databinding.ViewDataBinding.safeUnbox(mSelectedPayMethod));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

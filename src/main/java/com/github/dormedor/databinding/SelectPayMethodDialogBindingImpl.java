/*
 * Looks up the dialog's views once and keeps a bit mask of which variables changed, then applies
 * both layout expressions on the next rebind. Each setter stores its value, sets its bit under the
 * object's lock, notifies observers and requests a rebind. executeBindings later takes and clears
 * the mask under the same lock and updates only the views whose bits are set. The constructor
 * starts with a full invalidate, so the first pass writes both views.
 */
package com.github.dormedor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.dormedor.BR;
import com.github.dormedor.R;

/**
 * Dirty bits: 0x1 showAgree, 0x2 agree, 0x4 full invalidate.
 */
public class SelectPayMethodDialogBindingImpl extends SelectPayMethodDialogBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each index here must match the slot that the private constructor casts from the bindings
        // array.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root LinearLayout (found by its layout tag).
        sViewsWithIds.put(R.id.btnClose, 1);
        sViewsWithIds.put(R.id.payMethodContainer, 2);
        sViewsWithIds.put(R.id.layoutAgree, 3);
        sViewsWithIds.put(R.id.ivAgree, 4);
        sViewsWithIds.put(R.id.tvAgreement, 5);
        sViewsWithIds.put(R.id.btnPay, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SelectPayMethodDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus the six views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SelectPayMethodDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero local fields: no observable objects are watched, so onFieldChange has
        // nothing to handle and returns false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag once the views are mapped; setRootTag then ties this binding to
        // the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing any pending bits with 0x4, which both masks
                // in executeBindings test.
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
        if (BR.showAgree == variableId) {
            // The cast accepts only a Boolean. A null showAgree fails when it is unboxed into the
            // primitive parameter, while a null agree is passed through.
            setShowAgree((java.lang.Boolean) variable);
        }
        else if (BR.agree == variableId) {
            setAgree((java.lang.Boolean) variable);
        }
        else {
            // Returning false tells the caller this id names no variable of this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowAgree(boolean ShowAgree) {
        this.mShowAgree = ShowAgree;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.showAgree);
        super.requestRebind();
    }

    @Override
    public void setAgree(@Nullable java.lang.Boolean Agree) {
        this.mAgree = Agree;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.agree);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared in one locked step, so a setter that runs during
            // binding sets fresh bits for the next pass and those bits are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x5 is the showAgree bit plus the full-invalidate bit. After only setAgree, the mask is
        // 0x2, and 0x2 & 0x5 = 0, so the row's visibility is left alone.
        if ((dirtyFlags & 0x5L) != 0) {
            // android:visibility="@{showAgree ? View.VISIBLE : View.GONE}"
            this.layoutAgree.setVisibility(mShowAgree ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        // 0x6 is the agree bit plus the full-invalidate bit. A null agree unboxes to false and
        // shows the unchecked drawable.
        if ((dirtyFlags & 0x6L) != 0) {
            // android:src="@{safeUnbox(agree) ? checkbox_on : checkbox_off}"
            this.ivAgree.setImageResource(androidx.databinding.ViewDataBinding.safeUnbox(mAgree)
                    ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

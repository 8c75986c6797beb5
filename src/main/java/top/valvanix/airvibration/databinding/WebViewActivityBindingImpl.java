/*
 * Concrete binding for web_view_activity that maps the layout into a four-slot array and passes
 * the slots to the parent's fields. Slot 0 is the root, slot 1 the included title_bar, slot 2 the
 * WebView and slot 3 the ProgressBar. Dirty flags record whether a rebind is pending. Rebinding
 * only runs the included title bar's bindings.
 */
package top.valvanix.airvibration.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import top.valvanix.airvibration.BR;

public class WebViewActivityBindingImpl extends WebViewActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 4 is the slot count. The include lives under the view at index 0, the root, and is
        // placed in slot 1 with layout title_bar.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"title_bar"},
            new int[] {1},
            new int[] {top.valvanix.airvibration.R.layout.title_bar});
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the indices the private constructor reads: bindings[2] is
        // the WebView and bindings[3] is the ProgressBar.
        sViewsWithIds.put(top.valvanix.airvibration.R.id.webView, 2);
        sViewsWithIds.put(top.valvanix.airvibration.R.id.progressBar, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public WebViewActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an Object[4] from the two static tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private WebViewActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the local field count: titleBar is observed as local field 0, which is the case
        // onFieldChange handles.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[3]
            , (top.valvanix.airvibration.databinding.TitleBarBinding) bindings[1]
            , (android.webkit.WebView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers titleBar as a child of this binding.
        setContainedBinding(this.titleBar);
        setRootTag(root);
        // Marks everything dirty so the first pending-binding pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns flag 1 (0x2) rather than OR-ing it, which also clears flag 0. The nested
                // binding is then invalidated, so both rebind.
                mDirtyFlags = 0x2L;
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
        // A pending rebind in the included title bar also counts as pending here.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included title bar the same lifecycle owner as this binding.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((top.valvanix.airvibration.databinding.TitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(top.valvanix.airvibration.databinding.TitleBarBinding TitleBar, int fieldId) {
        // Only a BR._all change sets flag 0. Any other fieldId returns false and leaves the flags
        // unchanged.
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
        synchronized(this) {
            // Clears the flags under the lock before running the included binding's pending work.
            mDirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): any variable or PLD entry was set.
    flag mapping end*/
}

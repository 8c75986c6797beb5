/*
 * Writes a permission row's title, description and grant state to its TextViews. setItem and
 * setAllowed store a value, set the one dirty bit, notify listeners and request a rebind.
 * executeBindings then clears the bit and rewrites all three texts. The dirty flags are read and
 * written under the object's lock by the setters, hasPendingBindings and executeBindings.
 */
package galbedex.lib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import galbedex.lib.BR;
import galbedex.lib.R;
import galbedex.lib.entity.PermissionItem;

/**
 * Writes the permission's title and description and its grant state ("已授权" / "未授权").
 */
public class PermissionItemBindingImpl extends PermissionItemBinding {
    /**
     * Assigns slots 1 to 5 to the name, description, state, arrow and divider ids; slot 0 is the
     * root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.name, 1);
        sViewsWithIds.put(R.id.description, 2);
        sViewsWithIds.put(R.id.state, 3);
        sViewsWithIds.put(R.id.arrow, 4);
        sViewsWithIds.put(R.id.divider, 5);
    }

    /**
     * Starts with every bit set, so the binding counts as pending before the constructor's
     * invalidateAll narrows it to bit 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PermissionItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private PermissionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in the base constructor's order: arrow 4, description 2, divider 5,
        // name 1, state 3, matching sViewsWithIds.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (View) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a first bind, so empty texts are written even if
        // no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.item == variableId) {
            setItem((PermissionItem) variable);
        } else if (BR.allowed == variableId) {
            setAllowed((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setItem(@Nullable PermissionItem item) {
        this.mItem = item;
        synchronized(this) {
            // Both variables share bit 0x1, so a change to either one reruns the whole of
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public void setAllowed(@Nullable Boolean allowed) {
        this.mAllowed = allowed;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.allowed);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the values are read, so a setter that runs during the
            // bind sets the bit again and causes another pass.
            mDirtyFlags = 0;
        }
        PermissionItem item = mItem;
        // A null item sets null on name and description, which TextView shows as empty.
        name.setText(item == null ? null : item.getTitle());
        description.setText(item == null ? null : item.getDescription());
        // safeUnbox turns null into false, so mAllowed of null or FALSE shows the second string
        // and only TRUE shows the first.
        state.setText(safeUnbox(mAllowed) ? "已授权" : "未授权");
    }
}

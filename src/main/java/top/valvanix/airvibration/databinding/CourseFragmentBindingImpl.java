/*
 * Concrete binding for course_fragment that has no variables and observes nothing; it only maps
 * the layout's views into the base class fields. mapBindings fills fourteen slots by view id, slot
 * 0 being the ScrollView root, and the constructor passes them to the superclass in its
 * alphabetical parameter order. Its dirty flag has a single bit that invalidateAll sets and
 * executeBindings clears without touching any view.
 */
package top.valvanix.airvibration.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import top.valvanix.airvibration.R;

public class CourseFragmentBindingImpl extends CourseFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to the slot it will fill: adContainer to 1, then the text views to 2
        // through 13, leaving slot 0 for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.adContainer, 1);
        sViewsWithIds.put(R.id.tvFoot, 2);
        sViewsWithIds.put(R.id.tvLeg, 3);
        sViewsWithIds.put(R.id.tvBackThigh, 4);
        sViewsWithIds.put(R.id.tvFrontThigh, 5);
        sViewsWithIds.put(R.id.tvKnee, 6);
        sViewsWithIds.put(R.id.tvLowerBack, 7);
        sViewsWithIds.put(R.id.tvBack, 8);
        sViewsWithIds.put(R.id.tvAbdomen, 9);
        sViewsWithIds.put(R.id.tvHandBiceps, 10);
        sViewsWithIds.put(R.id.tvHandTriceps, 11);
        sViewsWithIds.put(R.id.tvHand, 12);
        sViewsWithIds.put(R.id.tvNeck, 13);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * All bits are set at start so hasPendingBindings reports true until the first pass; the
     * single meaningful bit is 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    public CourseFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private CourseFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields, which is why onFieldChange always returns false. The casts pick
        // slots by the numbers above, for example tvAbdomen from slot 9 and tvNeck from slot 13.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables declared, every id is reported as set without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass just clears the flag, making hasPendingBindings false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

/*
 * Shows or hides the banner and the single image from two LiveData values of the view model.
 * executeBindings registers show in local field 0 and app in local field 1. When either value
 * changes, onFieldChange marks the binding dirty and the base class reruns the bind. The
 * visibility rules live entirely in executeBindings.
 */
package galbedex.lib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import galbedex.lib.BR;
import galbedex.lib.R;
import galbedex.lib.entity.RecommendApp;
import galbedex.lib.ui.recommendapp.RecommendAppViewModel;

/**
 * Shows the banner (several apps) or the single image (viewModel.app) once viewModel.show is true;
 * both stay hidden until then. Local fields: 0 = viewModel.show, 1 = viewModel.app.
 */
public class RecommendAppFragmentBindingImpl extends RecommendAppFragmentBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.banner, 1);
        sViewsWithIds.put(R.id.image, 2);
        sViewsWithIds.put(R.id.close, 3);
    }

    private long mDirtyFlags = 0xffffffffffffffffL;

    public RecommendAppFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private RecommendAppFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 local fields, one for each LiveData observed in executeBindings.
        super(bindingComponent, root, 2
            , (com.youth.banner.Banner) bindings[1]
            , (View) bindings[3]
            , (android.widget.ImageView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((RecommendAppViewModel) variable);
            // Accepts only BR.viewModel. A value of another type throws ClassCastException at the
            // cast.
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable RecommendAppViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // LiveData listeners report changes with BR._all. Returning true makes the base class
        // schedule a rebind, and any other field id is ignored.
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
            mDirtyFlags = 0;
        }
        RecommendAppViewModel viewModel = mViewModel;
        LiveData<Boolean> show = viewModel == null ? null : viewModel.getShow();
        LiveData<RecommendApp> app = viewModel == null ? null : viewModel.getApp();
        // Registering again swaps observation to the model's current LiveData, and a null argument
        // drops the old one. Updates arrive only after a lifecycle owner is set on the binding.
        updateLiveDataRegistration(0, show);
        updateLiveDataRegistration(1, app);
        // Worked cases: show true with app set shows only the image; show true with app null shows
        // only the banner; show false, null or no view model hides both.
        boolean shown = show != null && safeUnbox(show.getValue());
        boolean single = app != null && app.getValue() != null;
        banner.setVisibility(shown && !single ? View.VISIBLE : View.GONE);
        image.setVisibility(shown && single ? View.VISIBLE : View.GONE);
    }
}

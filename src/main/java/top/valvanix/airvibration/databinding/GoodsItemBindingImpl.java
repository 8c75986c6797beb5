/*
 * Fills one goods row from an AppGoods value. It sets the name, current price and origin price
 * texts, switches two views by the checked flag and one by the recommend flag. setGoods stores the
 * value, sets dirty bit 0x1 and schedules a rebind, while invalidateAll sets bit 0x2.
 * executeBindings copies and clears the bits under the lock, then rewrites every bound view when
 * either bit is set. The goods object itself is not observed, so changes to its fields appear only
 * after setGoods or invalidateAll is called again.
 */
package top.valvanix.airvibration.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import top.valvanix.airvibration.BR;
import top.valvanix.airvibration.R;

public class GoodsItemBindingImpl extends GoodsItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only layoutPrice has no expression and is found by id. The other bound views come from
        // layout tags, which gives eight slots in all.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layoutPrice, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final cn.wandersnail.widget.textview.RoundTextView mboundView1;
    @NonNull
    private final cn.wandersnail.widget.textview.RoundTextView mboundView2;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView3;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView5;

    public GoodsItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private GoodsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With a local field count of 0, nothing is registered for observation, so onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (cn.wandersnail.widget.textview.RoundTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (cn.wandersnail.widget.textview.RoundTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        // tvName (slot 4) and tvOriginPrice (slot 6) are bound views held by the superclass, so
        // their tags are cleared like the private ones.
        this.tvName.setTag(null);
        this.tvOriginPrice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 on its own is enough to make executeBindings rewrite every view.
                mDirtyFlags = 0x2L;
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
        // BR.goods is the id passed to notifyPropertyChanged in setGoods. Any other id is
        // refused with false.
        if (BR.goods == variableId) {
            setGoods((galbedex.lib.entity.AppGoods) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGoods(@Nullable galbedex.lib.entity.AppGoods Goods) {
        this.mGoods = Goods;
        // The bit is set under the lock because executeBindings reads and clears it under the same
        // lock. notifyPropertyChanged then tells this binding's listeners that goods changed.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.goods);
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
            // The flags are copied and cleared in one locked step, so a setGoods during the pass
            // sets a fresh bit and leads to another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean goodsRecommend = false;
        java.lang.String goodsOriginPrice = null;
        java.lang.String goodsName = null;
        int goodsRecommendViewVISIBLEViewGONE = 0;
        java.lang.String goodsNowPrice = null;
        boolean goodsChecked = false;
        int goodsCheckedViewGONEViewVISIBLE = 0;
        int goodsCheckedViewVISIBLEViewGONE = 0;
        galbedex.lib.entity.AppGoods goods = mGoods;
        java.lang.String originPriceText = null;

        // Mask 0x3 covers both the goods bit and the invalidate bit. When goods is null, the reads
        // are skipped and the defaults stay: null texts and both booleans false.
        if ((dirtyFlags & 0x3L) != 0) {
                if (goods != null) {
                    // read goods.originPrice
                    goodsOriginPrice = goods.getOriginPrice();
                    // read goods.recommend
                    goodsRecommend = goods.getRecommend();
                    // read goods.name
                    goodsName = goods.getName();
                    // read goods.checked
                    goodsChecked = goods.getChecked();
                    // read goods.nowPrice
                    goodsNowPrice = goods.getNowPrice();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(goodsRecommend) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(goodsChecked) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x40L;
                }
            }
            // Puts a fixed character in front of the price. When there are no goods, string
            // concatenation gives that character followed by "null".
            originPriceText = "\u00a5" + goodsOriginPrice;
            // GONE hides the view so that it also takes no space when the item is not recommended.
            goodsRecommendViewVISIBLEViewGONE = goodsRecommend ? android.view.View.VISIBLE : android.view.View.GONE;
            // These two values are opposite. When checked is true, mboundView1 is GONE and
            // mboundView2 is VISIBLE, and when it is false the two swap, so exactly one of them
            // shows.
            goodsCheckedViewGONEViewVISIBLE = goodsChecked ? android.view.View.GONE : android.view.View.VISIBLE;
            goodsCheckedViewVISIBLEViewGONE = goodsChecked ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // The same mask guards the writes, so the views are touched only on a pass triggered by
        // setGoods or invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setVisibility(goodsCheckedViewGONEViewVISIBLE);
            this.mboundView2.setVisibility(goodsCheckedViewVISIBLEViewGONE);
            this.mboundView3.setVisibility(goodsRecommendViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.mboundView5, goodsNowPrice);
            TextViewBindingAdapter.setText(this.tvName, goodsName);
            TextViewBindingAdapter.setText(this.tvOriginPrice, originPriceText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): goods
        flag 1 (0x2L): null
    flag mapping end*/
}

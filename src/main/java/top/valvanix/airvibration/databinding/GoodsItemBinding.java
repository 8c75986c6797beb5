/*
 * Declares typed handles for three views of the goods_item layout and the AppGoods variable, and
 * leaves setGoods to a concrete subclass. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with the goods_item layout id and casts the result to
 * this type. The overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package top.valvanix.airvibration.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;

import galbedex.lib.entity.AppGoods;

public abstract class GoodsItemBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final LinearLayout layoutPrice;
    @NonNull
    public final AppCompatTextView tvName;
    @NonNull
    public final AppCompatTextView tvOriginPrice;
    // variables
    @Bindable
    protected AppGoods mGoods;

    /**
     * The views arrive already resolved by the subclass; _localFieldCount is how many observables
     * that subclass tracks.
     */
    protected GoodsItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout layoutPrice
        , AppCompatTextView tvName
        , AppCompatTextView tvOriginPrice
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutPrice = layoutPrice;
        this.tvName = tvName;
        this.tvOriginPrice = tvOriginPrice;
    }
    /**
     * Implementations store the value, mark it dirty and schedule a rebind.
     */
    public abstract void setGoods(@Nullable galbedex.lib.entity.AppGoods Goods);
    @Nullable
    public galbedex.lib.entity.AppGoods getGoods() {
        return mGoods;
    }

    @NonNull
    public static GoodsItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static GoodsItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated row is added to root; root also supplies layout
        // params when it is not null.
        return (GoodsItemBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, top.valvanix.airvibration.R.layout.goods_item, root, attachToRoot, component);
    }
    @NonNull
    public static GoodsItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static GoodsItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the layout params declared on the XML root are not applied.
        return (GoodsItemBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, top.valvanix.airvibration.R.layout.goods_item, null, false, component);
    }
    public static GoodsItemBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static GoodsItemBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Expects a view that was inflated from goods_item.
        return (GoodsItemBinding) androidx.databinding.ViewDataBinding.bind(component, view, top.valvanix.airvibration.R.layout.goods_item);
    }
}

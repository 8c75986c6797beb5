/*
 * Abstract base of the pay method row binding: it holds the three child views and the three
 * nullable Integer variables, while the setters and view updates live in PayMethodItemBindingImpl.
 * The static inflate and bind methods go through ViewDataBinding with the default component, which
 * asks the registered mapper for R.layout.pay_method_item and gets the concrete class back.
 */
package com.github.dormedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.dormedor.R;

/**
 * Binding for R.layout.pay_method_item: one pay method row (0 Alipay, 1 WeChat Pay), marked when it
 * equals recommendPayMethod, checked when it equals selectedPayMethod.
 */
public abstract class PayMethodItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatRadioButton rbChecked;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvRecommend;

  /**
   * Boxed so it can be null; the Impl unboxes with safeUnbox, so a null payMethod reads as 0.
   */
  @Bindable
  protected Integer mPayMethod;

  @Bindable
  protected Integer mRecommendPayMethod;

  @Bindable
  protected Integer mSelectedPayMethod;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the Impl passes 0.
   */
  protected PayMethodItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatRadioButton rbChecked, AppCompatTextView tvName, AppCompatTextView tvRecommend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rbChecked = rbChecked;
    this.tvName = tvName;
    this.tvRecommend = tvRecommend;
  }

  /**
   * Abstract so the Impl can also set its dirty bit and request a rebind; the getters only read
   * the protected field.
   */
  public abstract void setPayMethod(@Nullable Integer payMethod);

  @Nullable
  public Integer getPayMethod() {
    return mPayMethod;
  }

  public abstract void setRecommendPayMethod(@Nullable Integer recommendPayMethod);

  @Nullable
  public Integer getRecommendPayMethod() {
    return mRecommendPayMethod;
  }

  public abstract void setSelectedPayMethod(@Nullable Integer selectedPayMethod);

  @Nullable
  public Integer getSelectedPayMethod() {
    return mSelectedPayMethod;
  }

  @NonNull
  public static PayMethodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The cast holds because the module mapper builds a PayMethodItemBindingImpl for this layout
    // when the root tag matches.
    return (PayMethodItemBinding) inflateInternal(inflater, R.layout.pay_method_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PayMethodItemBinding inflate(@NonNull LayoutInflater inflater) {
    return (PayMethodItemBinding) inflateInternal(inflater, R.layout.pay_method_item, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static PayMethodItemBinding bind(@NonNull View view) {
    // Binds an already inflated view; a root tag other than the expected one makes the mapper
    // throw IllegalArgumentException.
    return (PayMethodItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pay_method_item);
  }
}

/*
 * Declares the typed view fields and the two bindable variables of the pay-method dialog layout,
 * plus static helpers that inflate or bind that layout. The subclass passes in the views it has
 * looked up, and the constructor assigns them once to final fields. The setters are abstract so
 * the subclass can mark what changed and schedule a rebind; the getters only read the protected
 * fields that those setters write.
 */
package com.github.dormedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.dormedor.R;

/**
 * Binding for R.layout.select_pay_method_dialog: the views with ids, and the variables showAgree
 * (agreement row shown) and agree (agreement ticked).
 */
public abstract class SelectPayMethodDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final AppCompatTextView btnPay;

  @NonNull
  public final AppCompatImageView ivAgree;

  @NonNull
  public final LinearLayout layoutAgree;

  @NonNull
  public final LinearLayout payMethodContainer;

  @NonNull
  public final AppCompatTextView tvAgreement;

  /**
   * A primitive, so it reads false until setShowAgree is first called.
   */
  @Bindable
  protected boolean mShowAgree;

  /**
   * Boxed, so it can hold null; the implementation unboxes null as false when it picks the
   * checkbox image.
   */
  @Bindable
  protected Boolean mAgree;

  protected SelectPayMethodDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView btnClose, AppCompatTextView btnPay, AppCompatImageView ivAgree,
      LinearLayout layoutAgree, LinearLayout payMethodContainer, AppCompatTextView tvAgreement) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnPay = btnPay;
    this.ivAgree = ivAgree;
    this.layoutAgree = layoutAgree;
    this.payMethodContainer = payMethodContainer;
    this.tvAgreement = tvAgreement;
  }

  public abstract void setShowAgree(boolean showAgree);

  public boolean getShowAgree() {
    return mShowAgree;
  }

  public abstract void setAgree(@Nullable Boolean agree);

  @Nullable
  public Boolean getAgree() {
    return mAgree;
  }

  @NonNull
  public static SelectPayMethodDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with the default component from DataBindingUtil. The cast depends on the registered
    // mapper returning this binding type for this layout id.
    return (SelectPayMethodDialogBinding) inflateInternal(inflater, R.layout.select_pay_method_dialog, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SelectPayMethodDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return (SelectPayMethodDialogBinding) inflateInternal(inflater, R.layout.select_pay_method_dialog, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view that is already inflated; that view must carry this layout's root tag, or the
   * mapper rejects it.
   */
  public static SelectPayMethodDialogBinding bind(@NonNull View view) {
    return (SelectPayMethodDialogBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.select_pay_method_dialog);
  }
}

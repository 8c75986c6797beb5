/*
 * Declares the data-binding type for the bind_phone_activity layout. It exposes the phone and code
 * input fields, two divider views, the tvBind button and the included title bar as its own
 * TitleBarBinding, plus the BindPhoneViewModel variable. The class is abstract and leaves
 * setViewModel and the binding logic to a subclass. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with the bind_phone_activity layout id and, unless a component
 * is given, the default binding component. bind builds the binding for an already inflated view
 * through the same library code.
 */
package top.valvanix.airvibration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.widget.textview.RoundTextView;

import top.valvanix.airvibration.R;
import top.valvanix.airvibration.ui.login.BindPhoneViewModel;

public abstract class BindPhoneActivityBinding extends ViewDataBinding {
  @NonNull
  public final View codeDivider;

  @NonNull
  public final AppCompatEditText codeEdit;

  @NonNull
  public final AppCompatEditText phoneEdit;

  @NonNull
  public final View phoneDivider;

  @NonNull
  public final RoundTextView tvBind;

  @NonNull
  public final TitleBarBinding titleBar;

  /**
   * Stays null until setViewModel is called, and getViewModel returns whatever was last stored.
   */
  @Bindable
  protected BindPhoneViewModel mViewModel;

  /**
   * Arguments arrive in a different order from the fields, and etCode and etPhone are stored as
   * codeEdit and phoneEdit. A subclass must pass them by position exactly as listed here.
   */
  protected BindPhoneActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View codeDivider, AppCompatEditText etCode, AppCompatEditText etPhone, View phoneDivider,
      TitleBarBinding titleBar, RoundTextView tvBind) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeDivider = codeDivider;
    this.codeEdit = etCode;
    this.phoneEdit = etPhone;
    this.phoneDivider = phoneDivider;
    this.titleBar = titleBar;
    this.tvBind = tvBind;
  }

  public abstract void setViewModel(@Nullable BindPhoneViewModel viewModel);

  @Nullable
  public BindPhoneViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BindPhoneActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BindPhoneActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BindPhoneActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BindPhoneActivityBinding>inflateInternal(inflater, R.layout.bind_phone_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BindPhoneActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BindPhoneActivityBinding>inflateInternal(inflater, R.layout.bind_phone_activity, null, false, component);
  }

  public static BindPhoneActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BindPhoneActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library creating the binding class that belongs to
    // bind_phone_activity, whose layout id is passed here.
    return (BindPhoneActivityBinding)bind(component, view, R.layout.bind_phone_activity);
  }
}

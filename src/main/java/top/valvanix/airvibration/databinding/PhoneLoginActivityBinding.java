/*
 * Declares the typed handle for the phone_login_activity layout: two edit texts, two divider
 * views, a nested TitleBarBinding and a protected bindable PhoneLoginViewModel. The constructor
 * stores each reference once. The static bind and inflate methods supply DataBindingUtil's default
 * component when none is given and cast what ViewDataBinding returns for
 * R.layout.phone_login_activity.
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

import top.valvanix.airvibration.R;
import top.valvanix.airvibration.ui.login.PhoneLoginViewModel;

public abstract class PhoneLoginActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etPassword;

  @NonNull
  public final AppCompatEditText etPhone;

  /**
   * Typed only as View, since the layout needs nothing beyond a plain view here.
   */
  @NonNull
  public final View passwordDivider;

  @NonNull
  public final View phoneDivider;

  /**
   * Held as a TitleBarBinding rather than a View, so the title bar arrives with its own binding
   * object.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  /**
   * getViewModel returns this field, which stays null until a subclass's setViewModel stores a
   * value.
   */
  @Bindable
  protected PhoneLoginViewModel mViewModel;

  /**
   * _localFieldCount is passed to ViewDataBinding as the number of observable slots. The view and
   * binding references arrive already cast.
   */
  protected PhoneLoginActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText etPassword, AppCompatEditText etPhone, View passwordDivider, View phoneDivider,
      TitleBarBinding titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.passwordDivider = passwordDivider;
    this.phoneDivider = phoneDivider;
    this.titleBar = titleBar;
  }

  public abstract void setViewModel(@Nullable PhoneLoginViewModel viewModel);

  @Nullable
  public PhoneLoginViewModel getViewModel() {
    return mViewModel;
  }

  public static PhoneLoginActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PhoneLoginActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view as phone_login_activity. The cast expects the binding built
    // for that layout.
    return (PhoneLoginActivityBinding)bind(component, view, R.layout.phone_login_activity);
  }

  @NonNull
  public static PhoneLoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PhoneLoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot follow LayoutInflater rules. With true, the tree is added to root.
    // With false, root only supplies layout params.
    return (PhoneLoginActivityBinding)inflateInternal(inflater, R.layout.phone_login_activity, root, attachToRoot, component);
  }

  @NonNull
  public static PhoneLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PhoneLoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root view gets no parent layout params, and the caller
    // must attach it.
    return (PhoneLoginActivityBinding)inflateInternal(inflater, R.layout.phone_login_activity, null, false, component);
  }
}

/*
 * Declares the login screen's eight views as final fields and gives the static entry points that
 * create a binding for login_activity. Every inflate overload ends in inflateInternal and both
 * bind overloads in the base bind, each with R.layout.login_activity; the overloads without a
 * component pass DataBindingUtil's default one. Subclasses supply the views through the
 * constructor and implement the binding passes.
 */
package top.valvanix.airvibration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.widget.LinearLayout;

import top.valvanix.airvibration.R;

/**
 * Abstract data-binding base for login_activity (no variables).
 */
public abstract class LoginActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView btnPhoneLogin;

  @NonNull
  public final AppCompatTextView btnQqLogin;

  @NonNull
  public final AppCompatTextView btnWxLogin;

  @NonNull
  public final AppCompatCheckBox cbAgree;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final LinearLayout layoutAgree;

  @NonNull
  public final AppCompatTextView tvAgreement;

  @NonNull
  public final AppCompatTextView tvAppName;

  /**
   * Views arrive already found and are stored as given; _localFieldCount goes on to the base class
   * as the number of observed fields, which the login subclass sets to 0.
   */
  protected LoginActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView btnPhoneLogin, AppCompatTextView btnQqLogin, AppCompatTextView btnWxLogin,
      AppCompatCheckBox cbAgree, AppCompatImageView ivLogo, LinearLayout layoutAgree,
      AppCompatTextView tvAgreement, AppCompatTextView tvAppName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPhoneLogin = btnPhoneLogin;
    this.btnQqLogin = btnQqLogin;
    this.btnWxLogin = btnWxLogin;
    this.cbAgree = cbAgree;
    this.ivLogo = ivLogo;
    this.layoutAgree = layoutAgree;
    this.tvAgreement = tvAgreement;
    this.tvAppName = tvAppName;
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attachToRoot false, so the returned root stays detached until the
    // caller adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Lets the caller choose the parent and whether to attach, still using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LoginActivityBinding>inflateInternal(inflater, R.layout.login_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LoginActivityBinding>inflateInternal(inflater, R.layout.login_activity, null, false, component);
  }

  /**
   * The view must be the root of a login_activity layout; the base bind's result is cast to this
   * type.
   */
  public static LoginActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (LoginActivityBinding)bind(component, view, R.layout.login_activity);
  }
}

/*
 * Declares the data-binding type for the bind_activity layout. It exposes public fields for the
 * phone field, back icon, ad container and two round text views, plus the BindViewModel variable
 * the layout binds to. The class is abstract, and BindActivityBindingImpl supplies setViewModel
 * and the binding logic. Each inflate overload ends in ViewDataBinding.inflateInternal with the
 * bind_activity layout id and, unless a component is given, the default binding component. bind
 * hands an already inflated view to the library to build the concrete binding.
 */
package top.valvanix.airvibration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.widget.textview.RoundTextView;

import top.valvanix.airvibration.R;
import top.valvanix.airvibration.ui.share.BindViewModel;

public abstract class BindActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final AppCompatEditText phoneEdit;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RoundTextView phoneBg;

  @NonNull
  public final RoundTextView tvBind;

  /**
   * Holds the model last passed to setViewModel. It stays null until then, and getViewModel
   * returns it unchanged.
   */
  @Bindable
  protected BindViewModel mViewModel;

  /**
   * The etPhone argument is stored as phoneEdit. _localFieldCount tells the base class how many
   * observable fields the subclass tracks.
   */
  protected BindActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adContainer, AppCompatEditText etPhone, AppCompatImageView ivBack,
      RoundTextView phoneBg, RoundTextView tvBind) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.phoneEdit = etPhone;
    this.ivBack = ivBack;
    this.phoneBg = phoneBg;
    this.tvBind = tvBind;
  }

  public abstract void setViewModel(@Nullable BindViewModel viewModel);

  @Nullable
  public BindViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static BindActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BindActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BindActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BindActivityBinding>inflateInternal(inflater, R.layout.bind_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BindActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BindActivityBinding>inflateInternal(inflater, R.layout.bind_activity, null, false, component);
  }

  public static BindActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BindActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so the library can create the binding class that matches this view.
    return (BindActivityBinding)bind(component, view, R.layout.bind_activity);
  }
}

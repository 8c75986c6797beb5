/*
 * Declares the typed handle for the pay_activity layout. It holds five public final view
 * references, including a WebView and a RecyclerView, set once in the constructor, and a protected
 * bindable PayViewModel. Static bind and inflate methods fill in DataBindingUtil's default
 * component when none is given, then delegate to ViewDataBinding with R.layout.pay_activity and
 * cast the result.
 */
package top.valvanix.airvibration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.wandersnail.widget.textview.RoundTextView;

import top.valvanix.airvibration.R;
import top.valvanix.airvibration.ui.pay.PayViewModel;

public abstract class PayActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RoundTextView tvPay;

  @NonNull
  public final AppCompatTextView tvTip;

  @NonNull
  public final WebView webView;

  /**
   * Named viewModel rather than mViewModel. A subclass's setViewModel writes it, and getViewModel
   * returns null until then.
   */
  @Bindable
  protected PayViewModel viewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots the subclass will register.
   */
  protected PayActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivBack, RecyclerView recyclerView, RoundTextView tvPay,
      AppCompatTextView tvTip, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.tvPay = tvPay;
    this.tvTip = tvTip;
    this.webView = webView;
  }

  public abstract void setViewModel(@Nullable PayViewModel viewModel);

  @Nullable
  public PayViewModel getViewModel() {
    return viewModel;
  }

  public static PayActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PayActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view as pay_activity. The cast expects the binding built for that
    // layout.
    return (PayActivityBinding)bind(component, view, R.layout.pay_activity);
  }

  @NonNull
  public static PayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot follow LayoutInflater rules. With true, the tree is added to root.
    // With false, root only supplies layout params.
    return (PayActivityBinding)inflateInternal(inflater, R.layout.pay_activity, root, attachToRoot, component);
  }

  @NonNull
  public static PayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view's layout params are left unresolved, and the caller must
    // attach the view.
    return (PayActivityBinding)inflateInternal(inflater, R.layout.pay_activity, null, false, component);
  }
}

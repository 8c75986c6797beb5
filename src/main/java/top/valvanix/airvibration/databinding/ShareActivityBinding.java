/*
 * Declares the view handles and the view-model slot for the share_activity layout, plus static
 * factories that inflate that layout or attach to an existing view and return its binding. The
 * inflate and bind overloads without a component pass DataBindingUtil's default component to their
 * counterparts with one, which hand the layout id to ViewDataBinding. The concrete subclass
 * receives the found views in its constructor and implements setViewModel. The view fields are
 * final and set once, so they point at the same views for the life of the binding.
 */
package top.valvanix.airvibration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import top.valvanix.airvibration.R;
import top.valvanix.airvibration.ui.share.ShareViewModel;

public abstract class ShareActivityBinding extends ViewDataBinding {
  @NonNull
  public final DotsIndicator dotIndicator;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivModeShadow;

  @NonNull
  public final AppCompatImageView ivPlayOrStop;

  @NonNull
  public final ConstraintLayout remoteLayout;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final AppCompatTextView tvBeingCtrlTitle;

  @NonNull
  public final AppCompatTextView tvCurrentMode;

  @NonNull
  public final AppCompatTextView tvMode;

  @NonNull
  public final AppCompatTextView tvUnbind;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Read by getViewModel and written by the subclass's setViewModel, which also schedules the
   * views to be refreshed.
   */
  @Bindable
  protected ShareViewModel viewModel;

  /**
   * _localFieldCount is the number of observable values the subclass tracks; the view arguments
   * are stored in the order they are declared.
   */
  protected ShareActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DotsIndicator dotIndicator, AppCompatImageView ivBack, AppCompatImageView ivModeShadow,
      AppCompatImageView ivPlayOrStop, ConstraintLayout remoteLayout, ConstraintLayout titleBar,
      AppCompatTextView tvBeingCtrlTitle, AppCompatTextView tvCurrentMode, AppCompatTextView tvMode,
      AppCompatTextView tvUnbind, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dotIndicator = dotIndicator;
    this.ivBack = ivBack;
    this.ivModeShadow = ivModeShadow;
    this.ivPlayOrStop = ivPlayOrStop;
    this.remoteLayout = remoteLayout;
    this.titleBar = titleBar;
    this.tvBeingCtrlTitle = tvBeingCtrlTitle;
    this.tvCurrentMode = tvCurrentMode;
    this.tvMode = tvMode;
    this.tvUnbind = tvUnbind;
    this.viewPager = viewPager;
  }

  /**
   * Accepts null; the implementation stores the model, marks it dirty and requests a rebind.
   */
  public abstract void setViewModel(@Nullable ShareViewModel viewModel);

  @Nullable
  public ShareViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static ShareActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ShareActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShareActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated root unattached, so the caller
    // decides where it goes, for example as an activity's content view.
    return ViewDataBinding.<ShareActivityBinding>inflateInternal(inflater, R.layout.share_activity, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ShareActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShareActivityBinding>inflateInternal(inflater, R.layout.share_activity, root, attachToRoot, component);
  }

  public static ShareActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShareActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds against the share_activity layout id and casts the result to this type.
    return (ShareActivityBinding)bind(component, view, R.layout.share_activity);
  }
}

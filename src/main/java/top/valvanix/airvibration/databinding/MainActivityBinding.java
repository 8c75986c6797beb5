/*
 * Declares main_activity's views and the view model slot, and gives the static entry points that
 * build a binding for that layout. The fields hold views the subclass finds; mViewModel holds
 * whatever setViewModel last stored, and getViewModel reads it back, null until one is set.
 * inflate and bind use DataBindingUtil's default component with R.layout.main_activity.
 */
package top.valvanix.airvibration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import top.valvanix.airvibration.R;
import top.valvanix.airvibration.ui.main.MainViewModel;

/**
 * Abstract data-binding base for main_activity: the fragment container and the three bottom tabs,
 * with the MainViewModel variable (tabs call checkTab(i) and show checkedIndex as selected).
 */
public abstract class MainActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout tabBar;

  @NonNull
  public final View tabDivider;

  @NonNull
  public final AppCompatTextView tabHome;

  @NonNull
  public final AppCompatTextView tabCourse;

  @NonNull
  public final AppCompatTextView tabMine;

  /**
   * Bindable so observers of the binding can be told when it changes; the subclass's setViewModel
   * writes it and sends that notice.
   */
  @Bindable
  protected MainViewModel mViewModel;

  protected MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, ConstraintLayout contentLayout, LinearLayout tabBar, View tabDivider,
      AppCompatTextView tabHome, AppCompatTextView tabCourse, AppCompatTextView tabMine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.contentLayout = contentLayout;
    this.tabBar = tabBar;
    this.tabDivider = tabDivider;
    this.tabHome = tabHome;
    this.tabCourse = tabCourse;
    this.tabMine = tabMine;
  }

  /**
   * The subclass implements this and also flags the change, so the next binding pass re-reads
   * checkedIndex.
   */
  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and attachToRoot false: the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<MainActivityBinding>inflateInternal(inflater, R.layout.main_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MainActivityBinding bind(@NonNull View view) {
    // The view must be a root inflated from main_activity; the base result is cast to this type.
    return (MainActivityBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.main_activity);
  }
}

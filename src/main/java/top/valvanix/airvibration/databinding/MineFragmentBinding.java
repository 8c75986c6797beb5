/*
 * Declares the typed handle for the mine_fragment layout. It holds eleven public final view
 * references, which the constructor assigns once, and a bindable MineViewModel slot whose setter a
 * subclass must supply. Static bind and inflate entry points are also provided. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent() to the deprecated overloads.
 * Those call the ViewDataBinding helpers with R.layout.mine_fragment and cast the result to this
 * type.
 */
package top.valvanix.airvibration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.widget.RoundImageView;

import top.valvanix.airvibration.R;
import top.valvanix.airvibration.ui.mine.MineViewModel;

public abstract class MineFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RoundImageView ivHead;

  @NonNull
  public final ConstraintLayout layoutAccount;

  @NonNull
  public final AppCompatTextView tvAgreement;

  @NonNull
  public final AppCompatTextView tvContact;

  @NonNull
  public final AppCompatTextView tvIcp;

  @NonNull
  public final AppCompatTextView tvPersonalInfo;

  @NonNull
  public final AppCompatTextView tvPolicy;

  @NonNull
  public final AppCompatTextView tvPrivacy;

  @NonNull
  public final AppCompatTextView tvScore;

  @NonNull
  public final AppCompatTextView tvSdkList;

  @NonNull
  public final AppCompatTextView tvVersion;

  /**
   * This class never assigns this field. getViewModel returns null until an implementation of
   * setViewModel stores a value.
   */
  @Bindable
  protected MineViewModel mViewModel;

  /**
   * _localFieldCount is passed to ViewDataBinding as the number of observable slots the subclass
   * will register. The view arguments arrive already located and cast by the subclass.
   */
  protected MineFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundImageView ivHead, ConstraintLayout layoutAccount, AppCompatTextView tvAgreement,
      AppCompatTextView tvContact, AppCompatTextView tvIcp, AppCompatTextView tvPersonalInfo,
      AppCompatTextView tvPolicy, AppCompatTextView tvPrivacy, AppCompatTextView tvScore,
      AppCompatTextView tvSdkList, AppCompatTextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHead = ivHead;
    this.layoutAccount = layoutAccount;
    this.tvAgreement = tvAgreement;
    this.tvContact = tvContact;
    this.tvIcp = tvIcp;
    this.tvPersonalInfo = tvPersonalInfo;
    this.tvPolicy = tvPolicy;
    this.tvPrivacy = tvPrivacy;
    this.tvScore = tvScore;
    this.tvSdkList = tvSdkList;
    this.tvVersion = tvVersion;
  }

  public abstract void setViewModel(@Nullable MineViewModel viewModel);

  @Nullable
  public MineViewModel getViewModel() {
    return mViewModel;
  }

  public static MineFragmentBinding bind(@NonNull View view) {
    // Supplies the default component, so callers that don't use a custom DataBindingComponent need
    // only the view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MineFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding.bind with the layout id, so the view is bound as mine_fragment.
    // The cast expects the binding built for that layout.
    return (MineFragmentBinding)bind(component, view, R.layout.mine_fragment);
  }

  @NonNull
  public static MineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot follow LayoutInflater rules. With true, the inflated tree is added to
    // root. With false, root only supplies layout params.
    return (MineFragmentBinding)inflateInternal(inflater, R.layout.mine_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MineFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root view's layout params are not resolved against
    // any parent, and the caller must attach the view itself.
    return (MineFragmentBinding)inflateInternal(inflater, R.layout.mine_fragment, null, false, component);
  }
}

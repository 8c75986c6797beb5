/*
 * Serves as the abstract base for the refund page. It holds seventeen final view references and
 * one bindable RefundViewModel. The binding that DataBindingUtil returns from inflate or bind
 * supplies the views to the constructor. Callers then hand over the view model through
 * setViewModel and can read it back with getViewModel, which is null until it is set.
 */
package galbedex.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import galbedex.lib.R;
import galbedex.lib.ui.order.RefundViewModel;

/**
 * Binding for refund_fragment, variable viewModel; RefundFragmentBindingImpl supplies the views.
 */
public abstract class RefundFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText orderIdInput;
  @NonNull
  public final AppCompatTextView labelAmount;
  @NonNull
  public final AppCompatTextView debugLabel;
  @NonNull
  public final AppCompatTextView labelCreateTime;
  @NonNull
  public final AppCompatTextView labelGoodsName;
  @NonNull
  public final AppCompatTextView labelId;
  @NonNull
  public final AppCompatTextView labelPayTime;
  @NonNull
  public final AppCompatTextView refundedLabel;
  @NonNull
  public final AppCompatTextView labelStatus;
  @NonNull
  public final AppCompatTextView labelTradeNo;
  @NonNull
  public final ConstraintLayout orderIdLabel;
  @NonNull
  public final AppCompatTextView amountText;
  @NonNull
  public final AppCompatTextView tvDetail;
  @NonNull
  public final AppCompatTextView tvMyRequests;
  @NonNull
  public final AppCompatTextView queryButton;
  @NonNull
  public final AppCompatTextView refundButton;
  @NonNull
  public final AppCompatTextView tvTip;

  @Bindable
  protected RefundViewModel mViewModel;

  /**
   * Fifteen parameters share the type AppCompatTextView. The caller must keep this exact order,
   * since a swapped pair still compiles but leaves two fields pointing at each other's views.
   */
  protected RefundFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText orderIdInput, AppCompatTextView labelAmount, AppCompatTextView debugLabel,
      AppCompatTextView labelCreateTime, AppCompatTextView labelGoodsName, AppCompatTextView labelId,
      AppCompatTextView labelPayTime, AppCompatTextView refundedLabel, AppCompatTextView labelStatus,
      AppCompatTextView labelTradeNo, ConstraintLayout orderIdLabel, AppCompatTextView amountText,
      AppCompatTextView tvDetail, AppCompatTextView tvMyRequests, AppCompatTextView queryButton,
      AppCompatTextView refundButton, AppCompatTextView tvTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.orderIdInput = orderIdInput;
    this.labelAmount = labelAmount;
    this.debugLabel = debugLabel;
    this.labelCreateTime = labelCreateTime;
    this.labelGoodsName = labelGoodsName;
    this.labelId = labelId;
    this.labelPayTime = labelPayTime;
    this.refundedLabel = refundedLabel;
    this.labelStatus = labelStatus;
    this.labelTradeNo = labelTradeNo;
    this.orderIdLabel = orderIdLabel;
    this.amountText = amountText;
    this.tvDetail = tvDetail;
    this.tvMyRequests = tvMyRequests;
    this.queryButton = queryButton;
    this.refundButton = refundButton;
    this.tvTip = tvTip;
  }

  /**
   * Each concrete binding decides how the model reaches the views. This base only stores the value
   * for getViewModel.
   */
  public abstract void setViewModel(@Nullable RefundViewModel viewModel);

  @Nullable
  public RefundViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RefundFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies the layout parameters, and attachToRoot decides whether the view is also added
    // to it.
    return DataBindingUtil.inflate(inflater, R.layout.refund_fragment, root, attachToRoot);
  }

  @NonNull
  public static RefundFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not applied.
    return DataBindingUtil.inflate(inflater, R.layout.refund_fragment, null, false);
  }

  public static RefundFragmentBinding bind(@NonNull View view) {
    // Uses the binding already stored on the view if there is one, otherwise creates one for it.
    return DataBindingUtil.bind(view);
  }
}

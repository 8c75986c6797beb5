/*
 * Declares the fields of the feedback_activity layout binding: a RoundTextView button, an
 * AppCompatEditText and the included title bar's own binding. A subclass passes the views into the
 * constructor, and the static inflate and bind overloads funnel into
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the feedback_activity layout id and
 * the default component when none is given.
 */
package top.valvanix.airvibration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.widget.textview.RoundTextView;

import top.valvanix.airvibration.R;

public abstract class FeedbackActivityBinding extends ViewDataBinding {
  @NonNull
  public final RoundTextView btnOk;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final TitleBarBinding titleBar;

  /**
   * The edit text arrives as et and is stored in editText; arguments follow the order button, edit
   * text, title bar.
   */
  protected FeedbackActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundTextView btnOk, AppCompatEditText et, TitleBarBinding titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.editText = et;
    this.titleBar = titleBar;
  }

  @NonNull
  public static FeedbackActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FeedbackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeedbackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the parent and attach flag through unchanged; the no-parent overloads use null and
    // false.
    return ViewDataBinding.<FeedbackActivityBinding>inflateInternal(inflater, R.layout.feedback_activity, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FeedbackActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FeedbackActivityBinding>inflateInternal(inflater, R.layout.feedback_activity, null, false, component);
  }

  public static FeedbackActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeedbackActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast on the library's result; it assumes the view belongs to feedback_activity.
    return (FeedbackActivityBinding)bind(component, view, R.layout.feedback_activity);
  }
}

/*
 * Declares the view fields for the course_fragment layout: one FrameLayout container and twelve
 * text views, all set once in the constructor and final afterwards. A concrete subclass supplies
 * the views, and the static inflate and bind methods create it through
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the course_fragment layout id and,
 * unless one is given, DataBindingUtil's default component. The shorter overloads each forward to
 * a longer one, so every path ends in one of those two library calls.
 */
package top.valvanix.airvibration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import top.valvanix.airvibration.R;

public abstract class CourseFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final AppCompatTextView tvAbdomen;

  @NonNull
  public final AppCompatTextView tvBack;

  @NonNull
  public final AppCompatTextView tvBackThigh;

  @NonNull
  public final AppCompatTextView tvFoot;

  @NonNull
  public final AppCompatTextView tvFrontThigh;

  @NonNull
  public final AppCompatTextView tvHand;

  @NonNull
  public final AppCompatTextView tvHandBiceps;

  @NonNull
  public final AppCompatTextView tvHandTriceps;

  @NonNull
  public final AppCompatTextView tvKnee;

  @NonNull
  public final AppCompatTextView tvLeg;

  @NonNull
  public final AppCompatTextView tvLowerBack;

  @NonNull
  public final AppCompatTextView tvNeck;

  /**
   * The view arguments come in alphabetical order after the container, so a subclass must pass
   * them in exactly that order; swapping two text views would still compile and silently exchange
   * them.
   */
  protected CourseFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adContainer, AppCompatTextView tvAbdomen, AppCompatTextView tvBack,
      AppCompatTextView tvBackThigh, AppCompatTextView tvFoot, AppCompatTextView tvFrontThigh,
      AppCompatTextView tvHand, AppCompatTextView tvHandBiceps, AppCompatTextView tvHandTriceps,
      AppCompatTextView tvKnee, AppCompatTextView tvLeg, AppCompatTextView tvLowerBack,
      AppCompatTextView tvNeck) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.tvAbdomen = tvAbdomen;
    this.tvBack = tvBack;
    this.tvBackThigh = tvBackThigh;
    this.tvFoot = tvFoot;
    this.tvFrontThigh = tvFrontThigh;
    this.tvHand = tvHand;
    this.tvHandBiceps = tvHandBiceps;
    this.tvHandTriceps = tvHandTriceps;
    this.tvKnee = tvKnee;
    this.tvLeg = tvLeg;
    this.tvLowerBack = tvLowerBack;
    this.tvNeck = tvNeck;
  }

  @NonNull
  public static CourseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CourseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CourseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the caller's parent and attach flag straight through with the course_fragment layout
    // id.
    return ViewDataBinding.<CourseFragmentBinding>inflateInternal(inflater, R.layout.course_fragment, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static CourseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CourseFragmentBinding>inflateInternal(inflater, R.layout.course_fragment, null, false, component);
  }

  public static CourseFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CourseFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The library bind returns a plain ViewDataBinding; the cast assumes the view was inflated
    // from course_fragment.
    return (CourseFragmentBinding)bind(component, view, R.layout.course_fragment);
  }
}

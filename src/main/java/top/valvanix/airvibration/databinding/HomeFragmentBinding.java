/*
 * Holds typed references to the home_fragment views and the HomeViewModel variable, and leaves
 * setViewModel to a concrete subclass. The constructor takes every view already resolved by that
 * subclass and keeps each in a public final field, so fragment code reaches views directly. The
 * static inflate and bind overloads all end in ViewDataBinding.inflateInternal or bind with the
 * home_fragment layout id and cast the result to this type. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package top.valvanix.airvibration.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.viewpager.widget.ViewPager;

import cn.wandersnail.widget.textview.RoundTextView;

import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public abstract class HomeFragmentBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final DotsIndicator dotIndicator;
    @NonNull
    public final AppCompatImageView ivCurrentMode;
    @NonNull
    public final AppCompatImageView ivModeShadow;
    @NonNull
    public final AppCompatImageView ivNextMode;
    @NonNull
    public final AppCompatImageView ivPlayOrStop;
    @NonNull
    public final AppCompatImageView ivPreMode;
    @NonNull
    public final AppCompatImageView ivRemote;
    @NonNull
    public final AppCompatImageView ivStrong;
    /**
     * This field is typed as RoundTextView, not as an image view, despite its prefix. The same
     * holds for ivWeakDot.
     */
    @NonNull
    public final RoundTextView ivStrongDot;
    @NonNull
    public final AppCompatImageView ivWeak;
    @NonNull
    public final RoundTextView ivWeakDot;
    /**
     * A ConstraintLayout grouping the strength controls that follow.
     */
    @NonNull
    public final ConstraintLayout layoutStrength;
    @NonNull
    public final ColorSeekBar strengthSeekBar;
    @NonNull
    public final AppCompatTextView tvModeName;
    @NonNull
    public final AppCompatTextView tvStrong;
    @NonNull
    public final AppCompatTextView tvWeak;
    /**
     * A ViewPager from androidx.viewpager, not ViewPager2.
     */
    @NonNull
    public final ViewPager viewPager;
    // variables
    @Bindable
    protected top.valvanix.airvibration.ui.home.HomeViewModel mViewModel;

    /**
     * The parameters follow the alphabetical order of the field names, not the order of the views
     * in the layout. The subclass casts each one from its own array slot.
     */
    protected HomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , DotsIndicator dotIndicator
        , AppCompatImageView ivCurrentMode
        , AppCompatImageView ivModeShadow
        , AppCompatImageView ivNextMode
        , AppCompatImageView ivPlayOrStop
        , AppCompatImageView ivPreMode
        , AppCompatImageView ivRemote
        , AppCompatImageView ivStrong
        , RoundTextView ivStrongDot
        , AppCompatImageView ivWeak
        , RoundTextView ivWeakDot
        , ConstraintLayout layoutStrength
        , ColorSeekBar strengthSeekBar
        , AppCompatTextView tvModeName
        , AppCompatTextView tvStrong
        , AppCompatTextView tvWeak
        , ViewPager viewPager
        ) {
        // _localFieldCount sets how many observable slots the base class reserves for this
        // binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.dotIndicator = dotIndicator;
        this.ivCurrentMode = ivCurrentMode;
        this.ivModeShadow = ivModeShadow;
        this.ivNextMode = ivNextMode;
        this.ivPlayOrStop = ivPlayOrStop;
        this.ivPreMode = ivPreMode;
        this.ivRemote = ivRemote;
        this.ivStrong = ivStrong;
        this.ivStrongDot = ivStrongDot;
        this.ivWeak = ivWeak;
        this.ivWeakDot = ivWeakDot;
        this.layoutStrength = layoutStrength;
        this.strengthSeekBar = strengthSeekBar;
        this.tvModeName = tvModeName;
        this.tvStrong = tvStrong;
        this.tvWeak = tvWeak;
        this.viewPager = viewPager;
    }
    /**
     * Implementations store the model, mark it dirty and schedule a rebind.
     */
    public abstract void setViewModel(@Nullable top.valvanix.airvibration.ui.home.HomeViewModel ViewModel);
    @Nullable
    public top.valvanix.airvibration.ui.home.HomeViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static HomeFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static HomeFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated view is added to root; the component is used for
        // binding adapters.
        return (HomeFragmentBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, top.valvanix.airvibration.R.layout.home_fragment, root, attachToRoot, component);
    }
    @NonNull
    public static HomeFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static HomeFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // The layout is inflated without a parent, so the caller has to attach the root view
        // itself.
        return (HomeFragmentBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, top.valvanix.airvibration.R.layout.home_fragment, null, false, component);
    }
    public static HomeFragmentBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HomeFragmentBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Expects a view inflated from home_fragment, such as a fragment's existing root.
        return (HomeFragmentBinding) androidx.databinding.ViewDataBinding.bind(component, view, top.valvanix.airvibration.R.layout.home_fragment);
    }
}

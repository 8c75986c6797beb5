/*
 * Abstract data-binding base for the privacy settings screen. It exposes the layout's views, the
 * included title bar binding and the bound PrivacySettingsViewModel, and leaves setViewModel and
 * all update logic to a subclass. Every static inflate and bind helper goes through
 * ViewDataBinding, which builds the concrete binding for the privacy_settings_activity layout.
 */
package top.valvanix.airvibration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import top.valvanix.airvibration.R;
import top.valvanix.airvibration.ui.mine.PrivacySettingsViewModel;

public abstract class PrivacySettingsActivityBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final AppCompatImageView personalAdsIcon;

    /**
     * Bindable view model, written by the subclass's setViewModel and read by getViewModel; null
     * until set.
     */
    @Bindable
    protected PrivacySettingsViewModel mViewModel;

    @NonNull
    public final TitleBarBinding titleBar;

    @NonNull
    public final AppCompatTextView adTipText;

    @NonNull
    public final AppCompatTextView perMgrTipText;

    @NonNull
    public final AppCompatTextView personalAdsText;

    /**
     * _localFieldCount is the number of observable sources the subclass tracks; the views arrive
     * in this order from the subclass constructor.
     */
    protected PrivacySettingsActivityBinding(Object _bindingComponent, View _root,
            int _localFieldCount, FrameLayout container, AppCompatImageView ivPersonalAds,
            TitleBarBinding titleBar, AppCompatTextView tvAdTip, AppCompatTextView tvPerMgrTip,
            AppCompatTextView tvPersonalAds) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.personalAdsIcon = ivPersonalAds;
        this.titleBar = titleBar;
        this.adTipText = tvAdTip;
        this.perMgrTipText = tvPerMgrTip;
        this.personalAdsText = tvPersonalAds;
    }

    public abstract void setViewModel(@Nullable PrivacySettingsViewModel viewModel);

    @Nullable
    public PrivacySettingsViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static PrivacySettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default binding component and passes root and attachToRoot through
        // unchanged.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PrivacySettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PrivacySettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<PrivacySettingsActivityBinding>inflateInternal(inflater, R.layout.privacy_settings_activity, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static PrivacySettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<PrivacySettingsActivityBinding>inflateInternal(inflater, R.layout.privacy_settings_activity, root, attachToRoot, bindingComponent);
    }

    /**
     * The view must be the root of a privacy_settings_activity layout.
     */
    public static PrivacySettingsActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PrivacySettingsActivityBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The generic bind result is cast, so a binding of another type throws ClassCastException.
        return (PrivacySettingsActivityBinding)bind(bindingComponent, view, R.layout.privacy_settings_activity);
    }
}

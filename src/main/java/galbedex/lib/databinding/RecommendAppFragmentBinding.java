/*
 * Serves as the abstract base for the recommended app screen. It holds the banner, the single
 * image, the close view and a bindable RecommendAppViewModel. The concrete binding reacts to
 * setViewModel by observing the model's LiveData. Callers create it through inflate or bind, both
 * routed through DataBindingUtil.
 */
package galbedex.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.youth.banner.Banner;

import galbedex.lib.R;
import galbedex.lib.ui.recommendapp.RecommendAppViewModel;

/**
 * Binding for recommend_app_fragment, variable viewModel; RecommendAppFragmentBindingImpl supplies the views.
 */
public abstract class RecommendAppFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Banner banner;
  @NonNull
  public final View close;
  @NonNull
  public final ImageView image;

  @Bindable
  protected RecommendAppViewModel mViewModel;

  /**
   * banner and image must not be swapped. close is taken as a plain View, so any view type fits
   * it.
   */
  protected RecommendAppFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner banner, View close, ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.close = close;
    this.image = image;
  }

  public abstract void setViewModel(@Nullable RecommendAppViewModel viewModel);

  @Nullable
  public RecommendAppViewModel getViewModel() {
    // Returns null until setViewModel has been called.
    return mViewModel;
  }

  @NonNull
  public static RecommendAppFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.recommend_app_fragment, root, attachToRoot);
  }

  @NonNull
  public static RecommendAppFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.recommend_app_fragment, null, false);
  }

  public static RecommendAppFragmentBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}

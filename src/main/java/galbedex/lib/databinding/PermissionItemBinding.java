/*
 * Serves as the abstract base for one row of the permission list. It keeps the row's five views
 * and two bindable values, the permission item and whether it is granted. The concrete binding
 * stores new values through setItem and setAllowed and writes them to the views. The getters
 * return whatever was last set, and null before any set.
 */
package galbedex.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import galbedex.lib.R;
import galbedex.lib.entity.PermissionItem;

/**
 * Binding for permission_item, variables item and allowed; PermissionItemBindingImpl supplies the views.
 */
public abstract class PermissionItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;
  @NonNull
  public final TextView description;
  @NonNull
  public final View divider;
  @NonNull
  public final TextView name;
  @NonNull
  public final TextView state;

  @Bindable
  protected PermissionItem mItem;
  @Bindable
  protected Boolean mAllowed;

  /**
   * The three TextView parameters share one type, so passing description, name and state in the
   * wrong order still compiles but binds the wrong views.
   */
  protected PermissionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrow, TextView description, View divider, TextView name, TextView state) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.description = description;
    this.divider = divider;
    this.name = name;
    this.state = state;
  }

  public abstract void setItem(@Nullable PermissionItem item);

  @Nullable
  public PermissionItem getItem() {
    return mItem;
  }

  public abstract void setAllowed(@Nullable Boolean allowed);

  /**
   * A null result is displayed the same as false by the implementation's safeUnbox.
   */
  @Nullable
  public Boolean getAllowed() {
    return mAllowed;
  }

  @NonNull
  public static PermissionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.permission_item, root, attachToRoot);
  }

  @NonNull
  public static PermissionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.permission_item, null, false);
  }

  public static PermissionItemBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}

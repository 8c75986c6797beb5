/*
 * Wraps the permission list screen, whose only mapped view is a RecyclerView, and binds no
 * variables. The constructors map the view by id into a two-slot array and store it in a final
 * field. inflate and bind route through DataBindingUtil, so they return this class for
 * permission_fragment.
 */
package galbedex.lib.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import galbedex.lib.R;

/**
 * Binding for permission_fragment (no variables): the views the page uses, found by id.
 */
public class PermissionFragmentBinding extends ViewDataBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The RecyclerView takes slot 1, after the root in slot 0.
    sViewsWithIds.put(R.id.recyclerView, 1);
  }

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  public PermissionFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 2 is the root plus the single mapped id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private PermissionFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    ((View) bindings[0]).setTag(null);
    // Stores the binding on the root so that DataBindingUtil.bind returns this instance for that
    // view.
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for any id, because no variable exists to set.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @NonNull
  public static PermissionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.permission_fragment, root, attachToRoot);
  }

  @NonNull
  public static PermissionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and does not attach the view.
    return DataBindingUtil.inflate(inflater, R.layout.permission_fragment, null, false);
  }

  public static PermissionFragmentBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}

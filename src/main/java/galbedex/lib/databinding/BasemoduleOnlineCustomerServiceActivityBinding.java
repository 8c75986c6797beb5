/*
 * Keeps typed references to five views of the online customer service page and binds no variables.
 * The public constructor has mapBindings collect the views into an array by id. The private
 * constructor then casts each array slot into its final field. The static inflate and bind methods
 * reach these constructors through DataBindingUtil. The binding never reports pending work, so a
 * rebind never changes anything on screen.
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
 * Binding for basemodule_online_customer_service_activity (no variables): the views the page uses, found by id.
 */
public class BasemoduleOnlineCustomerServiceActivityBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is kept for the
   * root, so the five ids take slots 1 to 5.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.contentLayout, 1);
    sViewsWithIds.put(R.id.backButton, 2);
    sViewsWithIds.put(R.id.webView, 3);
    sViewsWithIds.put(R.id.progress, 4);
    sViewsWithIds.put(R.id.statusText, 5);
  }

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
  @NonNull
  public final android.view.View backButton;
  @NonNull
  public final android.webkit.WebView webView;
  @NonNull
  public final android.widget.ProgressBar progress;
  @NonNull
  public final android.widget.TextView statusText;

  public BasemoduleOnlineCustomerServiceActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 6 is the root slot plus the five mapped ids. It must grow with every id added to
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private BasemoduleOnlineCustomerServiceActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.contentLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.backButton = (android.view.View) bindings[2];
    this.webView = (android.webkit.WebView) bindings[3];
    this.progress = (android.widget.ProgressBar) bindings[4];
    this.statusText = (android.widget.TextView) bindings[5];
    ((View) bindings[0]).setTag(null);
    // The root's layout tag is cleared first. Storing this binding on the root then lets
    // DataBindingUtil find this same instance from the view later.
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {
    // Only schedules a rebind. Because hasPendingBindings returns false and executeBindings is
    // empty, the rebind has no visible effect.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Rejects every variable id, because this binding declares no variables.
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
  public static BasemoduleOnlineCustomerServiceActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.basemodule_online_customer_service_activity, root, attachToRoot);
  }

  @NonNull
  public static BasemoduleOnlineCustomerServiceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is inflated with no parent, so the root element's XML layout parameters are
    // dropped. The caller supplies parameters when adding the view.
    return DataBindingUtil.inflate(inflater, R.layout.basemodule_online_customer_service_activity, null, false);
  }

  public static BasemoduleOnlineCustomerServiceActivityBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}

/*
 * Keeps typed references to the web page's title bar, back button, title text and WebView, with no
 * bound variables. mapBindings fills an array by id, and the private constructor casts each slot
 * into a final field. The static inflate and bind methods create or find an instance through
 * DataBindingUtil.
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
 * Binding for basemodule_webview_activity (no variables): the views the page uses, found by id.
 */
public class BasemoduleWebviewActivityBinding extends ViewDataBinding {
  /**
   * Gives each id a slot from 1 to 4; slot 0 holds the root view.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.titleBar, 1);
    sViewsWithIds.put(R.id.backButton, 2);
    sViewsWithIds.put(R.id.titleText, 3);
    sViewsWithIds.put(R.id.webView, 4);
  }

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout titleBar;
  @NonNull
  public final android.view.View backButton;
  @NonNull
  public final android.widget.TextView titleText;
  @NonNull
  public final android.webkit.WebView webView;

  public BasemoduleWebviewActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 5 is the four mapped ids plus the root slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private BasemoduleWebviewActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.titleBar = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.backButton = (android.view.View) bindings[2];
    this.titleText = (android.widget.TextView) bindings[3];
    this.webView = (android.webkit.WebView) bindings[4];
    ((View) bindings[0]).setTag(null);
    // Puts this binding on the root view, so that bind on the same view returns this instance.
    setRootTag(root);
  }

  @Override
  public void invalidateAll() {
    // Requests a rebind, but with no variables and an empty executeBindings nothing is rewritten.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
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
  public static BasemoduleWebviewActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.basemodule_webview_activity, root, attachToRoot);
  }

  @NonNull
  public static BasemoduleWebviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, nothing is attached and the root's XML layout parameters are not
    // applied.
    return DataBindingUtil.inflate(inflater, R.layout.basemodule_webview_activity, null, false);
  }

  public static BasemoduleWebviewActivityBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}

/*
 * Resolves a layout id, plus the tag on its inflated root view, to the binding class for one of
 * this module's six layouts. It also maps root tags back to layout ids and variable ids back to
 * their names. Returning null or 0 for anything outside these tables leaves it unresolved here,
 * and collectDependencies adds the base adapters mapper alongside this one.
 */
package galbedex.lib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's data-binding layouts (by layout id and root tag) to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each global R.layout id to a local case number from 1 to 6. SparseIntArray.get returns 0
   * for an absent key, hence the test for a value above 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.basemodule_online_customer_service_activity, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.basemodule_webview_activity, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.permission_fragment, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.permission_item, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recommend_app_fragment, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.refund_fragment, 6);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.permission_item gives 4, so only a root tagged "layout/permission_item_0"
    // is accepted in that case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A layout that is known here but has an untagged root view throws instead of returning
      // null.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case 1:
          // The tag must match exactly. A known layout id with any other tag throws
          // IllegalArgumentException rather than falling through to null.
          if ("layout/basemodule_online_customer_service_activity_0".equals(tag)) {
            return new galbedex.lib.databinding.BasemoduleOnlineCustomerServiceActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for basemodule_online_customer_service_activity is invalid. Received: " + tag);
        case 2:
          if ("layout/basemodule_webview_activity_0".equals(tag)) {
            return new galbedex.lib.databinding.BasemoduleWebviewActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for basemodule_webview_activity is invalid. Received: " + tag);
        case 3:
          if ("layout/permission_fragment_0".equals(tag)) {
            return new galbedex.lib.databinding.PermissionFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for permission_fragment is invalid. Received: " + tag);
        case 4:
          if ("layout/permission_item_0".equals(tag)) {
            return new galbedex.lib.databinding.PermissionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for permission_item is invalid. Received: " + tag);
        case 5:
          if ("layout/recommend_app_fragment_0".equals(tag)) {
            return new galbedex.lib.databinding.RecommendAppFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recommend_app_fragment is invalid. Received: " + tag);
        case 6:
          if ("layout/refund_fragment_0".equals(tag)) {
            return new galbedex.lib.databinding.RefundFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for refund_fragment is invalid. Received: " + tag);
      }
    }
    // Layout ids that are not in the table give null.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of these layouts is resolved from several root views; this lookup always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag maps to 0, the same as an unknown tag.
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for any id other than the four registered ones.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the base adapters mapper so that layouts and variables resolved there are handled
    // together with these.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Keys are the BR constants 0, 2, 4 and 9; ids in between have no name here.
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.allowed, "allowed");
      sKeys.put(BR.item, "item");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      // Each tag is the inverse of a case in getDataBinder, so both tables must change together
      // when a layout is added or renamed.
      sKeys.put("layout/basemodule_online_customer_service_activity_0", R.layout.basemodule_online_customer_service_activity);
      sKeys.put("layout/basemodule_webview_activity_0", R.layout.basemodule_webview_activity);
      sKeys.put("layout/permission_fragment_0", R.layout.permission_fragment);
      sKeys.put("layout/permission_item_0", R.layout.permission_item);
      sKeys.put("layout/recommend_app_fragment_0", R.layout.recommend_app_fragment);
      sKeys.put("layout/refund_fragment_0", R.layout.refund_fragment);
    }
  }
}

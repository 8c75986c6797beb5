/*
 * Turns this module's two data-binding layouts into binding objects and back. A layout resource id
 * is first mapped through INTERNAL_LAYOUT_ID_LOOKUP to a small local constant. The switch on that
 * constant then checks the root view's tag before building the matching Impl class. getLayoutId
 * runs the reverse path, from a tag string to a resource id, and convertBrIdToString maps BR ids
 * to variable names. collectDependencies adds the base adapters mapper, so a merging mapper can
 * consult it too.
 */
package com.github.dormedor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.dormedor.databinding.PayMethodItemBindingImpl;
import com.github.dormedor.databinding.SelectPayMethodDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's data binding layouts (the pay dialogs) to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means
   * the layout id is not one of this module's.
   */
  private static final int LAYOUT_PAYMETHODITEM = 1;

  private static final int LAYOUT_SELECTPAYMETHODDIALOG = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pay_method_item, LAYOUT_PAYMETHODITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.select_pay_method_dialog, LAYOUT_SELECTPAYMETHODDIALOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.pay_method_item yields 1, while a layout id from elsewhere yields 0,
    // skips the switch and returns null so the caller can try another mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_PAYMETHODITEM: {
          // The tag must match the exact string, the same one InnerLayoutIdLookup uses as a key; a
          // tagged view with any other tag throws rather than returning null.
          if ("layout/pay_method_item_0".equals(tag)) {
            return new PayMethodItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pay_method_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTPAYMETHODDIALOG: {
          if ("layout/select_pay_method_dialog_0".equals(tag)) {
            return new SelectPayMethodDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for select_pay_method_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Neither layout is handled in the multi-view form, so it always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, the same not-found value as in getDataBinder.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, e.g. ids 2, 3 or 4, which BR does not
    // define.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder: its table is built only when convertBrIdToString first touches it, by the JVM's
   * class initialisation.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.agree, "agree");
      sKeys.put(BR.payMethod, "payMethod");
      sKeys.put(BR.recommendPayMethod, "recommendPayMethod");
      sKeys.put(BR.selectedPayMethod, "selectedPayMethod");
      sKeys.put(BR.showAgree, "showAgree");
    }
  }

  /**
   * Keys must equal the tag strings checked in getDataBinder, or getLayoutId and getDataBinder
   * disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/pay_method_item_0", R.layout.pay_method_item);
      sKeys.put("layout/select_pay_method_dialog_0", R.layout.select_pay_method_dialog);
    }
  }
}

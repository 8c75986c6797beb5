/*
 * Turns Android layout resource ids and view tags into data-binding objects for this module's
 * sixteen layouts. A layout id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a local
 * number from 1 to 16, which selects a switch branch. That branch checks the root view's tag
 * against the one string it accepts before building the matching binding class.
 * InnerLayoutIdLookup goes the other way, from tag string to layout id, and InnerBrLookup turns
 * binding variable ids back into their names. All tables are static and filled in static
 * initialisers, so no call order is required.
 */
package top.valvanix.airvibration;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import top.valvanix.airvibration.databinding.BindActivityBindingImpl;
import top.valvanix.airvibration.databinding.BindPhoneActivityBindingImpl;
import top.valvanix.airvibration.databinding.CourseFragmentBindingImpl;
import top.valvanix.airvibration.databinding.FeedbackActivityBindingImpl;
import top.valvanix.airvibration.databinding.GoodsItemBindingImpl;
import top.valvanix.airvibration.databinding.HomeFragmentBindingImpl;
import top.valvanix.airvibration.databinding.LoginActivityBindingImpl;
import top.valvanix.airvibration.databinding.MainActivityBindingImpl;
import top.valvanix.airvibration.databinding.MineFragmentBindingImpl;
import top.valvanix.airvibration.databinding.PayActivityBindingImpl;
import top.valvanix.airvibration.databinding.PhoneLoginActivityBindingImpl;
import top.valvanix.airvibration.databinding.PrivacySettingsActivityBindingImpl;
import top.valvanix.airvibration.databinding.ShareActivityBindingImpl;
import top.valvanix.airvibration.databinding.SplashActivityBindingImpl;
import top.valvanix.airvibration.databinding.TitleBarBindingImpl;
import top.valvanix.airvibration.databinding.WebViewActivityBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean that the layout does not belong to this module.
   */
  private static final int LAYOUT_BINDACTIVITY = 1;

  private static final int LAYOUT_BINDPHONEACTIVITY = 2;

  private static final int LAYOUT_COURSEFRAGMENT = 3;

  private static final int LAYOUT_FEEDBACKACTIVITY = 4;

  private static final int LAYOUT_GOODSITEM = 5;

  private static final int LAYOUT_HOMEFRAGMENT = 6;

  private static final int LAYOUT_LOGINACTIVITY = 7;

  private static final int LAYOUT_MAINACTIVITY = 8;

  private static final int LAYOUT_MINEFRAGMENT = 9;

  private static final int LAYOUT_PAYACTIVITY = 10;

  private static final int LAYOUT_PHONELOGINACTIVITY = 11;

  private static final int LAYOUT_PRIVACYSETTINGSACTIVITY = 12;

  private static final int LAYOUT_SHAREACTIVITY = 13;

  private static final int LAYOUT_SPLASHACTIVITY = 14;

  private static final int LAYOUT_TITLEBAR = 15;

  private static final int LAYOUT_WEBVIEWACTIVITY = 16;

  /**
   * Maps each R.layout id to its local number, with an initial capacity of 16 for the sixteen
   * entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    // Each put pairs a generated layout resource id with its local number; the keys come from R,
    // so only the values are fixed here.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bind_activity, LAYOUT_BINDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bind_phone_activity, LAYOUT_BINDPHONEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_fragment, LAYOUT_COURSEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feedback_activity, LAYOUT_FEEDBACKACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.goods_item, LAYOUT_GOODSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_fragment, LAYOUT_HOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_activity, LAYOUT_LOGINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity, LAYOUT_MAINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_fragment, LAYOUT_MINEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pay_activity, LAYOUT_PAYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.phone_login_activity, LAYOUT_PHONELOGINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.privacy_settings_activity, LAYOUT_PRIVACYSETTINGSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_activity, LAYOUT_SHAREACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.splash_activity, LAYOUT_SPLASHACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.title_bar, LAYOUT_TITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.web_view_activity, LAYOUT_WEBVIEWACTIVITY);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list holding three new mapper instances on every call; this class keeps no
    // reference to them.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.github.dormedor.DataBinderMapperImpl());
    result.add(new galbedex.lib.DataBinderMapperImpl());
    return result;
  }

  /**
   * For a single root view, returns null when layoutId is not one of the sixteen. It throws
   * RuntimeException when the view has no tag, and IllegalArgumentException when the tag differs
   * from the expected string. Example: R.layout.goods_item maps to 5, so the tag must equal
   * "layout/goods_item_0" and a GoodsItemBindingImpl is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layoutId yields 0, which skips straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before the switch, so a missing tag fails the same way for every layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern: an exact string match on the tag, otherwise an exception
      // naming the layout and quoting the tag actually received.
      switch(localizedLayoutId) {
        case  LAYOUT_BINDACTIVITY: {
          // equals is called on the literal, so a tag that is not a String simply fails the match
          // and reaches the throw instead of causing a ClassCastException.
          if ("layout/bind_activity_0".equals(tag)) {
            return new BindActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bind_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDPHONEACTIVITY: {
          if ("layout/bind_phone_activity_0".equals(tag)) {
            return new BindPhoneActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bind_phone_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_COURSEFRAGMENT: {
          if ("layout/course_fragment_0".equals(tag)) {
            return new CourseFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for course_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FEEDBACKACTIVITY: {
          if ("layout/feedback_activity_0".equals(tag)) {
            return new FeedbackActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for feedback_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_GOODSITEM: {
          if ("layout/goods_item_0".equals(tag)) {
            return new GoodsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for goods_item is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEFRAGMENT: {
          if ("layout/home_fragment_0".equals(tag)) {
            return new HomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINACTIVITY: {
          if ("layout/login_activity_0".equals(tag)) {
            return new LoginActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITY: {
          if ("layout/main_activity_0".equals(tag)) {
            return new MainActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEFRAGMENT: {
          if ("layout/mine_fragment_0".equals(tag)) {
            return new MineFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYACTIVITY: {
          if ("layout/pay_activity_0".equals(tag)) {
            return new PayActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pay_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PHONELOGINACTIVITY: {
          if ("layout/phone_login_activity_0".equals(tag)) {
            return new PhoneLoginActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for phone_login_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PRIVACYSETTINGSACTIVITY: {
          if ("layout/privacy_settings_activity_0".equals(tag)) {
            return new PrivacySettingsActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for privacy_settings_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SHAREACTIVITY: {
          if ("layout/share_activity_0".equals(tag)) {
            return new ShareActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for share_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_SPLASHACTIVITY: {
          if ("layout/splash_activity_0".equals(tag)) {
            return new SplashActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for splash_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLEBAR: {
          if ("layout/title_bar_0".equals(tag)) {
            return new TitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for title_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_WEBVIEWACTIVITY: {
          if ("layout/web_view_activity_0".equals(tag)) {
            return new WebViewActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for web_view_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unregistered layout ids, since every switch case either returns or throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // This is the reverse of the tag check above. A null or unknown tag gives 0, while
    // "layout/title_bar_0" gives R.layout.title_bar.
    if (tag == null) {
      return 0;
    }
    // The null check on the next line guards the unboxing, so an unknown tag returns 0 instead of
    // throwing NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Gives the variable name for a BR id, or null when the id is not in InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // In this multi-root variant, a null or empty array returns null at once, and only views[0]
    // supplies the tag.
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same translation as in the single-view method; unregistered ids return null
    // without reading any tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a registered layout with a tagged first view still ends in the
      // null return, while an untagged one throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * As a nested holder class, its table is built the first time sKeys is read, not when the mapper
   * class loads.
   */
  private static class InnerBrLookup {
    /**
     * Keys are BR ids, and each value is the name of the matching BR field, including _all.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.agree, "agree");
      sKeys.put(BR.allowed, "allowed");
      sKeys.put(BR.goods, "goods");
      sKeys.put(BR.item, "item");
      sKeys.put(BR.payMethod, "payMethod");
      sKeys.put(BR.recommendPayMethod, "recommendPayMethod");
      sKeys.put(BR.selectedPayMethod, "selectedPayMethod");
      sKeys.put(BR.showAgree, "showAgree");
      sKeys.put(BR.viewModel, "viewModel");
    }
  }

  /**
   * Holds the same sixteen tag strings that getDataBinder accepts, so a tag changed in one place
   * must be changed in the other to keep both directions in agreement.
   */
  private static class InnerLayoutIdLookup {
    /**
     * A missing key returns null here, which getLayoutId converts to 0.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      sKeys.put("layout/bind_activity_0", R.layout.bind_activity);
      sKeys.put("layout/bind_phone_activity_0", R.layout.bind_phone_activity);
      sKeys.put("layout/course_fragment_0", R.layout.course_fragment);
      sKeys.put("layout/feedback_activity_0", R.layout.feedback_activity);
      sKeys.put("layout/goods_item_0", R.layout.goods_item);
      sKeys.put("layout/home_fragment_0", R.layout.home_fragment);
      sKeys.put("layout/login_activity_0", R.layout.login_activity);
      sKeys.put("layout/main_activity_0", R.layout.main_activity);
      sKeys.put("layout/mine_fragment_0", R.layout.mine_fragment);
      sKeys.put("layout/pay_activity_0", R.layout.pay_activity);
      sKeys.put("layout/phone_login_activity_0", R.layout.phone_login_activity);
      sKeys.put("layout/privacy_settings_activity_0", R.layout.privacy_settings_activity);
      sKeys.put("layout/share_activity_0", R.layout.share_activity);
      sKeys.put("layout/splash_activity_0", R.layout.splash_activity);
      sKeys.put("layout/title_bar_0", R.layout.title_bar);
      sKeys.put("layout/web_view_activity_0", R.layout.web_view_activity);
    }
  }
}

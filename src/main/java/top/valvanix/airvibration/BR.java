package top.valvanix.airvibration;

/**
 * Variable ids of the data binding layouts (as the data binding compiler emits), merged over the
 * app and its modules. The numbering is fixed: binding Impl classes compare against these values.
 */
public class BR {
  /**
   * _all (0) means every property changed. MainActivityBindingImpl.onFieldChange checks for it.
   */
  public static final int _all = 0;

  public static final int agree = 1;

  public static final int allowed = 2;

  public static final int goods = 3;

  public static final int item = 4;

  public static final int payMethod = 5;

  public static final int recommendPayMethod = 6;

  public static final int selectedPayMethod = 7;

  public static final int showAgree = 8;

  /**
   * MainActivityBindingImpl.setVariable accepts only this id.
   */
  public static final int viewModel = 9;
}

package galbedex.lib;

/**
 * Variable ids of this module's data binding layouts (as the data binding compiler emits), with
 * the app-wide numbering of top.valvanix.airvibration.BR.
 */
public class BR {
  /**
   * 0 stands for all properties of an observable, as notifyChange reports.
   */
  public static final int _all = 0;

  public static final int allowed = 2;

  public static final int item = 4;

  public static final int viewModel = 9;
}

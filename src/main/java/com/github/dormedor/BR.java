package com.github.dormedor;

/**
 * Variable ids of this module's data binding layouts (as the data binding compiler emits), with
 * the app-wide numbering of top.valvanix.airvibration.BR.
 */
public class BR {
  public static final int _all = 0;

  public static final int agree = 1;

  /**
   * Ids 2 to 4 belong to other modules in the shared numbering. Each value must equal the app
   * BR's.
   */
  public static final int payMethod = 5;

  public static final int recommendPayMethod = 6;

  public static final int selectedPayMethod = 7;

  public static final int showAgree = 8;
}

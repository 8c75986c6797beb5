/*
 * Holds typed references to the order confirmation dialog's views: a LinearLayout root, a close
 * image, a pay button and text views for goods name, price and user name. The private constructor
 * resolves each child once by id, so callers get a populated binding only through inflate.
 */
package com.github.dormedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.github.dormedor.R;

/**
 * View binding for R.layout.order_confirm_dialog.
 */
public final class OrderConfirmDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final AppCompatTextView btnPay;

  @NonNull
  public final AppCompatTextView tvGoodsName;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvUsername;

  private OrderConfirmDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // Each lookup searches the whole tree under rootView; a missing id would leave the field null
    // despite @NonNull.
    this.btnClose = rootView.findViewById(R.id.btnClose);
    this.btnPay = rootView.findViewById(R.id.btnPay);
    this.tvGoodsName = rootView.findViewById(R.id.tvGoodsName);
    this.tvPrice = rootView.findViewById(R.id.tvPrice);
    this.tvUsername = rootView.findViewById(R.id.tvUsername);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the layout's root view, which is then cast to
    // LinearLayout.
    View root = inflater.inflate(R.layout.order_confirm_dialog, null, false);
    return new OrderConfirmDialogBinding((LinearLayout) root);
  }
}

/*
 * Wraps the inflated result-confirm dialog: a LinearLayout root with three text buttons, each
 * looked up by id once in the private constructor, so inflate is the only way in.
 */
package com.github.dormedor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.github.dormedor.R;

/**
 * View binding for R.layout.h5pay_result_confirm_dialog.
 */
public final class H5payResultConfirmDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final AppCompatTextView btnComplete;

  @NonNull
  public final AppCompatTextView btnRePay;

  private H5payResultConfirmDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // findViewById returns null when the id is absent, so these @NonNull fields hold only if the
    // layout contains all three ids.
    this.btnCancel = rootView.findViewById(R.id.btnCancel);
    this.btnComplete = rootView.findViewById(R.id.btnComplete);
    this.btnRePay = rootView.findViewById(R.id.btnRePay);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static H5payResultConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attachToRoot false, the layout root itself is returned; the cast throws
    // ClassCastException if that root is not a LinearLayout.
    View root = inflater.inflate(R.layout.h5pay_result_confirm_dialog, null, false);
    return new H5payResultConfirmDialogBinding((LinearLayout) root);
  }
}

/*
 * Looks up the dialog's background frame and explanation text by id, once, under the inflated
 * root. Callers get the views through the public fields and the root through getRoot.
 */
package galbedex.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import galbedex.lib.R;

/**
 * View binding for basemodule_perm_usage_explan_dialog: the card and its explanation text.
 */
public final class BasemodulePermUsageExplanDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final FrameLayout background;
  @NonNull
  public final TextView explanation;

  private BasemodulePermUsageExplanDialogBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // Each lookup searches only below rootView, so both ids must sit inside this layout.
    this.background = rootView.findViewById(R.id.background);
    this.explanation = rootView.findViewById(R.id.explanation);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasemodulePermUsageExplanDialogBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.basemodule_perm_usage_explan_dialog, null, false);
    // The cast requires the layout's root element to be a FrameLayout; any other type throws
    // ClassCastException here.
    return new BasemodulePermUsageExplanDialogBinding((FrameLayout) root);
  }
}

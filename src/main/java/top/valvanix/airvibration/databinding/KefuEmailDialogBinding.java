/*
 * Holds the dialog layout's root LinearLayout and four child views, each found once by id in the
 * private constructor, so a binding can only come from inflate and never looks views up again.
 */
package top.valvanix.airvibration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import top.valvanix.airvibration.R;

/** View binding for kefu_email_dialog (customer-service e-mail sheet). */
public final class KefuEmailDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final AppCompatImageView closeView;
  @NonNull
  public final AppCompatTextView emailView;
  @NonNull
  public final AppCompatTextView sendEmailView;
  @NonNull
  public final AppCompatTextView feedbackView;

  private KefuEmailDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.closeView = rootView.findViewById(R.id.closeView);
    this.emailView = rootView.findViewById(R.id.emailView);
    this.sendEmailView = rootView.findViewById(R.id.sendEmailView);
    this.feedbackView = rootView.findViewById(R.id.feedbackView);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KefuEmailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must add getRoot() to a window
    // or container; the cast needs the layout's root to be a LinearLayout.
    View root = inflater.inflate(R.layout.kefu_email_dialog, null, false);
    return new KefuEmailDialogBinding((LinearLayout) root);
  }
}

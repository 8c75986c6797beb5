/*
 * Wraps an inflated policy_dialog layout and gives typed references to its title, content text,
 * two buttons and spacer under a ConstraintLayout root. Both inflate overloads end in bind, which
 * looks up each required child by id and throws as soon as one is absent.
 */
package top.valvanix.airvibration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.widget.textview.RoundTextView;

import top.valvanix.airvibration.R;

public final class PolicyDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Space space;

    @NonNull
    public final AppCompatTextView contentView;

    @NonNull
    public final RoundTextView negativeButton;

    @NonNull
    public final RoundTextView positiveButton;

    @NonNull
    public final AppCompatTextView titleView;

    /**
     * Parameters keep the layout's id names while the fields use longer names; bind passes the
     * views in this order.
     */
    private PolicyDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Space space,
            @NonNull AppCompatTextView tvContent, @NonNull RoundTextView tvNegative,
            @NonNull RoundTextView tvPositive, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.space = space;
        this.contentView = tvContent;
        this.negativeButton = tvNegative;
        this.positiveButton = tvPositive;
        this.titleView = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PolicyDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no parent layout params are applied to the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PolicyDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached and adds the view afterwards when asked; a null parent with
        // attachToParent true throws NullPointerException in addView.
        View root = inflater.inflate(R.layout.policy_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PolicyDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before checking, so after a break id names the first missing
        // view; the lookup order decides which one is reported.
        missingId: {
            id = R.id.space;
            Space space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.tvContent;
            AppCompatTextView contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.tvNegative;
            RoundTextView negativeButton = ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }

            id = R.id.tvPositive;
            RoundTextView positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new PolicyDialogBinding((ConstraintLayout) rootView, space, contentView,
                    negativeButton, positiveButton, titleView);
        }
        // Turns the numeric id into its resource name so the message names the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Builds and shows a dialog that cannot be cancelled, from a DialogParams bundle filled through
 * chained setters. show inflates the dialog layout, fills in the title, message and button labels,
 * and switches between one-button and two-button mode. It then routes clicks to onConfirm and
 * onCancel, which call the listener first and dismiss only when the matching flag is set. context
 * and listener must be set before show, because show uses context at once and the handlers call
 * listener without checking it.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import callback.DialogCallback;

import resources.Ids;
import resources.Layouts;
import resources.Strings;

public class DialogHelper {
    public static void show(DialogParams params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(params.context);
        // With cancelable off, the back key does not close the dialog, so the button handlers and
        // their dismiss flags decide when it goes away.
        builder.setCancelable(false);
        // Inflated with a null parent and attached later through the dialog window, not through
        // builder.setView.
        View v = LayoutInflater.from(params.context).inflate(Layouts.dialog, null);

        //获取控件
        TextView title = v.findViewById(Ids.dialogTitle);
        TextView message = v.findViewById(Ids.dialogMessage);
        Button positive = v.findViewById(Ids.confirmButton);
        Button single = v.findViewById(Ids.singleButton);
        Button negative = v.findViewById(Ids.cancelButton);

        //获取参数、设置标题、信息、按钮文本、按钮点击事件
        title.setText(params.title);
        message.setText(params.message);
        // Only one mode's buttons are ever visible: either the lone single button, or the confirm
        // and cancel pair.
        if (params.singleButton) {
            negative.setVisibility(View.GONE);
            positive.setVisibility(View.GONE);
            single.setVisibility(View.VISIBLE);
        } else {
            negative.setVisibility(View.VISIBLE);
            positive.setVisibility(View.VISIBLE);
            single.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty is true for null as well as "", so a cancelText that is unset or empty
        // falls back to the built-in cancel string.
        if (TextUtils.isEmpty(params.cancelText)) {
            negative.setText(Strings.cancel);
        } else {
            negative.setText(params.cancelText);
        }

        // One confirm label is shared by the positive and single buttons, so a confirmText of "OK"
        // labels whichever of them is visible.
        if (TextUtils.isEmpty(params.confirmText)) {
            positive.setText(Strings.confirm);
            single.setText(Strings.confirm);
        } else {
            positive.setText(params.confirmText);
            single.setText(params.confirmText);
        }

        Dialog dialog = builder.create();
        dialog.show();
        // Done after show(), because AlertDialog installs its own content when first shown and
        // would otherwise replace this layout.
        dialog.getWindow().setContentView(v);

        // The lambdas capture the created dialog so the handlers can dismiss it.
        positive.setOnClickListener(view -> onConfirm(params, dialog, view));
        // The single button stands in for the confirm button.
        single.setOnClickListener(view -> onConfirm(params, dialog, view));
        negative.setOnClickListener(view -> onCancel(params, dialog, view));
    }

    /**
     * The listener runs before any dismissal. With dismissOnConfirm false the dialog stays open
     * after the callback, and the caller must close it.
     */
    private static void onConfirm(DialogParams params, Dialog dialog, View view) {
        params.listener.onConfirmClick();
        if (params.dismissOnConfirm) {
            dialog.dismiss();
        }
    }

    /**
     * Mirrors onConfirm for the cancel button and is governed by dismissOnCancel.
     */
    private static void onCancel(DialogParams params, Dialog dialog, View view) {
        params.listener.onCancelClick();
        if (params.dismissOnCancel) {
            dialog.dismiss();
        }
    }

    /**
     * Show dialog parameters.
     */
    public static class DialogParams {
        public String title;             //Dialog title.
        public String message;             //Dialog message.
        public String cancelText;        //Cancel button text.
        public String confirmText;     //Confirm button text.
        public boolean singleButton = false;                //Whether to display a single button.
        public boolean dismissOnConfirm = true;   //Whether to automatically dismiss the dialog after clicking the confirm button.
        public boolean dismissOnCancel = true; //Whether to automatically dismiss the dialog after clicking the cancel button.
        public Context context;               //Dialog context.

        public DialogCallback listener;               //Click button callback interface.

        /**
         * Each setter returns this so calls chain, e.g. new
         * DialogParams().setContext(ctx).setTitle("t").setListener(cb).
         */
        public DialogParams setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogParams setMessage(String msg) {
            this.message = msg;
            return this;
        }

        public DialogParams setConfirmText(String confirm) {
            this.confirmText = confirm;
            return this;
        }

        public DialogParams setCancelText(String cancel) {
            this.cancelText = cancel;
            return this;
        }

        /**
         * This setter and the other two flag setters take a boxed Boolean, so passing null throws
         * NullPointerException when it is unboxed into the primitive field.
         */
        public DialogParams setSingleButton(Boolean isSingle) {
            this.singleButton = isSingle;
            return this;
        }

        public DialogParams setDismissOnConfirm(Boolean dismissOnConfirm) {
            this.dismissOnConfirm = dismissOnConfirm;
            return this;
        }

        public DialogParams setDismissOnCancel(Boolean dismissOnCancel) {
            this.dismissOnCancel = dismissOnCancel;
            return this;
        }

        public DialogParams setContext(Context context) {
            this.context = context;
            return this;
        }

        public DialogParams setListener(DialogCallback listener) {
            this.listener = listener;
            return this;
        }
    }
}

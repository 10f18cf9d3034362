/*
 * Static helpers that build and show an AlertDialog in one call. Most of the named variants only
 * forward their arguments, and every plain text variant ends in the eight-argument show. That
 * method adds a positive and a negative button only when their text is not empty, and the
 * one-button forms pass null as the negative text to drop it. The picture dialogs use
 * ResultDialog.Builder, while the input, custom-view and list dialogs build their own AlertDialog.
 */
package com.quaralia.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quaralia.ui.R;

/**
 * Alert dialogs. Buttons whose text is empty are left out; every button closes the dialog.
 */
public class DialogUtil {

    public static void show(Context context, String title, String message, boolean cancelable, String positive, String negative,
                            DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        // Sets the title, the message and whether back or an outside tap can dismiss the dialog. A
        // null listener gives a button that only closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable);
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, onPositive);
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, onNegative);
        }
        // Creates and shows the dialog in one step; nothing is returned, so callers have no handle
        // to dismiss it themselves.
        builder.show();
    }

    /**
     * One confirm button.
     */
    public static void show(Context context, String title, String message, boolean cancelable, DialogInterface.OnClickListener onConfirm) {
        // The empty check catches the null negative text, so only the confirm button appears.
        show(context, title, message, cancelable, context.getString(R.string.frm_dialog_confirm), null, onConfirm, null);
    }

    public static void show(Context context, String title, String message, DialogInterface.OnClickListener onConfirm) {
        // Cancelable by default.
        show(context, title, message, true, onConfirm);
    }

    public static void show(Context context, String title, String message) {
        // The confirm button only closes the dialog, since its listener is null.
        show(context, title, message, true, null);
    }

    /**
     * Confirm and cancel buttons.
     */
    public static void show(Context context, String title, String message, boolean cancelable,
                            DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
        // Both button texts come from the confirm and cancel string resources.
        show(context, title, message, cancelable, context.getString(R.string.frm_dialog_confirm), context.getString(R.string.frm_dialog_cancel), onConfirm, onCancel);
    }

    public static void showDialog(Context context, String title, String message, boolean cancelable, String positive, String negative,
                                  DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        // Another name for the eight-argument show.
        show(context, title, message, cancelable, positive, negative, onPositive, onNegative);
    }

    public static void showDialog(Context context, String title, String message, boolean cancelable,
                                  DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
        show(context, title, message, cancelable, onConfirm, onCancel);
    }

    public static void showDialog(Context context, String title, String message,
                                  DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
        // Cancelable, with confirm and cancel buttons.
        show(context, title, message, true, onConfirm, onCancel);
    }

    public static void showDialog(Context context, String title, String message, boolean cancelable, DialogInterface.OnClickListener onConfirm) {
        show(context, title, message, cancelable, onConfirm);
    }

    /**
     * A picture above the text. negativeShown and neutralShown are 1 to add the cancel and the
     * "not today" buttons, which report to onOther.
     */
    public static void showDialog(Context context, int imageRes, int negativeShown, int neutralShown, String title, String message,
                                  boolean cancelable, String positive, DialogInterface.OnClickListener onPositive,
                                  DialogInterface.OnClickListener onOther, DialogInterface.OnDismissListener onDismiss) {
        // ResultDialog.Builder sets the picture as the dialog's view. The positive button is added
        // as given, without the empty-text check that show makes.
        AlertDialog.Builder builder = new ResultDialog.Builder(context).setImage(imageRes).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setPositiveButton(positive, onPositive).setOnDismissListener(onDismiss);
        // Only the value 1 adds the button; 0 or any other number leaves it out.
        if (negativeShown == 1) {
            builder.setNegativeButton(R.string.frm_dialog_cancel, onOther);
        }
        if (neutralShown == 1) {
            // The negative and neutral buttons share onOther. Its which argument,
            // DialogInterface.BUTTON_NEGATIVE or BUTTON_NEUTRAL, tells them apart.
            builder.setNeutralButton(R.string.frm_dialog_not_today, onOther);
        }
        builder.show();
    }

    public static void showImageDialog(Context context, int imageRes, String title, String message, boolean cancelable,
                                       String positive, String negative, DialogInterface.OnDismissListener onDismiss) {
        // Both buttons only close the dialog, so onDismiss is the only callback, and it runs
        // whichever way the dialog closes.
        new ResultDialog.Builder(context).setImage(imageRes).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(positive, null).setNegativeButton(negative, null).setOnDismissListener(onDismiss).show();
    }

    public static void showConfirmDialog(Context context, String title, String message, boolean cancelable, String positive, String negative,
                                         DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        // Same as the eight-argument show.
        show(context, title, message, cancelable, positive, negative, onPositive, onNegative);
    }

    public static void showConfirmDialog(Context context, String title, String message, boolean cancelable,
                                         DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
        show(context, title, message, cancelable, onConfirm, onCancel);
    }

    public static void showConfirmDialog(Context context, String title, String message,
                                         DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
        // Cancelable, with confirm and cancel buttons.
        show(context, title, message, true, onConfirm, onCancel);
    }

    public static void showConfirmDialog(Context context, String message,
                                         DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
        // Passes null as the title; cancelable, with confirm and cancel buttons.
        show(context, null, message, true, onConfirm, onCancel);
    }

    public static void showConfirmDialog(Context context, String title, String message, boolean cancelable, DialogInterface.OnClickListener onConfirm) {
        show(context, title, message, cancelable, onConfirm);
    }

    public static void showConfirm(Context context, String title, String message, boolean cancelable, String positive, String negative,
                                   DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        show(context, title, message, cancelable, positive, negative, onPositive, onNegative);
    }

    public static void showAlert(Context context, String title, String message, boolean cancelable, DialogInterface.OnClickListener onConfirm) {
        // One confirm button, as in show with the same arguments.
        show(context, title, message, cancelable, onConfirm);
    }

    public static void showMessageDialog(Context context, String title, String message, boolean cancelable, DialogInterface.OnClickListener onConfirm) {
        show(context, title, message, cancelable, onConfirm);
    }

    public static void showInputDialog(Context context, String title, boolean cancelable, EditText input,
                                       DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onCancel) {
        // input becomes the dialog's content, so it must not already sit in another layout. The
        // confirm and cancel listeners have to read its text themselves.
        new AlertDialog.Builder(context).setTitle(title).setCancelable(cancelable).setView(input)
                .setPositiveButton(R.string.frm_dialog_confirm, onConfirm).setNegativeButton(R.string.frm_dialog_cancel, onCancel).show();
    }

    /**
     * view is shown below the title with padding pixels around it.
     */
    public static void showCustomDialog(Context context, String title, boolean cancelable, View view, int padding, String positive, String negative,
                                        DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        // Created first and shown only after setView, which here takes the padding on each side.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setCancelable(cancelable)
                .setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative).create();
        // The same padding applies to the left, top, right and bottom; a value of 16 gives 16
        // pixels on each side.
        dialog.setView(view, padding, padding, padding, padding);
        dialog.show();
    }

    /**
     * A tap on an item passes its position as which and closes the list.
     */
    public static void showListDialog(Context context, String title, boolean cancelable, String[] items, DialogInterface.OnClickListener onItem) {
        // setItems gives a list with no buttons.
        new AlertDialog.Builder(context).setTitle(title).setCancelable(cancelable).setItems(items, onItem).show();
    }

    public static void showListDialog(Context context, String[] items, DialogInterface.OnClickListener onItem) {
        // No title, and cancelable.
        showListDialog(context, null, true, items, onItem);
    }

    /**
     * Tells that the named permission is off and offers the app's page in the system settings.
     */
    public static void showPermissionDialog(final Context context, String permission) {
        // The permission name fills the message's format argument. The positive button leads to
        // the settings page, and cancel only closes.
        show(context, null, context.getString(R.string.frm_permission_off, permission), true, context.getString(R.string.frm_permission_settings),
                context.getString(R.string.frm_dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A package URI names this app, so the system settings open on its own
                        // details page.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                }, null);
    }
}

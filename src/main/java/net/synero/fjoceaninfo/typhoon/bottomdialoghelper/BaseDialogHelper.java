/*
 * Holds the bottom dialog that each subclass builds in its constructor and offers show, hide,
 * dismiss and toast helpers around it; all methods except showToast and dismiss assume dialog is
 * already set.
 */
package net.synero.fjoceaninfo.typhoon.bottomdialoghelper;

import android.content.Context;
import android.widget.Toast;

import net.synero.fjoceaninfo.widget.dialog.BottomDialog;

public class BaseDialogHelper {

    protected BottomDialog dialog = null;

    public void hideDialog() {
        if (dialog.isShowing()) dialog.cancel();
    }

    public void dismiss() {
        if (dialog != null) dialog.superDismiss();
    }

    public void showDialog() {
        if (!dialog.isShowing()) dialog.show();
    }

    public void showToast(Context context, String message) {
        // A null context skips the toast without error.
        if (context == null) return;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void setDialogVisible(boolean visible) {
        if (visible) {
            showDialog();
        } else {
            hideDialog();
        }
    }
}

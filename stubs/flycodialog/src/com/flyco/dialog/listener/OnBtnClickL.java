/*
 * Stand-in for FlycoDialog's OnBtnClickL (com.flyco.dialog.listener), written from this app's
 * callers: a dialog button's click.
 */
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}

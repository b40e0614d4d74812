/*
 * Base for dialogs that sit at the bottom of the screen across its full width. onStart sets the
 * gravity, the animation and a width ratio of 1, then calls the base onStart, which reads those
 * fields to configure the window.
 */
package com.telrolia.dialog.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.dialog.AnimRes;

/**
 * Dialog anim show from bottom to top.
 */
public abstract class BaseBottomDialogFragment extends BaseDialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        // These setters must run before super.onStart, because that is where the window attributes
        // are applied.
        setGravity(Gravity.BOTTOM);
        setAnimation(AnimRes.dialoglib_anim_bottom);
        setWidthRatio(1);  // Full WidthRatio dialog
        super.onStart();
    }
}

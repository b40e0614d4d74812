/*
 * Dialog used by the fragment base class. Its cancel-listener and show-listener setters have empty
 * bodies, so listeners passed to them are not registered. A dismiss listener is wrapped so the
 * dialog holds it only weakly and forwards each dismiss to it while it is still reachable.
 */
package com.telrolia.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.lang.ref.WeakReference;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
    }

    @Override
    public void setOnShowListener(OnShowListener listener) {
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        // The dialog stores only the wrapper, so the caller must keep its own reference to the
        // listener; otherwise the listener may be collected and stop receiving events.
        super.setOnDismissListener(new DismissListenerWrapper(listener));
    }

    /**
     * Forwards dismiss events to a weakly held listener.
     */
    public static class DismissListenerWrapper implements OnDismissListener {
        private WeakReference<OnDismissListener> wrappedListener;

        public DismissListenerWrapper(OnDismissListener listener) {
            wrappedListener = new WeakReference<OnDismissListener>(listener);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            final OnDismissListener l = wrappedListener.get();
            if (l != null) {
                l.onDismiss(dialog);
            }
        }
    }
}

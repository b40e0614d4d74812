/*
 * Opens the typhoon web page screen and checks the address its WebView loads. It then taps both
 * entries of the share list, and checks that back steps through the page history before the screen
 * finishes. find() walks a view tree to reach both the WebView inside the content container and
 * the list inside the share dialog fragment. tapShareItem() presses the share action afresh on
 * each call and works on the list dialog found among the fragments.
 */
package net.synero.fjoceaninfo.typhoon2;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import dialoglib.ListDialogFragment;

import net.synero.fjoceaninfo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TyphoonWebActivityTest {

    /**
     * Depth-first: returns the view itself when it matches, null for a non-matching leaf,
     * otherwise the first match among the children in order.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the share action's list and taps its item at index; returns the item's text. */
    private static String tapShareItem(TyphoonWebActivity activity, int index) {
        activity.findViewById(R.id.action_share).performClick();
        ListDialogFragment list = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Keeps the last matching fragment, so a list left from an earlier tap is passed over
            // for the one just opened.
            if (f instanceof ListDialogFragment) list = (ListDialogFragment) f;
        }
        RecyclerView items = find(list.getView(), RecyclerView.class);
        assertEquals(2, items.getAdapter().getItemCount());
        // Measuring with zero specs leaves both sizes unspecified; laying out at 400 by 400 makes
        // the list create its row views, without which getChildAt has nothing to return.
        items.measure(0, 0);
        items.layout(0, 0, 400, 400);
        View item = items.getChildAt(index);
        String text = find(item, TextView.class).getText().toString();
        item.performClick();
        // Runs whatever the tapped item posted before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }

    @Test
    public void typhoonPageLoadsBacksThroughHistoryAndOffersTheShareList() {
        // The save entry writes the page image to storage, so the permission is granted before the
        // screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TyphoonWebActivity activity = Robolectric.setupActivity(TyphoonWebActivity.class);
        WebView web = find(activity.findViewById(R.id.frag_content), WebView.class);
        assertEquals("https://typhoon.example/release/index.html", shadowOf(web).getLastLoadedUrl());

        // no page renders under Robolectric: the minimum size stands for the page's content
        web.setMinimumWidth(60);
        web.setMinimumHeight(40);
        assertEquals(activity.getString(R.string.save_local), tapShareItem(activity, 0));
        // The started intent is a chooser wrapping the send intent, and its stream is a content
        // URI rather than a file path.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        assertEquals(activity.getString(R.string.share_to_sns), tapShareItem(activity, 1));
        Dialog share = null;
        // Keeps the last shown dialog that holds the friend button, which is the sheet the second
        // item opened.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.btn_friend) != null) share = d;
        }
        assertTrue(share.isShowing());
        // the WeChat stand-in is not installed: the request is refused and the sheet closes
        share.findViewById(R.id.btn_friend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(share.isShowing());

        shadowOf(web).pushEntryToHistory("https://typhoon.example/release/index.html");
        shadowOf(web).pushEntryToHistory("https://typhoon.example/release/detail.html");
        // With two history entries, the first back goes back within the page and leaves the screen
        // open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // No history is left now, so back finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

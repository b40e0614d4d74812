package net.synero.fjoceaninfo.typhoon2;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TyphoonWebActivityTest {

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void typhoonPageLoadsBacksThroughHistoryAndOffersTheShareList() {
        TyphoonWebActivity activity = Robolectric.setupActivity(TyphoonWebActivity.class);
        WebView web = find(activity.findViewById(R.id.frag_content), WebView.class);
        assertEquals("https://typhoon.example/release/index.html", shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.action_share).performClick();
        ListDialogFragment list = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ListDialogFragment) list = (ListDialogFragment) f;
        }
        RecyclerView items = find(list.getView(), RecyclerView.class);
        assertEquals(2, items.getAdapter().getItemCount());
        items.measure(0, 0);
        items.layout(0, 0, 400, 400);
        View weChat = items.getChildAt(1);
        assertEquals(activity.getString(R.string.share_to_sns), find(weChat, TextView.class).getText().toString());
        weChat.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog share = null;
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
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

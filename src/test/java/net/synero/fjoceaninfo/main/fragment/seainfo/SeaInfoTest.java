/*
 * Hosts SeaInfoFragment in a bare AppCompatActivity against the stub server and waits in @Before
 * until all three child InfoListFragment tabs have rows. The tests then page and refresh one tab,
 * open documents from a row and from the banner header, refresh against a failing server from
 * MarineFragmentTest's helpers, and open DocDetailActivity for a known and an unknown document.
 * Every check that depends on a reply goes through waitUntil.
 */
package net.synero.fjoceaninfo.main.fragment.seainfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static net.synero.fjoceaninfo.main.marine.MarineFragmentTest.busyServer;
import static net.synero.fjoceaninfo.main.marine.MarineFragmentTest.layOut;
import static net.synero.fjoceaninfo.main.marine.MarineFragmentTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.StubServer;
import net.synero.fjoceaninfo.viewpager.IndicatorView;
import net.synero.fjoceaninfo.widget.pulltorefresh.CanRefreshLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SeaInfoTest {

    @Rule
    public StubServer stub = new StubServer();

    private AppCompatActivity activity;
    /**
     * Filled in the child manager's order, which the tests take to match the indicator's order.
     */
    private final List<InfoListFragment> tabs = new ArrayList<>();

    private static ListView list(InfoListFragment tab) {
        return tab.getView().findViewById(R.id.lv_doclist);
    }

    /** Document rows of a tab; the banner header comes first. */
    private static int rows(InfoListFragment tab) {
        return list(tab).getCount() - list(tab).getHeaderViewsCount();
    }

    private static String title(InfoListFragment tab, int row) {
        // Position row + 1 skips the banner header at position 0; each row's item is its
        // JSONObject.
        return ((JSONObject) list(tab).getItemAtPosition(row + 1)).optString("TITLE");
    }

    @Before
    public void openInfoTab() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SeaInfoFragment info = new SeaInfoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, info).commitNow();
        layOut(activity);
        for (Fragment f : info.getChildFragmentManager().getFragments()) {
            tabs.add((InfoListFragment) f);
        }
        // size is tested first, so get() never runs on a shorter list.
        waitUntil(() -> tabs.size() == 3 && rows(tabs.get(0)) > 0 && rows(tabs.get(1)) > 0 && rows(tabs.get(2)) > 0);
    }

    @Test
    public void eachTabListsItsTypePagesOnAndRefreshes() throws Exception {
        IndicatorView indicator = activity.findViewById(R.id.indicatorView);
        assertEquals(3, indicator.getChildCount());
        for (int i = 0; i < 3; i++) {
            String type = ((TextView) indicator.getChildAt(i)).getText().toString();
            // Each tab's first page has 10 rows and titles that begin with the tab's indicator
            // text, e.g. 业务动态 for tab 1.
            assertEquals(10, rows(tabs.get(i)));
            assertTrue(title(tabs.get(i), 0), title(tabs.get(i), 0).startsWith(type));
        }
        InfoListFragment tab = tabs.get(1);
        // Page 2 of tab 1 adds 2 rows, 12 in all, with row 10 holding the 11th document: the stub
        // keeps 12 of this type.
        tab.onLoadMore();
        waitUntil(() -> rows(tab) == 12);
        assertEquals("业务动态第11期", title(tab, 10));
        // A third page is empty: the tab keeps its 12 rows and shows the no-more toast.
        tab.onLoadMore();
        waitUntil(() -> "没有更多数据！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows(tab));

        CanRefreshLayout refresh = (CanRefreshLayout) tab.getView();
        // A refresh reloads page 1, replacing the 12 rows with 10.
        refresh.autoRefresh();
        waitUntil(() -> !refresh.isRefreshing());
        assertEquals(10, rows(tab));
    }

    @Test
    public void aRowAndTheBannerHeaderOpenTheirDocuments() throws Exception {
        ListView list = list(tabs.get(0));
        // Row view 1 is the first document below the header; its intent carries DOCID 1 and the
        // tab's type 海洋预警.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent doc = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocDetailActivity.class.getName(), doc.getComponent().getClassName());
        assertEquals(1, doc.getIntExtra("DOCID", 0));
        assertEquals("海洋预警", doc.getStringExtra("TYPE"));

        View banner = list.getAdapter().getView(0, null, list);
        // The banner inside the header must be visible before it is clicked; it opens the same
        // document 1.
        waitUntil(() -> banner.findViewById(R.id.cb_banner).getVisibility() == View.VISIBLE);
        list.performItemClick(banner, 0, 0);
        doc = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocDetailActivity.class.getName(), doc.getComponent().getClassName());
        assertEquals(1, doc.getIntExtra("DOCID", 0));
    }

    @Test
    public void refreshStopsAlsoOnANonSuccessReply() throws Exception {
        // The finally stops the failing server and calls StubServer.start(), which points the
        // server property back at the shared stub for the tests that follow.
        HttpServer failing = busyServer();
        try {
            CanRefreshLayout refresh = (CanRefreshLayout) tabs.get(2).getView();
            refresh.autoRefresh();
            // Refreshing starts at once; the non-success reply must still end it, leaving the 10
            // old rows and the update_error toast.
            assertTrue(refresh.isRefreshing());
            waitUntil(() -> !refresh.isRefreshing());
            assertEquals(10, rows(tabs.get(2)));
            assertEquals(activity.getString(R.string.update_error), ShadowToast.getTextOfLatestToast());
        } finally {
            failing.stop(0);
            StubServer.start();
        }
    }

    @Test
    public void documentOpensWithItsTextAndAnUnknownOneStaysEmpty() throws Exception {
        // Document 2 of type 海洋预警 shows its title, the type as label and a body containing its
        // text.
        Intent open = new Intent().putExtra("DOCID", 2).putExtra("TYPE", "海洋预警");
        AppCompatActivity detail = Robolectric.buildActivity(DocDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.tv_title);
        waitUntil(() -> title.length() > 0);
        assertEquals("海洋预警第2期", title.getText().toString());
        assertEquals("海洋预警", ((TextView) detail.findViewById(R.id.labelTitle)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.rt_content)).getText().toString().contains("海洋预警第2期正文"));

        // a warning id asked of the other document service: the server answers with its error text
        open = new Intent().putExtra("DOCID", 2).putExtra("TYPE", "业务动态");
        detail = Robolectric.buildActivity(DocDetailActivity.class, open).setup().get();
        // Waits until the latest dialog is no longer shown, which marks the reply as handled; the
        // title stays empty and the screen stays open.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(detail.isFinishing());
    }
}

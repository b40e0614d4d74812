/*
 * Checks the sea water baths screen, which opens on the beach whose PID is cached in
 * ForecastDataCache and shows buoy readings and a turning picture banner. The left and right
 * arrows and the grid sheet under the header move between beaches, wrapping at the ends. Requests
 * go to StubServer, and the SyncRx rule is in place for the activity's Rx work.
 */
package net.synero.fjoceaninfo.seawaterbaths;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.StubServer;
import net.synero.fjoceaninfo.SyncRx;
import net.synero.fjoceaninfo.application.ForecastDataCache;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SeaWaterBathsActivityTest {

    @Rule
    public StubServer server = new StubServer();

    @Rule
    public SyncRx rx = new SyncRx();

    private SeaWaterBathsActivity activity;

    @Before
    public void setUp() throws Exception {
        // The cached root must be set before the activity is created, since the first beach shown
        // comes from BEACH.PID, here "2".
        ForecastDataCache.setCachedRoot(new JSONObject().put("BEACH", new JSONObject().put("PID", "2")));
        activity = Robolectric.setupActivity(SeaWaterBathsActivity.class);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cachedBeachShowsBuoyDataAndTurningPictures() {
        assertEquals("平潭龙凤头海水浴场", text(R.id.tv_station_name));
        assertEquals("0.6米", text(R.id.tv_lng));
        assertEquals("适宜", text(R.id.tv_jkzs));
        assertEquals("(适宜游泳)", text(R.id.tv_about));

        // The banner's first child is its ViewPager; two pages mean two pictures for this beach.
        ViewPager pages = (ViewPager) ((ConvenientBanner) activity.findViewById(R.id.cb_adv)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        // Moving the main looper three seconds ahead lets the banner's timer turn once, from page
        // 0 to page 1.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, pages.getCurrentItem());

        // PID 3 has no buoy: the plain text layout
        activity.findViewById(R.id.btn_right).performClick();
        assertEquals("湄洲岛黄金沙滩", text(R.id.tv_station_name));
        assertEquals("建议游玩时长：半天", text(R.id.tv_time_range));
    }

    @Test
    public void arrowsWrapAndContinueFromTheGridPick() {
        // Two presses left must wrap past the start of the list to reach this beach.
        activity.findViewById(R.id.btn_left).performClick();
        activity.findViewById(R.id.btn_left).performClick();
        assertEquals("东山马銮湾海水浴场", text(R.id.tv_station_name));

        // Tapping the header opens a dialog whose sheet_content holds the beach grid as its first
        // child.
        activity.findViewById(R.id.ll_header).performClick();
        GridView grid = (GridView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.sheet_content)).getChildAt(0);
        // the sheet scrolls: the grid shows all its rows
        ShadowLooper.idleMainLooper();
        // Every adapter item has a laid-out child, so no row is cut off by the sheet's height.
        assertEquals(grid.getAdapter().getCount(), grid.getChildCount());
        // Picking position 2 jumps to that beach; the right arrow must then go on from the pick,
        // not from where the arrows last stopped.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertEquals("湄洲岛黄金沙滩", text(R.id.tv_station_name));
        activity.findViewById(R.id.btn_right).performClick();
        assertEquals("石狮黄金海岸", text(R.id.tv_station_name));
    }
}

/*
 * Drives the typhoon screen under Robolectric against the StubServer rule and checks five things:
 * the tabs it adds per loaded typhoon, the map markers, the bottom info text, the panels its check
 * boxes open, and the share sheet. open() builds the screen through start() and then waits until
 * the current typhoons' tabs arrive, so a test that needs loaded data must call it first. The tabs
 * and activity fields are shared between the helpers and the test bodies. close() tears the
 * controller down after every test, unless a test has already done so and cleared the field.
 */
package net.synero.fjoceaninfo.typhoon;

import static net.synero.fjoceaninfo.main.marine.MarineFragmentTest.layOut;
import static net.synero.fjoceaninfo.main.marine.MarineFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.Calendar;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.StubServer;
import net.synero.fjoceaninfo.ViewFinder;
import net.synero.fjoceaninfo.menu.ParamStore;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TyphoonActivityTest {

    /**
     * Serves the replies the screen fetches; the names, counts and positions asserted below come
     * from its data.
     */
    @Rule public StubServer server = new StubServer();

    private ActivityController<TyphoonActivity> controller;
    private TyphoonActivity activity;
    private TabLayout tabs;

    /** Opened as the home page's banner opens it; waits for the current typhoons' tabs. */
    private void open() throws InterruptedException {
        start();
        layOut(activity);
        tabs = activity.findViewById(R.id.tab_tflj);
        // The typhoons load asynchronously, so the tab count is polled rather than read at once.
        waitUntil(() -> tabs.getTabCount() > 0);
        layOut(activity);
        // Drains main-looper work posted by the tab selection, so the map and bottom info are
        // drawn before they are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TyphoonActivity.class).putExtra("TYPE", "").putExtra("EXTRA", "");
        controller = Robolectric.buildActivity(TyphoonActivity.class, intent).setup();
        activity = controller.get();
    }

    /** Unsubscribes the screen from the app's event bus, which outlives a test. */
    @After
    public void close() {
        // The field is null when a test destroyed the screen itself, which keeps the screen from
        // being destroyed twice.
        if (controller != null) controller.pause().stop().destroy();
    }

    private int markers() {
        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        // Only markers inside the visible area are counted, so the map is zoomed far out first to
        // bring every point on screen.
        map.moveCamera(CameraUpdateFactory.zoomTo(3));
        return map.getMapScreenMarkers().size();
    }

    /** Checks a panel's box and returns the shown sheet that holds the view. */
    private Dialog panel(int box, int view) {
        ((CheckBox) activity.findViewById(box)).setChecked(true);
        // Lets the box's listener show its sheet before the shown dialogs are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Earlier sheets stay in the shown-dialogs list after they are hidden, so only one
            // that is still showing and holds the view is taken.
            if (dialog.isShowing() && dialog.findViewById(view) != null) return dialog;
        }
        throw new AssertionError("no panel");
    }

    @Test
    public void currentTyphoonIsTabbedDrawnAndItsPanelsFilled() throws Exception {
        open();
        // One tab, because the server reports one current typhoon.
        assertEquals(1, tabs.getTabCount());
        assertEquals("格美(202405)", tabs.getTabAt(0).getText().toString());
        assertEquals(0, tabs.getSelectedTabPosition());
        // The five fishing-ground labels, four earlier track points, the agencies' four forecast points, the centre.
        assertEquals(5 + 4 + 4 + 1, markers());
        String info = ((TextView) activity.findViewById(R.id.tv_tflj_bottom)).getText().toString();
        assertTrue(info, info.startsWith("台风名:格美\n时间:2024-07-23 00:00\n位置:东经124.6  北纬20.2"));

        Dialog path = panel(R.id.cb_tflj_lj, R.id.rv_lj);
        // Five rows: the four earlier track points plus the centre, matching the marker count
        // above.
        assertEquals(5, ((RecyclerView) path.findViewById(R.id.rv_lj)).getAdapter().getItemCount());
        Dialog cities = panel(R.id.cb_tflj_cj, R.id.rv_cj);
        // Opening a second panel hides the first, so only one sheet shows at a time.
        assertFalse(path.isShowing());
        assertEquals(9, ((RecyclerView) cities.findViewById(R.id.rv_cj)).getAdapter().getItemCount());
        ((CheckBox) activity.findViewById(R.id.cb_tflj_tl)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // The legend sheet has no list to search by, so the latest dialog is taken.
        Dialog legend = ShadowDialog.getLatestDialog();
        assertTrue(legend.isShowing() && !cities.isShowing());
        legend.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the legend unchecks its box, and the cities box is already unchecked because
        // its sheet was hidden.
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_tflj_tl)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.cb_tflj_cj)).isChecked());

        activity.findViewById(R.id.ib_commonTitle_otherIcon).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.btn_friend).performClick();
        // Gives delayed main-looper work a second to run before the sheet is checked as closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(share.isShowing());
    }

    @Test
    public void aCheckedTyphoonOfTheYearListIsDrawn() throws Exception {
        open();
        Dialog list = panel(R.id.cb_tflj_lb, R.id.rv_lb);
        Spinner years = list.findViewById(R.id.sp_year);
        // The index counts back from the current year, so this picks 2024; in 2026, for example,
        // it is position 2.
        years.setSelection(Calendar.getInstance().get(Calendar.YEAR) - 2024);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.rv_lb);
        // The year's list is fetched anew, so its two rows are awaited.
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        int before = markers();
        View decor = list.getWindow().getDecorView();
        // Nothing lays out the dialog's window here, so the decor is measured and laid out by
        // hand; the list creates its row views only then, and the text can be found.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 480, 800);
        ((View) ViewFinder.findText(decor, "202403").getParent()).performClick();

        // Checking the row loads that typhoon's track and adds a second tab.
        waitUntil(() -> tabs.getTabCount() == 2);
        assertEquals("派比安(202403)", tabs.getTabAt(1).getText().toString());
        // Its two earlier points and its spinning centre are added.
        assertEquals(before + 3, markers());
        // The newly added typhoon's tab becomes the selected one.
        assertEquals(1, tabs.getSelectedTabPosition());
        // Unchecked, the map is drawn again without it.
        ((View) ViewFinder.findText(decor, "202403").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.getTabCount());
        assertEquals(before, markers());
    }

    @Test
    public void repliesThatComeAfterTheScreenIsLeftDrawNothing() {
        TestScheduler io = new TestScheduler();
        // Every io-scheduler task goes to the test scheduler, so all replies stay pending until
        // triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        try {
            // start() rather than open(), since open() would wait for tabs that cannot arrive
            // while io work is held.
            start();
            RecyclerView path = panel(R.id.cb_tflj_lj, R.id.rv_lj).findViewById(R.id.rv_lj);
            Dialog list = panel(R.id.cb_tflj_lb, R.id.rv_lb);
            ((Spinner) list.findViewById(R.id.sp_year)).setSelection(Calendar.getInstance().get(Calendar.YEAR) - 2024);
            shadowOf(Looper.getMainLooper()).idle();
            // the current typhoons and, as a checked row of the year list asks, one track are pending
            ParamStore draw = new ParamStore("MSG_TFLJ_LB_DRAWTF");
            draw.put("TFBH", "202403");
            ParamStore.postEvent(draw);
            // The screen is destroyed while both requests are still pending; clearing the field
            // keeps close() from destroying it again.
            controller.pause().stop().destroy();
            controller = null;
            // Only now do the pending replies run, after the screen is gone.
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, path.getAdapter().getItemCount());
            assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv_lb)).getAdapter().getItemCount());
        } finally {
            // Restores the real io scheduler for later tests, even when an assertion fails.
            RxJavaPlugins.reset();
        }
    }
}

/*
 * Opens the home-module customisation screen and the quick-entry order screen under Robolectric,
 * edits their lists as a user would (drag through ItemTouchCallback, delete with a confirm dialog,
 * add through the add dialog, swipe), then pauses the screen and reads back the JSON order it
 * saved to shared preferences. The test object also subscribes to ParamStore events between
 * @Before and @After, collecting each posted event so the last one can be checked for the update
 * message sent on leaving.
 */
package net.synero.fjoceaninfo.homecustomization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.SharedPrefsUtils;
import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.ViewFinder;
import net.synero.fjoceaninfo.listorder.ListOrderActivity;
import net.synero.fjoceaninfo.menu.ModuleConfig;
import net.synero.fjoceaninfo.menu.ParamStore;
import net.synero.fjoceaninfo.touch.ItemTouchCallback;
import net.synero.fjoceaninfo.touch.SwipeMoveListener;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ModuleOrderTest {
    /**
     * JUnit builds a fresh instance per test, so this list holds only the current test's events.
     */
    private final List<ParamStore> events = new ArrayList<>();

    /**
     * Called by the event bus for each ParamStore posted while this object is registered.
     */
    @Subscribe
    public void onEvent(ParamStore event) {
        events.add(event);
    }

    @Before
    public void register() {
        ParamStore.registerSubscriber(this);
    }

    @After
    public void unregister() {
        ParamStore.unregisterSubscriber(this);
    }

    /** Drags row from onto row to, as ItemTouchHelper reports a drag to the screen's callback. */
    private static void drag(RecyclerView list, int from, int to) {
        // Calls onMove directly with the two holders instead of simulating touch; both rows must
        // be laid out, since an off-screen position gives a null holder.
        new ItemTouchCallback((SwipeMoveListener) list.getAdapter()).onMove(list,
                list.findViewHolderForAdapterPosition(from), list.findViewHolderForAdapterPosition(to));
        // Runs what the move left queued on the main looper before the next step looks at the
        // holders.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> names(String key) throws Exception {
        // Reads the saved JSON array of modules and keeps only each entry's MODULE_NAME, in saved
        // order.
        JSONArray array = new JSONArray(SharedPrefsUtils.getPreference(RuntimeEnvironment.getApplication(), key, "").toString());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            names.add(array.getJSONObject(i).getString("MODULE_NAME"));
        }
        return names;
    }

    @Test
    public void homeModulesAreDraggedDeletedAddedAndSavedOnLeaving() throws Exception {
        ActivityController<HomeCustomizationActivity> controller = Robolectric.buildActivity(HomeCustomizationActivity.class).setup();
        HomeCustomizationActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.homepage_series_list);
        // The saved order is already present right after setup, before any edit.
        assertEquals(Arrays.asList("潮位预报", "海水浴场", "预报视频", "海上航线", "渔业海况"), names("MODULE_SYDZ_ORDER"));

        // Start: 潮位预报, 海水浴场, 预报视频, 海上航线, 渔业海况. Dragging 0 onto 1 puts 海水浴场 first, and deleting row
        // 0 then removes it.
        drag(list, 0, 1);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.homepage_series_delete).performClick();
        // The delete asks for confirmation; the dialog's 确定 button is found by its text in the
        // dialog window.
        ViewFinder.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the add dialog offers only the module that is not shown
        activity.getRightButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog addDialog = ShadowDialog.getLatestDialog();
        ViewGroup grid = addDialog.findViewById(R.id.module_gridavailable);
        assertEquals(1, grid.getChildCount());
        assertEquals("海水浴场", ((CheckBox) grid.getChildAt(0)).getText().toString());
        ((CheckBox) grid.getChildAt(0)).setChecked(true);
        // The checked module goes to the end of the list, as the saved order after the pause
        // shows.
        addDialog.findViewById(R.id.add_module_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The pause writes the order and posts MSG_SYDZ_UPDATE; the edits above are checked only
        // after it.
        controller.pause();
        assertEquals(Arrays.asList("潮位预报", "预报视频", "海上航线", "渔业海况", "海水浴场"), names("MODULE_SYDZ_ORDER"));
        assertEquals("MSG_SYDZ_UPDATE", events.get(events.size() - 1).getName());
    }

    @Test
    public void quickEntriesAreDraggedSwipedAndSavedOnLeaving() throws Exception {
        ActivityController<ListOrderActivity> controller = Robolectric.buildActivity(ListOrderActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = controller.get().findViewById(R.id.rv_list_order);
        // The list starts with one row per ModuleConfig.titles entry, in that order, which the
        // expected list below rebuilds.
        assertEquals(ModuleConfig.titles.length, list.getAdapter().getItemCount());

        drag(list, 0, 1);
        // Swipes row 2 of the already dragged list to the START side, which removes it.
        new ItemTouchCallback((SwipeMoveListener) list.getAdapter()).onSwiped(list.findViewHolderForAdapterPosition(2), ItemTouchHelper.START);
        controller.pause();

        // With titles A, B, C, D: moving index 1 to the front gives B, A, C, D, and removing index
        // 2 drops C, giving B, A, D.
        List<String> expected = new ArrayList<>(Arrays.asList(ModuleConfig.titles));
        expected.add(0, expected.remove(1));
        expected.remove(2);
        assertEquals(expected, names("MODULE_KJRK_ORDER"));
        ParamStore event = events.get(events.size() - 1);
        assertEquals("MSG_LMDZ_UPDATE", event.getName());
        // The event carries the saved array under the same key, so its length must match.
        assertEquals(expected.size(), ((JSONArray) event.get("MODULE_KJRK_ORDER")).length());
    }
}

/*
 * Robolectric tests of the picture browser: a grid of thumbnails in which the one selected cell
 * has its mask hidden, previous and next buttons that wrap around, and a play button that steps
 * the selection. fakeClock points the computation scheduler at a TestScheduler, so the play steps
 * happen only when a test calls advanceTimeBy. The other tests check cell recycling after scrolls,
 * a reply that arrives after the screen is destroyed, and CloudPictureActivity reusing the same
 * layout with its own list of pictures.
 */
package net.synero.fjoceaninfo.weatherpicture;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.StubServer;
import net.synero.fjoceaninfo.SyncRx;
import net.synero.fjoceaninfo.cloudpictrue.CloudPictureActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class WeatherPictureActivityTest {

    @Rule
    public StubServer server = new StubServer();

    @Rule
    public SyncRx rx = new SyncRx();

    /**
     * JUnit makes a new test instance for each test, so every test gets a fresh clock starting at
     * time zero.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void fakeClock() {
        // Set before any activity is built, so the activity's play timer is scheduled on this
        // clock rather than on real time.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    /** The selected cell is the one without its mask; of the cells in view, none other is. */
    private static void assertSelected(GridView grid, int position) {
        // Only the children currently laid out are checked: child i shows adapter position
        // getFirstVisiblePosition() + i, and positions that are scrolled out are not looked at.
        for (int i = 0; i < grid.getChildCount(); i++) {
            int cell = grid.getFirstVisiblePosition() + i;
            int mask = grid.getChildAt(i).findViewById(R.id.weather_picture_layout_grid_cell_mask).getVisibility();
            assertEquals("cell " + cell, cell == position ? View.GONE : View.VISIBLE, mask);
        }
    }

    /** Scrolls the grid as a finger does, to its end (1) or its top (-1). */
    private static void scrollTo(GridView grid, int direction) {
        // Each step scrolls one full grid height until no more scrolling is possible in that
        // direction; if the grid cannot scroll at all, the loop does nothing.
        while (grid.canScrollList(direction)) {
            grid.scrollListBy(direction * grid.getHeight());
        }
    }

    @Test
    public void gridPicksArrowsWrapAndPlayStepsEverySecond() {
        WeatherPictureActivity activity = Robolectric.setupActivity(WeatherPictureActivity.class);
        GridView grid = activity.findViewById(R.id.weather_picture_activity_grid_view);
        assertEquals(16, grid.getAdapter().getCount());
        assertSelected(grid, 0);
        View thumbnail = grid.getChildAt(0).findViewById(R.id.weather_picture_layout_grid_cell_image);
        // 72 dp converted to pixels and rounded; for example, density 1.5 gives 108 px and density
        // 2 gives 144 px.
        assertEquals(Math.round(72 * activity.getResources().getDisplayMetrics().density), thumbnail.getHeight());

        // At position 0, previous wraps round to the last of the 16 cells (15), and next from 15
        // wraps back to 0.
        activity.findViewById(R.id.weather_picture_activity_previous_button).performClick();
        assertSelected(grid, 15);
        activity.findViewById(R.id.weather_picture_activity_next_button).performClick();
        assertSelected(grid, 0);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertSelected(grid, 2);

        View play = activity.findViewById(R.id.weather_picture_activity_play_button);
        // The press steps the selection once at once (2 to 3). After that there is one step per
        // second: 3 plus 13 steps is 16, which wraps to 0. A second press stops play, so the next
        // 2 seconds leave the selection at 0.
        play.performClick();
        assertSelected(grid, 3);
        clock.advanceTimeBy(13, TimeUnit.SECONDS);
        assertSelected(grid, 0);
        play.performClick();
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        assertSelected(grid, 0);

        // the first picture's cell, scrolled out and reused for another, is unmarked
        View reused = grid.getAdapter().getView(3, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.weather_picture_layout_grid_cell_mask).getVisibility());
    }

    @Test
    public void cellsDrawnAgainAfterAScrollMarkOnlyThePictureShown() {
        WeatherPictureActivity activity = Robolectric.setupActivity(WeatherPictureActivity.class);
        GridView grid = activity.findViewById(R.id.weather_picture_activity_grid_view);
        View next = activity.findViewById(R.id.weather_picture_activity_next_button);
        // Scrolling to the end first puts the top cells out of view, so the nine next presses
        // happen while cells 0 to 9 are not drawn; scrolling back makes the grid create those
        // cells again.
        scrollTo(grid, 1);
        for (int i = 0; i < 9; i++) {
            next.performClick();
        }
        scrollTo(grid, -1);
        assertSelected(grid, 9);

        scrollTo(grid, 1);
        // Child index is the adapter position minus the first visible position; this relies on
        // cell 12 being on screen after scrolling to the end.
        grid.performItemClick(grid.getChildAt(12 - grid.getFirstVisiblePosition()), 12, 12);
        scrollTo(grid, -1);
        assertSelected(grid, 12);
    }

    @Test
    public void aReplyAfterTheScreenIsLeftFillsNothing() {
        TestScheduler io = new TestScheduler();
        // The io scheduler is held, so the activity's data reply waits until triggerActions. That
        // happens only after pause, stop and destroy, and the null adapter shows that the late
        // reply filled nothing.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        ActivityController<WeatherPictureActivity> left = Robolectric.buildActivity(WeatherPictureActivity.class).setup();
        GridView grid = left.get().findViewById(R.id.weather_picture_activity_grid_view);
        left.pause().stop().destroy();
        io.triggerActions();
        assertNull(grid.getAdapter());
    }

    @Test
    public void cloudPicturesAreTheirOwnSequenceOnTheSameScreen() {
        CloudPictureActivity activity = Robolectric.setupActivity(CloudPictureActivity.class);
        // CloudPictureActivity shows its own title and a four-picture list in the same grid and
        // button ids, and next moves the selection from 0 to 1.
        assertEquals("卫星云图", ((TextView) activity.findViewById(R.id.labelTitle)).getText().toString());
        GridView grid = activity.findViewById(R.id.weather_picture_activity_grid_view);
        assertEquals(4, grid.getAdapter().getCount());
        activity.findViewById(R.id.weather_picture_activity_next_button).performClick();
        assertSelected(grid, 1);
    }
}

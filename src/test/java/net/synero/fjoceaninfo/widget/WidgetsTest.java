/*
 * Robolectric tests of the app's custom widgets. LEGACY graphics mode makes ShadowCanvas record
 * each drawing call (texts, circles, lines, paths) instead of drawing pixels. draw lays a view out
 * at a fixed size and draws it onto a bare Canvas, and texts turns the recorded texts into a map
 * from string to y, so the tests compare vertical positions. The refresh layout test sends touch
 * events, and the main looper is idled for one second so posted animations and callbacks finish
 * before each check.
 */
package net.synero.fjoceaninfo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.util.AndroidUtils;
import net.synero.fjoceaninfo.widget.cwline.CwView;
import net.synero.fjoceaninfo.widget.hlline.HlLine;
import net.synero.fjoceaninfo.widget.hwline.HwLine;
import net.synero.fjoceaninfo.widget.indicator.CircleIndicator;
import net.synero.fjoceaninfo.widget.pulltorefresh.CanRefreshLayout;
import net.synero.fjoceaninfo.widget.pulltorefresh.PullRefreshHeader;
import net.synero.fjoceaninfo.widget.pulltorefresh.SyRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WidgetsTest {
    /**
     * Built for each test instance; it only serves as the Context for the widgets, which are never
     * attached to its window.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Draws the view at the size given and returns what was drawn. */
    private static ShadowCanvas draw(View view, int width, int height) {
        // layout without measure sets the view's bounds directly, which is enough for these views
        // to draw at that size.
        view.layout(0, 0, width, height);
        Canvas canvas = new Canvas();
        view.draw(canvas);
        return shadowOf(canvas);
    }

    /** Each text drawn, with the y it was drawn at. */
    private static Map<String, Float> texts(ShadowCanvas canvas) {
        // Keyed by text, so a string drawn twice keeps only its last y, and the map size counts
        // distinct strings.
        Map<String, Float> texts = new HashMap<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.put(canvas.getDrawnTextEvent(i).text, canvas.getDrawnTextEvent(i).y);
        }
        return texts;
    }

    @Test
    public void hlLineScalesEachDataSetToItsOwnRange() {
        HlLine line = new HlLine(activity);
        line.setData(new ArrayList<>(Arrays.asList(3.0, 2.5)), new ArrayList<>(Arrays.asList(1.0, 1.5)));
        Map<String, Float> first = texts(draw(line, 600, 460));
        assertEquals(4, first.size());
        // Screen y grows downward, so a smaller y means higher up: 3.0 m is drawn above 1.0 m.
        assertTrue(first.get("3.0m") < first.get("1.0m"));

        // A second station's data spans its own range: its highest point sits where 3.0 did.
        line.setData(new ArrayList<>(Arrays.asList(2.0, 1.5)), new ArrayList<>(Arrays.asList(0.0, 0.5)));
        Map<String, Float> second = texts(draw(line, 600, 460));
        // Each data set is scaled to its own range, so the new maximum 2.0 lands on the same y
        // that 3.0 had, and the minimum 0.0 lands where 1.0 was.
        assertEquals(first.get("3.0m"), second.get("2.0m"));
        assertEquals(first.get("1.0m"), second.get("0.0m"));

        // A range between 0.1 m steps still keeps its highest point inside the top padding.
        line.setData(new ArrayList<>(Arrays.asList(0.15, 0.1)), new ArrayList<>(Arrays.asList(0.0, 0.05)));
        ShadowCanvas small = draw(line, 600, 460);
        // With values only between 0.0 and 0.15, the first circle must still sit no higher than 30
        // dp from the top.
        assertTrue(small.getDrawnCircle(0).centerY >= AndroidUtils.dipToPx(activity, 30));
    }

    @Test
    public void cwViewLabelsEachTideWithItsTimeAndLevel() {
        List<HashMap<String, String>> tides = new ArrayList<>();
        // Each tide is a map with a TIME key and an LG key. The empty map added afterwards has
        // neither key and must add no text: three tides give the six distinct strings counted
        // below.
        for (String[] tide : new String[][]{{"02:10", "120"}, {"08:20", "480"}, {"14:30", "110"}}) {
            HashMap<String, String> point = new HashMap<>();
            point.put("TIME", tide[0]);
            point.put("LG", tide[1]);
            tides.add(point);
        }
        tides.add(new HashMap<>());
        CwView view = new CwView(activity);
        view.setDataList(tides);
        ShadowCanvas canvas = draw(view, 720, 400);
        Map<String, Float> texts = texts(canvas);
        assertEquals(6, texts.size());
        // 08:20 has the highest level (480), so its time label is drawn highest, with a smaller y
        // than 02:10 (120).
        assertTrue(texts.get("08:20") < texts.get("02:10"));
        assertTrue(canvas.hasDrawnPath());
    }

    @Test
    public void hwLinePlacesTheBarWithinTheSharedRange() {
        HwLine bar = new HwLine(activity);
        bar.setMaxHw(30);
        bar.setMinHw(10);
        bar.setData(25, 15);
        ShadowCanvas canvas = draw(bar, 60, 300);
        // The bar is the first line drawn; startY is its top end and stopY its bottom end.
        float top = canvas.getDrawnLine(0).startY;
        float bottom = canvas.getDrawnLine(0).stopY;
        // 25..15 of 30..10 covers the middle half of the drawing height (two text lines kept free
        // above and below for the values).
        float text = activity.getResources().getDimension(R.dimen.text_size_caption);
        // As a worked example, if the caption size were 12 px: height = 300 - 48 = 252. Then top =
        // 24 + (30 - 25) / 20 * 252 = 87, and bottom = 24 + (30 - 15) / 20 * 252 = 213.
        float height = 300 - 4 * text;
        assertEquals(2 * text + height / 4, top, 0.5f);
        assertEquals(2 * text + height * 3 / 4, bottom, 0.5f);
        Map<String, Float> texts = texts(canvas);
        assertTrue(texts.get("25°") < top && texts.get("15°") > bottom);
    }

    @Test
    public void canRefreshLayoutRefreshesOnPullAndOnRequestAndCompletes() {
        RecordingHeader header = new RecordingHeader(activity);
        View content = new View(activity);
        CanRefreshLayout layout = new CanRefreshLayout(activity);
        // The header is added as the first child, with a fixed height of 100 px, and the content
        // as the second. Measure and layout are called by hand because the layout is never
        // attached to a window.
        layout.addView(header, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        layout.addView(content);
        // A one-element array, so the lambda can increase the count.
        int[] refreshes = {0};
        layout.setOnRefreshListener(() -> refreshes[0]++);
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 800);

        // autoRefresh must call the listener once and move the content down by the header height
        // (100). refreshComplete moves it back to 0, and the header is called in the order
        // release, complete, reset.
        layout.autoRefresh();
        idle();
        assertEquals(1, refreshes[0]);
        assertEquals(100f, content.getTranslationY(), 0.01f);
        layout.refreshComplete();
        idle();
        assertEquals(0f, content.getTranslationY(), 0.01f);
        assertEquals(Arrays.asList("release", "complete", "reset"), header.calls);

        // A pull shorter than the header springs back; a longer one refreshes.
        pull(layout, 150);
        assertEquals(1, refreshes[0]);
        pull(layout, 400);
        assertEquals(2, refreshes[0]);
        assertTrue(layout.isRefreshing());
        assertTrue(header.calls.contains("pull"));

        // The app's header, made in code, shows the refresh in its title.
        SyRefreshView syHeader = new SyRefreshView(activity);
        CanRefreshLayout syLayout = new CanRefreshLayout(activity);
        syLayout.addView(syHeader);
        syLayout.addView(new View(activity));
        syLayout.autoRefresh();
        idle();
        TextView title = syHeader.findViewById(R.id.title);
        assertEquals("正在加载...", title.getText().toString());
        // No idle is needed here: the title changes as soon as refreshComplete is called.
        syLayout.refreshComplete();
        assertEquals("刷新完成", title.getText().toString());
    }

    private static void pull(View layout, float distance) {
        // All events share one downTime. The finger goes down at y 10, moves halfway and then the
        // full distance, 50 ms apart, and lifts at the end; idle then lets the spring-back or the
        // refresh run.
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 200, 10 + distance / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 200, 10 + distance, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 200, 10 + distance, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A header that writes down the callbacks it gets. */
    private static class RecordingHeader extends View implements PullRefreshHeader {
        /**
         * Order matters for the autoRefresh assertion; onPullProgress is called for every move, so
         * "pull" is recorded at most once to keep that list fixed.
         */
        final List<String> calls = new ArrayList<>();

        RecordingHeader(Context context) {
            super(context);
        }

        @Override
        public void onComplete() {
            calls.add("complete");
        }

        @Override
        public void onPullProgress(float progress) {
            if (!calls.contains("pull")) {
                calls.add("pull");
            }
        }

        @Override
        public void onReset() {
            calls.add("reset");
        }

        @Override
        public void stopArrowAnimation() {
        }

        @Override
        public void onRelease() {
            calls.add("release");
        }

        @Override
        public void setIsHeaderOrFooter(boolean isHeaderOrFooter) {
        }
    }

    @Test
    public void circleIndicatorFollowsItsViewPager() {
        ViewPager pager = new ViewPager(activity);
        // A minimal four-page adapter: each page is a plain View added to the container, and a
        // page matches its key object by identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        CircleIndicator indicator = new CircleIndicator(activity);
        indicator.setViewPager(pager);
        // Page 2 is chosen after the indicator is bound to the pager, so the drawing shows the
        // indicator's selected state following the pager.
        pager.setCurrentItem(2, false);
        ShadowCanvas canvas = draw(indicator, 200, 40);
        // One circle per page. Only circle 2, the current page, is drawn in white.
        assertEquals(4, canvas.getCirclePaintHistoryCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 2, canvas.getDrawnCircle(i).paint.getColor() == Color.WHITE);
        }
    }
}

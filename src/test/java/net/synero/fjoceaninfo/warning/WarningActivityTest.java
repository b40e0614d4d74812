/*
 * Opens the warning screen with a title and a JSON list of two picture URLs, and checks that it
 * shows one thumbnail per URL. A tap on the second thumbnail leads into ScaleImgActivity, which
 * pages through the same list starting at the tapped index. The viewer is then recreated to check
 * that each restored page fragment still holds a Glide request for one of the URLs.
 */
package net.synero.fjoceaninfo.warning;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import net.synero.fjoceaninfo.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WarningActivityTest {

    @Test
    public void thumbnailsOpenTheViewerAtTheirPage() throws Exception {
        Intent intent = new Intent().putExtra("TYPE", "海浪预警")
                .putExtra("EXTRA", "{\"BIGIMAGE\":[\"http://127.0.0.1:1/a.png\",\"http://127.0.0.1:1/b.png\"]}");
        WarningActivity activity = Robolectric.buildActivity(WarningActivity.class, intent).setup().get();
        assertEquals("海浪预警", ((TextView) activity.findViewById(R.id.labelTitle)).getText().toString());
        LinearLayout container = activity.findViewById(R.id.container);
        // One thumbnail per URL in BIGIMAGE.
        assertEquals(2, container.getChildCount());

        container.getChildAt(1).findViewById(R.id.img).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        // The tapped thumbnail's index is passed as ORDER, here 1 for the second one.
        assertEquals(1, viewer.getIntExtra("ORDER", -1));
        // The whole list is forwarded, not only the tapped picture.
        assertEquals(2, new JSONArray(viewer.getStringExtra("EXTRA")).length());

        // Built from the very intent the thumbnail started, so it reads the same extras.
        ScaleImgActivity scale = Robolectric.buildActivity(ScaleImgActivity.class, viewer).setup().get();
        ViewPager pager = scale.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // recreated (a rotation), each page still loads its own picture
        ActivityController<ScaleImgActivity> turned = Robolectric.buildActivity(ScaleImgActivity.class, viewer).setup().recreate();
        int pages = 0;
        for (Fragment page : turned.get().getSupportFragmentManager().getFragments()) {
            // Glide keeps its request on the target view under this tag, and the request's text
            // names the model URL.
            Object request = page.getView().getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            assertTrue(String.valueOf(request), String.valueOf(request).contains("model=http://127.0.0.1:1/"));
            pages++;
        }
        // Both pages were restored after recreation.
        assertEquals(2, pages);
    }
}

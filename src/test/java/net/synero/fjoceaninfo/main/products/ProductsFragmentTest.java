/*
 * Checks that the products grid, hosted in a bare FragmentActivity, holds twelve tiles whose
 * labels and click targets follow ModuleConfig.titles and ModuleConfig.activityClasses index by
 * index. Each tile view is built straight from the adapter, its name is compared, then it is
 * clicked, and the Robolectric shadow of the activity reports which screen that click started.
 */
package net.synero.fjoceaninfo.main.products;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.menu.ModuleConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductsFragmentTest {

    @Test
    public void eachOfTheTwelveTilesOpensItsProduct() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ProductsFragment fragment = new ProductsFragment();
        // commitNow attaches the fragment synchronously, so fragment.getView() below already
        // returns the inflated layout.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        GridView grid = fragment.getView().findViewById(R.id.gvProducts);
        assertEquals(12, grid.getAdapter().getCount());
        for (int i = 0; i < 12; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(ModuleConfig.titles[i], ((TextView) cell.findViewById(R.id.tvName)).getText().toString());
            grid.performItemClick(cell, i, i);
            // getNextStartedActivity takes the recorded intent off the shadow's queue, so each
            // loop turn sees only the start caused by its own click.
            assertEquals(ModuleConfig.activityClasses[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

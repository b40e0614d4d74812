/*
 * Full-screen onboarding pager with four background pages. Only the last page carries the edition
 * buttons that store a preference and move on to MainActivity.
 */
package net.synero.fjoceaninfo.start;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.transforms.DepthPageTransformer;

import java.util.ArrayList;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.NoSwipeBackBaseActivity;
import net.synero.fjoceaninfo.widget.indicator.CircleIndicator;

public class GuideActivity extends NoSwipeBackBaseActivity {
    private ViewPager viewPager = null;

    private ArrayList<GuidePageFragment> buildGuidePages() {
        // Pages are built in display order. Only guide4 is flagged as the last page, so only it
        // inflates the layout with buttons.
        ArrayList<GuidePageFragment> pages = new ArrayList<GuidePageFragment>();
        GuidePageFragment guide1 = new GuidePageFragment();
        guide1.setLastPage(false);
        guide1.setBackgroundRes(R.drawable.guide01);
        pages.add(guide1);
        GuidePageFragment guide2 = new GuidePageFragment();
        guide2.setLastPage(false);
        guide2.setBackgroundRes(R.drawable.guide02);
        pages.add(guide2);
        GuidePageFragment guide3 = new GuidePageFragment();
        guide3.setLastPage(false);
        guide3.setBackgroundRes(R.drawable.guide03);
        pages.add(guide3);
        GuidePageFragment guide4 = new GuidePageFragment();
        guide4.setLastPage(true);
        guide4.setBackgroundRes(R.drawable.guide04);
        pages.add(guide4);
        return pages;
    }

    @Override
    public void onBeforeInit(Bundle savedInstanceState) {

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_guide);
        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.guide_indicator);
        // The adapter hands out these prebuilt fragments through the activity's fragment manager.
        GuidePagerAdapter adapter = new GuidePagerAdapter(buildGuidePages(), getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The true flag makes ViewPager draw pages in reverse order, which the depth effect uses
        // so the incoming page appears behind the outgoing one.
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // Bound after setAdapter so the indicator follows the pager that already holds its four
        // pages.
        indicator.setViewPager(viewPager);
    }

    @Override
    public void setupPager() {

    }
}

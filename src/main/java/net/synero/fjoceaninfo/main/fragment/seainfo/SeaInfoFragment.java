/*
 * Hosts the sea information screen: a tab indicator over a ViewPager with one InfoListFragment per
 * document type. onCreate fills docTypes from string resources. onCreateView then builds the top
 * bar and calls initViewPager, which creates the fragments with their type as the DOCTYPE argument
 * and binds indicator, pager and DocTypePagerAdapter together. docTypes serves both as tab titles
 * and as the fragments' types, so each title and its request type match by index.
 */
package net.synero.fjoceaninfo.main.fragment.seainfo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseFragment2;
import net.synero.fjoceaninfo.util.AndroidUtils;
import net.synero.fjoceaninfo.viewpager.ColorScrollBar;
import net.synero.fjoceaninfo.viewpager.IndicatorBinder;
import net.synero.fjoceaninfo.viewpager.IndicatorView;
import net.synero.fjoceaninfo.viewpager.ScrollBar;
import net.synero.fjoceaninfo.viewpager.ScrollTransitionListener;

public class SeaInfoFragment extends BaseFragment2 {

    /**
     * Static, so all instances share it and each onCreate sets it again; createFragments reads it,
     * so onCreate must run before onCreateView.
     */
    private static String[] docTypes;

    /**
     * Built in docTypes order, so adapter position i gives the fragment and the title for type i.
     */
    private ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < docTypes.length; i++) {
            Bundle args = new Bundle();
            args.putString("DOCTYPE", docTypes[i]);
            Fragment fragment = new InfoListFragment();
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        return fragments;
    }

    private void initViewPager(View view) {
        //get views
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Passing true draws pages in reverse order while the accordion transform runs.
        viewPager.setPageTransformer(true, new com.bigkoo.convenientbanner.transforms.AccordionTransformer());
        final IndicatorView indicatorView = (IndicatorView) view.findViewById(R.id.indicatorView);

        // These are the two ends of the tab text colour transition, for unselected and selected
        // tabs.
        int normalColor = getResources().getColor(R.color.main_bottombar_item_text_normal);
        int selectColor = getResources().getColor(R.color.main_bottombar_item_text_select);

        ArrayList<Fragment> fragments = createFragments();

        // indicatorView setup
        ScrollBar scrollBar = new ColorScrollBar(getActivity(), Color.parseColor("#3093E1"),
                AndroidUtils.dipToPx(getActivity(), 2.0F), ScrollBar.Position.BOTTOM);
        // A bar 2 dp thick, converted to pixels by dipToPx, sits under the current tab.
        indicatorView.setScrollBar(scrollBar);
        ScrollTransitionListener transitionListener = new ScrollTransitionListener();
        // Tab text colour blends between normalColor and selectColor as the pager scrolls.
        transitionListener.setTransitionRange(normalColor, selectColor);
        indicatorView.setOnTransitionListener(transitionListener);

        //  indicatorBinder
        IndicatorBinder indicatorBinder = new IndicatorBinder(indicatorView, viewPager);
        // ViewPager setup
        viewPager.setOffscreenPageLimit(2);
        // With three types and an offscreen limit of 2, all three list fragments stay alive once
        // created, so switching tabs keeps their loaded pages; the child fragment manager ties
        // them to this fragment.
        DocTypePagerAdapter adapter = new DocTypePagerAdapter(getChildFragmentManager(), getActivity(), docTypes, fragments);
        // Gives the adapter to the binder that links indicatorView and viewPager.
        indicatorBinder.bindProvider(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        docTypes = new String[]{
                getString(R.string.sea_warning),
                getString(R.string.business_department),
                getString(R.string.afford_department)
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, null, false);
        initTopBar(view, getString(R.string.home_bottombar_seainfo));
        // Runs after onCreate, so docTypes is already filled for createFragments.
        initViewPager(view);
        return view;
    }
}

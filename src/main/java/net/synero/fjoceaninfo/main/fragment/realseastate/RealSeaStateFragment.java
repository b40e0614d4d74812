/*
 * Fetches three real-time sea-state datasets, requested under the names fengli, langgao and
 * shuiwen, and shows them in a two-page pager: a map page at 0 and a list page at 1. Each request
 * runs on an IO thread and is mapped there by DataSubscriber. Its result then reaches its own
 * success callback, or an error callback, on the main thread. dispatchData pushes the three arrays
 * and the checked radio id to both pages, and dispatchCheckedChange forwards a new radio choice to
 * both. The refresh button spins an animation and reloads, and onLoadFinished stops the spin after
 * three finishes.
 */
package net.synero.fjoceaninfo.main.fragment.realseastate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.base.BaseFragment2;
import net.synero.fjoceaninfo.realseastate.DataSubscriber;

import org.json.JSONArray;

/**
 * 实时海况
 */
public class RealSeaStateFragment extends BaseFragment2 implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * dispatchData passes these to the pages as they stand, so a page may get null for any dataset
     * not yet loaded.
     */
    JSONArray fengliArray, langgaoArray, shuiwenArray;
    RadioGroup radioGroup;
    private CheckBox checkBox;
    ViewPager viewPager;
    private View refreshButton;

    private Animation refreshAnimation;

    /**
     * Counts requests finished since the last refresh, less those of an earlier round still due
     * when it started. onLoadFinished clears the animation once three have finished.
     */
    private int loadCount = 0;

    private RealSeaStateItemFragmentPagerAdapter pagerAdapter = null;

    void dispatchCheckedChange(int checkId) {
        // instantiateItem returns the page the child FragmentManager already holds or creates it;
        // the casts rely on initViews adding the map first and the list second.
        RealSeaStateMapFragment mapFragment = (RealSeaStateMapFragment) pagerAdapter.instantiateItem(viewPager, 0);
        mapFragment.setLayer(checkId);
        RealSeaStateListFragment listFragment = (RealSeaStateListFragment) pagerAdapter.instantiateItem(viewPager, 1);
        listFragment.selectPage(checkId);
    }

    private void initViews(View root) {
        radioGroup = (RadioGroup) root.findViewById(R.id.fragmentrealseastate_radiogroup);
        radioGroup.setOnCheckedChangeListener(RealSeaStateFragment.this);
        checkBox = (CheckBox) root.findViewById(R.id.fragmentrealseastate_checkbox);
        viewPager = (ViewPager) root.findViewById(R.id.pager);
        refreshButton = root.findViewById(R.id.titlebar_refresh_btn);
        checkBox.setOnCheckedChangeListener(new RealSeaStateCheckBoxListener(RealSeaStateFragment.this));
        RealSeaStateListFragment listFragment = new RealSeaStateListFragment();
        RealSeaStateMapFragment mapFragment = new RealSeaStateMapFragment();
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(mapFragment);
        fragments.add(listFragment);
        pagerAdapter = new RealSeaStateItemFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        refreshButton.setOnClickListener(this);

        // The first load starts here, before inflateLayout loads refreshAnimation, so no spin runs
        // for it; its three finishes take loadCount from 0 to 3.
        loadData();
    }


    final void dispatchData() {
        // This is -1 when no button is checked, and the value goes to both pages unchanged.
        int checkedId = radioGroup.getCheckedRadioButtonId();
        RealSeaStateMapFragment mapFragment = (RealSeaStateMapFragment) pagerAdapter.instantiateItem(viewPager, 0);
        mapFragment.setData(fengliArray, langgaoArray, shuiwenArray, checkedId);
        RealSeaStateListFragment listFragment = (RealSeaStateListFragment) pagerAdapter.instantiateItem(viewPager, 1);
        listFragment.setData(fengliArray, langgaoArray, shuiwenArray, checkedId);
    }

    public View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_realseastate_layout, null, false);
        initViews(root);
        // onClick starts this animation, so it must be loaded before the refresh button can be
        // tapped.
        this.refreshAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.titlebar_refresh_rotate);
        refreshAnimation.setInterpolator(new LinearInterpolator());
        return root;
    }

    public void loadData() {
        // The three chains are subscribed separately and run in parallel, so their results may
        // arrive in any order; map runs on the IO thread because it comes before observeOn.
        ApiClient.getInstance()
                .getService().getRealSeaState("fengli")
                .subscribeOn(Schedulers.io())
                .map(new DataSubscriber())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RealSeaStateFengliSuccessCallback(this), new RealSeaStateErrorCallback(this));
        ApiClient.getInstance()
                .getService().getRealSeaState("langgao")
                .subscribeOn(Schedulers.io())
                .map(new DataSubscriber())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RealSeaStateLanggaoSuccessCallback(this), new RealSeaStateErrorCallback(this));
        ApiClient.getInstance()
                .getService().getRealSeaState("shuiwen")
                .subscribeOn(Schedulers.io())
                .map(new DataSubscriber())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RealSeaStateShuiwenSuccessCallback(this), new RealSeaStateErrorCallback(this));
    }

    /**
     * 三个请求都完成后停止刷新动画
     */
    public void onLoadFinished() {
        // Example: a tap while one finish of the last round is still due sets loadCount to -1;
        // that late finish makes 0, and the new round's three make 3, which stops the spin.
        ++loadCount;
        if (loadCount >= 3) {
            // Clearing the view's animation ends the rotation that onClick started; later finishes
            // past three only raise the count.
            refreshButton.setAnimation(null);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        dispatchCheckedChange(checkId);
    }

    @Override
    public void onClick(View view) {
        refreshButton.startAnimation(refreshAnimation);
        // Set before loadData: an earlier round's finishes still due are counted off first, so the
        // animation stops only with this refresh's three (a finished round leaves 3, giving 0).
        loadCount = Math.min(loadCount, 3) - 3;
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflateLayout(inflater, null, savedInstanceState);
        initTopBar(root, null);
        return root;
    }
}

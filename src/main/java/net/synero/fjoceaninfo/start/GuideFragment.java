/*
 * Shows one page of the start-up guide, using a background and a layout choice set through its
 * setters before it is displayed. Both settings are written to the saved-state bundle and read
 * back in onCreateView. Only the pro layout gets click listeners on its two choice views. A click
 * stores "PRO" or "PUB" under the "VERSION" preference, then opens MainActivity and finishes the
 * host activity.
 */
package net.synero.fjoceaninfo.start;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.SharedPrefsUtils;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseFragment2;
import net.synero.fjoceaninfo.main.MainActivity;

/**
 * 引导页碎片
 */

public class GuideFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * 0 means no override, so the layout's own background is kept.
     */
    private int pageBackground = 0;

    private boolean useProLayout = false;

    /**
     * Called only for the guide_pro layout, which must contain both rl_pro and rl_pub.
     */
    private void bindClickListeners(View v) {
        v.findViewById(R.id.rl_pro).setOnClickListener(this);
        v.findViewById(R.id.rl_pub).setOnClickListener(this);
    }

    public void setBackgroundRes(int bg) {
        pageBackground = bg;
    }

    public void setProLayout(Boolean proLayout) {
        this.useProLayout = proLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_pro:
                SharedPrefsUtils.putPreference(this.getActivity(), "VERSION", "PRO");
                break;
            case R.id.rl_pub:
                SharedPrefsUtils.putPreference(this.getActivity(), "VERSION", "PUB");
                break;
            default:
                break;
        }
        // Every click reaches this point, including an id that matches no case, which stores no
        // preference.
        openActivity("", MainActivity.class, "");
        // Finishing the host activity keeps the back button from returning to the guide.
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // A page recreated after a rotation or a process restore gets its settings back.
        if (savedInstanceState != null) {
            pageBackground = savedInstanceState.getInt("pageBackground");
            useProLayout = savedInstanceState.getBoolean("useProLayout");
        }
        if (useProLayout) {
            // 视图在布局中没有根节点的意思
            view = inflater.inflate(R.layout.guide_pro, null, false);
            bindClickListeners(view);
        } else {
            view = inflater.inflate(R.layout.guide, null, false);
        }
        // A value of 0 skips the override, so the background defined in the layout stays.
        if (pageBackground != 0)
            view.setBackgroundResource(pageBackground);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pageBackground", pageBackground);
        outState.putBoolean("useProLayout", useProLayout);
    }
}

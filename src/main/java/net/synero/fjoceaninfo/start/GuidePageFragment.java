/*
 * One onboarding page whose background and last-page flag are set through setters before the pager
 * shows it. These are kept across recreation through the saved-state bundle. On the last page,
 * either button writes the VERSION preference that StartActivity checks to skip this guide later,
 * then opens MainActivity and closes the guide.
 */
package net.synero.fjoceaninfo.start;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.util.SharedPrefsUtils;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseFragment2;
import net.synero.fjoceaninfo.main.MainActivity;

public class GuidePageFragment extends BaseFragment2 implements View.OnClickListener  {
    /**
     * False until onCreate, so visibility hints that arrive before the fragment is created are
     * skipped.
     */
    protected boolean created = false;
    private int backgroundRes = 0;
    private boolean lastPage = false;

    /**
     * 绑定点击监听
     */
    private void bindClickListeners(View root) {
        root.findViewById(R.id.guide_btn_pro).setOnClickListener(this);
        root.findViewById(R.id.guide_btn_pub).setOnClickListener(this);
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    /**
     * Takes a boxed Boolean, so passing null would throw when it is unboxed into the primitive
     * field.
     */
    public void setLastPage(Boolean lastPage) {
        this.lastPage = lastPage;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_btn_pro:
                // VERSION holds "PRO" or "PUB". A non-empty value makes StartActivity.enterApp go
                // straight to MainActivity.
                SharedPrefsUtils.putPreference(getActivity(), "VERSION", "PRO");

                break;
            case R.id.guide_btn_pub:
                SharedPrefsUtils.putPreference(getActivity(), "VERSION", "PUB");
                break;
        }
        // Runs for both buttons. Finishing the host removes the guide from the back stack.
        openActivity("", MainActivity.class, "");
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        // A page recreated after a rotation or a process restore gets its settings back.
        if (savedInstanceState != null) {
            // Restores values written in onSaveInstanceState; without this, a recreated page would
            // fall back to no background and not the last page.
            backgroundRes = savedInstanceState.getInt("backgroundRes");
            lastPage = savedInstanceState.getBoolean("lastPage");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("backgroundRes", backgroundRes);
        outState.putBoolean("lastPage", lastPage);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View root;
        if (lastPage) {
            // Only the last-page layout has the two buttons, so listeners are bound only in this
            // branch.
            root = inflater.inflate(R.layout.fragment_guide_last_page, null, false);
            bindClickListeners(root);
        } else {
            root = inflater.inflate(R.layout.fragment_guide_page, null, false);
        }

        // 0 means no background was given, and the layout's own background is kept.
        if (backgroundRes != 0) {
            root.setBackgroundResource(backgroundRes);
        }
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // FragmentPagerAdapter sets the hint while instantiating items, which can be before
        // onCreate; pageStart and pageEnd are only called afterward.
        if (!created) {
            return;
        }

        if (isVisibleToUser) {
            pageStart();
        } else {
            pageEnd();
        }
    }
}

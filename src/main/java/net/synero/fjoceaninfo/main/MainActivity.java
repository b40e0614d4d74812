/*
 * Runs the main screen: a drawer menu, a bottom tab group that swaps fragments, and a PRO/PUB mode
 * switch. The mode lives in the VERSION preference. initView reads it to check the matching radio
 * button and fill menuItems, and getFragment reads it to pick the home fragment. Switching mode
 * rewrites the preference, rebuilds the menu in place for MenuAdapter and returns to the home tab.
 * Fragments are created on first use, cached in fields, and shown or hidden rather than replaced,
 * while a background update check started at creation may offer a dialog leading to
 * UpdateActivity.
 */
package net.synero.fjoceaninfo.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.SharedPrefsUtils;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.util.ArrayList;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.base.NoSwipeBackBaseActivity;
import net.synero.fjoceaninfo.emergencycall.EmergencyCallActivity;
import net.synero.fjoceaninfo.homecustomization.HomeCustomizationActivity;
import net.synero.fjoceaninfo.listorder.ListOrderActivity;
import net.synero.fjoceaninfo.main.fragment.seainfo.SeaInfoFragment;
import net.synero.fjoceaninfo.main.home.HomeFragment;
import net.synero.fjoceaninfo.main.marine.MarineFragment;
import net.synero.fjoceaninfo.main.products.ProductsFragment;
import net.synero.fjoceaninfo.main.share.ScreenshotShareFragment;
import net.synero.fjoceaninfo.security.SecurityActivity;
import net.synero.fjoceaninfo.suggestionfeedback.SuggestionFeedbackActivity;
import net.synero.fjoceaninfo.update.UpdateActivity;
import net.synero.fjoceaninfo.util.AndroidUtils;
import net.synero.fjoceaninfo.web.PolicyWebActivity;

import org.json.JSONObject;

public class MainActivity extends NoSwipeBackBaseActivity {

    private DrawerLayout drawerLayout = null;
    private ListView menuList = null;
    private RadioGroup tabGroup = null;
    private TextView versionText = null;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime = 0L;
    private RadioGroup versionGroup = null;

    private HomeFragment proHomeFragment = null;
    private ScreenshotShareFragment pubHomeFragment = null;
    private ProductsFragment toolsFragment = null;
    private MarineFragment dataFragment = null;
    private SeaInfoFragment seaInfoFragment = null;

    private FragmentManager fragmentManager = null;
    /**
     * The same list object is shared with menuAdapter, so the load methods clear and refill it
     * rather than replacing it.
     */
    private ArrayList<MenuItem> menuItems = new ArrayList<>();
    private MenuAdapter menuAdapter = null;

    /**
     * The fragment now shown in fl_content; switchFragment hides it when another one is picked.
     */
    private Fragment currentFragment = null;

    private MaterialDialog updateDialog = null;
    private Disposable updateDisposable = null;

    private final AdapterView.OnItemClickListener itemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The MenuItem comes from the tag that MenuAdapter.getView sets on each row,
                    // not from a lookup by position.
                    MenuItem item = (MenuItem)
                            view.getTag();
                    Intent intent = new Intent(MainActivity.this,
                            item.getTargetActivity());
                    if(item.getExtras() != null) {
                        intent.putExtras(item.getExtras());
                    }
                    startActivity(intent);
                }
            };

    private final RadioGroup.OnCheckedChangeListener versionChangeListener =
            new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_pro_version:
                            // The preference is written before switching, because getFragment
                            // reads VERSION to choose between the PRO and PUB home fragments.
                            SharedPrefsUtils.putPreference(group.getContext(), "VERSION", "PRO");
                            loadProMenu();
                            menuAdapter.notifyDataSetChanged();
                            break;
                        case R.id.rb_pub_version:
                            SharedPrefsUtils.putPreference(group.getContext(), "VERSION", "PUB");
                            loadPubMenu();
                            menuAdapter.notifyDataSetChanged();
                            break;
                    }
                    toggleDrawer();
                    RadioButton mainTab = (RadioButton)
                            tabGroup.getChildAt(0);
                    // If the first tab is already checked, no check-change event would fire, so
                    // the home fragment is switched here directly. Otherwise, checking that tab
                    // lets tabChangeListener do the switch.
                    if(mainTab.isChecked()) {
                        switchFragment(currentFragment, getFragment(R.id.tab_home));
                    } else {
                        mainTab.setChecked(true);
                    }
                }
            };

    private final RadioGroup.OnCheckedChangeListener tabChangeListener =
            new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each tab change shows the fragment for the checked tab id. An id that
                    // getFragment does not handle yields null.
                    switchFragment(currentFragment, getFragment(checkedId));
                }
            };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateExtra(Bundle savedInstanceState) {
        // Starts the background update check once per creation. Its subscription is kept so
        // onDestroy can dispose of it.
        checkForUpdate();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void initView() {
        // The drawer root is inflated by hand so it can be kept for opening and closing.
        drawerLayout = (DrawerLayout)
                LayoutInflater.from(this).inflate(R.layout.activity_main, null, false);
        setContentView(drawerLayout);
        tabGroup = (RadioGroup)
                findViewById(R.id.rg_tab);
        menuList = (ListView)
                findViewById(R.id.lv_main_menu);
        versionText = (TextView)
                findViewById(R.id.tv_app_version);
        versionGroup = (RadioGroup)
                findViewById(R.id.rg_version);
        String codename = SharedPrefsUtils.getPreference(this, "VERSION", "").toString();
        // Any value other than PRO, including the empty default, selects PUB mode.
        if(codename.equals("PRO")) {
            RadioButton proRadio = (RadioButton)
                    findViewById(R.id.rb_pro_version);
            proRadio.setChecked(true);
            loadProMenu();
        } else {
            RadioButton pubRadio = (RadioButton)
                    findViewById(R.id.rb_pub_version);
            pubRadio.setChecked(true);
            loadPubMenu();
        }
        // The listener is attached only after the initial check. This way, restoring the saved
        // mode does not reload the menu, toggle the drawer or switch fragments while menuAdapter
        // is still null.
        versionGroup.setOnCheckedChangeListener(versionChangeListener);
        initFragments();
    }

    @Override
    public void setupPager() {
        // Relies on menuList, versionText and the filled menuItems from initView, so initView must
        // run first.
        menuAdapter = new MenuAdapter(this, menuItems);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(itemClickListener);
        // For example, version name 2.1 and version code 15 display as the label followed by
        // 2.1.15.
        versionText.setText("版本" +
                AndroidUtils.getVersionName(this) + '.' +
                AndroidUtils.getVersionCode(this));
    }

    @Override
    protected void onDestroy() {
        // Disposing keeps the update callback from reaching a destroyed activity.
        if(updateDisposable != null) {
            updateDisposable.dispose();
        }
        if(updateDialog != null) {
            // The dialog is dismissed so its window does not outlive the activity.
            updateDialog.superDismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open drawer; only with the drawer closed does it lead to the
        // double-press exit. Super is skipped for back, so the default finish does not run.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                exitOnBackPress();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Switch the fragment
     *
     * @param showed displayed fragment, to be hidden
     * @param to new fragment to be displayed
     */
    public void switchFragment(Fragment showed, Fragment to) {
        // Nothing happens when the target is already shown. A fragment is added the first time it
        // is shown and afterwards only has its visibility toggled, so cached fragments keep their
        // views and state.
        if(currentFragment != to) {
            currentFragment = to;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            if(!to.isAdded()) {
                transaction.hide(showed);
                transaction.add(R.id.fl_content, to);
            } else {
                transaction.hide(showed).show(to);
            }
            // Allows the commit even after state has been saved, instead of throwing.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Trigger the drawer to open/close
     */
    public void toggleDrawer() {
        if(drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }


    /**
     * Returns the cached fragment for a tab id, creating it on first request; unhandled ids return
     * null. For tab_home, the choice follows VERSION at call time, so both home fragments may end
     * up created and added.
     */
    public Fragment getFragment(int id) {
        Fragment targetFragment = null;
        switch (id) {
            case R.id.tab_home:
                String version = SharedPrefsUtils.getPreference(this, "VERSION", "").toString();
                if(version.equals("PRO")) {
                    if (proHomeFragment == null)
                        proHomeFragment = new HomeFragment();
                    targetFragment = proHomeFragment;
                } else {
                    if(pubHomeFragment == null)
                        pubHomeFragment = new ScreenshotShareFragment();
                    targetFragment = pubHomeFragment;
                }
                break;
            case R.id.tab_tool:
                if (toolsFragment == null)
                    toolsFragment = new ProductsFragment();
                targetFragment = toolsFragment;
                break;
            case R.id.tab_data:
                if (dataFragment == null)
                    dataFragment = new MarineFragment();
                targetFragment = dataFragment;
                break;
            case R.id.tab_sub:
                if (seaInfoFragment == null)
                    seaInfoFragment = new SeaInfoFragment();
                targetFragment = seaInfoFragment;
                break;
        }
        return targetFragment;
    }

    public void exitOnBackPress() {
        long backTime = System.currentTimeMillis();
        // Two presses within 3000 ms exit. For example, a press at 10000 ms after one at 0 shows
        // the toast and records 10000. A press at 12000 ms (gap 2000) then finishes, while one at
        // 14000 ms (gap 4000) would show the toast again.
        if((backTime - lastBackPressTime) > 3000) {
            showToast("再按一次退出程序");
            lastBackPressTime = backTime;
        } else {
            finish();
        }
    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        // The first fragment is set as current before the tab listener is attached, so the first
        // tab change has a fragment to hide.
        currentFragment = getFragment(R.id.tab_home);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Added with no hide step, since nothing is shown yet.
        transaction.add(R.id.fl_content, currentFragment).commit();
        tabGroup.setOnCheckedChangeListener(tabChangeListener);
    }

    private void loadProMenu() {
        // Clearing first keeps repeated mode switches from appending duplicates to the shared
        // list.
        menuItems.clear();
        // PRO mode lists eight entries: home customization and list order first, then the same six
        // entries as the PUB menu.
        MenuItem homeModule = new MenuItem(getResources().getDrawable(
                R.drawable.ic_home_module), getString(R.string.title_home_customization),
                HomeCustomizationActivity.class,
                new Bundle());
        menuItems.add(homeModule);
        MenuItem listOrderModule = new MenuItem(getResources().getDrawable(
                R.drawable.ic_list_order), getString(R.string.title_list_order),
                ListOrderActivity.class,
                new Bundle());
        menuItems.add(listOrderModule);
        MenuItem visitModule = new MenuItem(getResources().getDrawable(
                R.drawable.ic_visit), getString(R.string.title_suggestions),
                SuggestionFeedbackActivity.class,
                new Bundle());
        menuItems.add(visitModule);
        MenuItem phoneModule = new MenuItem(getResources().getDrawable(
                R.drawable.ic_phone), getString(R.string.title_emergency),
                EmergencyCallActivity.class,
                new Bundle());
        menuItems.add(phoneModule);
        MenuItem updateModule = new MenuItem(getResources().getDrawable(
                R.drawable.ic_update), getString(R.string.title_update),
                UpdateActivity.class,
                new Bundle());
        menuItems.add(updateModule);
        MenuItem settingsModule = new MenuItem(getResources().getDrawable(
                R.drawable.ic_settings), getString(R.string.title_settings),
                SecurityActivity.class,
                new Bundle());
        menuItems.add(settingsModule);
        Bundle privacyParams = new Bundle();
        // itemClickListener passes this url extra through to PolicyWebActivity.
        privacyParams.putString("url", "http://app-server.example/privacy/" +
                "privacy.html");
        MenuItem privacyModule = new MenuItem(getResources().getDrawable(
                R.drawable.ic_privacy), getString(R.string.title_privacy),
                PolicyWebActivity.class,
                privacyParams);
        menuItems.add(privacyModule);
        Bundle ruleParams = new Bundle();
        ruleParams.putString("url", "http://app-server.example/privacy/" +
                "service.html");
        MenuItem ruleModule = new MenuItem(getResources().getDrawable(
                R.drawable.ic_rule), getString(R.string.title_rule),
                PolicyWebActivity.class,
                ruleParams);
        menuItems.add(ruleModule);
    }

    private void loadPubMenu() {
        // PUB mode lists six entries. Each is given a Bundle, so itemClickListener always attaches
        // extras for them.
        menuItems.clear();
        MenuItem visitModule = new MenuItem(getResources().getDrawable(
                R.drawable.ic_visit), getString(R.string.title_suggestions),
                SuggestionFeedbackActivity.class,
                new Bundle());
        menuItems.add(visitModule);
        MenuItem phoneModule = new MenuItem(getResources().getDrawable(
                R.drawable.ic_phone), getString(R.string.title_emergency),
                EmergencyCallActivity.class,
                new Bundle());
        menuItems.add(phoneModule);
        MenuItem updateModule = new MenuItem(getResources().getDrawable(
                R.drawable.ic_update), getString(R.string.title_update),
                UpdateActivity.class,
                new Bundle());
        menuItems.add(updateModule);
        MenuItem settingsModule = new MenuItem(getResources().getDrawable(
                R.drawable.ic_settings), getString(R.string.title_settings),
                SecurityActivity.class,
                new Bundle());
        menuItems.add(settingsModule);
        Bundle privacyParams = new Bundle();
        privacyParams.putString("url", "http://app-server.example/privacy/" +
                "privacy.html");
        MenuItem privacyModule = new MenuItem(getResources().getDrawable(
                R.drawable.ic_privacy), getString(R.string.title_privacy),
                PolicyWebActivity.class,
                privacyParams);
        menuItems.add(privacyModule);
        Bundle ruleParams = new Bundle();
        ruleParams.putString("url", "http://app-server.example/privacy/" +
                "service.html");
        MenuItem ruleModule = new MenuItem(getResources().getDrawable(
                R.drawable.ic_rule), getString(R.string.title_rule),
                PolicyWebActivity.class,
                ruleParams);
        menuItems.add(ruleModule);
    }

    public void showUpdateDialog() {
        // No dialog is shown once the activity is finishing.
        if(isFinishing()) {
            return;
        }
        // The dialog is built once and reused; later calls only show it again.
        if(updateDialog == null) {
            updateDialog = new MaterialDialog(this);
            updateDialog.isTitleShow(false)
                    .content("发现新版本，跳转到更新界面进行更新？")
                    .btnNum(2).btnText("不更新", "跳转");
            updateDialog.showAnim(new BounceTopEnter())
                    .dismissAnim(new SlideBottomExit());
            updateDialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    updateDialog.dismiss();
                }
            }, new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    // The second button closes the dialog and opens UpdateActivity; the first
                    // button only dismisses it.
                    updateDialog.cancel();
                    openActivity(UpdateActivity.class);
                }
            });
        }
        updateDialog.show();
    }

    /**
     * The response body is parsed as JSON. The dialog is shown only when "STATU" equals "success"
     * and RESULT's VERSIONCODE exceeds the installed version code. A missing VERSIONCODE reads as
     * 0. Errors are only printed. The request is disposed at onDestroy.
     */
    private void checkForUpdate() {
        String versionURL =
                "http://app-server.example/update.json";

        // subscribeOn runs the request and the map's JSON parsing on an IO thread. observeOn moves
        // result handling to the main thread, where preferences and the dialog are touched.
        updateDisposable = ApiClient.getInstance().getService().get(versionURL)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, JSONObject>() {
                    @Override
                    public JSONObject apply(ResponseBody responseBody) throws Exception {
                        return new JSONObject(responseBody.string());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        if(jsonObject.optString("STATU").equals("success")) {
                            // SILENCE from RESULT, default false, is stored on every successful
                            // response, whether or not an update is offered.
                            SharedPrefsUtils
                                    .putPreference(MainActivity.this,
                                            "SILENCE",
                                            jsonObject.optJSONObject("RESULT")
                                                    .optBoolean("SILENCE", false));
                            // For example, installed code 12 with VERSIONCODE 13 shows the dialog,
                            // while VERSIONCODE 12 does not.
                            if(AndroidUtils.getVersionCode(MainActivity.this) <
                               jsonObject.optJSONObject("RESULT").optInt("VERSIONCODE")) {
                                showUpdateDialog();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

}

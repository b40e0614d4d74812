/*
 * Lets the user choose which home-page modules appear and in what order. On start the order is
 * read from the MODULE_SYDZ_ORDER preference as a JSON array of objects with a MODULE_NAME key. If
 * nothing is stored, the list is built from the five default names and saved. That list is shared
 * by reference with ModuleAdapter, so moves, deletions and additions made through the adapter
 * change it directly. The title-bar button opens a dialog of the names not yet shown. Each pause
 * writes the list back and posts a MSG_SYDZ_UPDATE ParamStore event carrying the same array.
 */
package net.synero.fjoceaninfo.homecustomization;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.SharedPrefsUtils;
import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseActivity;
import net.synero.fjoceaninfo.menu.ParamStore;
import net.synero.fjoceaninfo.touch.ItemActionListener;
import net.synero.fjoceaninfo.touch.ItemTouchCallback;
import net.synero.fjoceaninfo.widget.dialog.CustomViewDialog;
import net.synero.fjoceaninfo.widget.gridview.CustomGridView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeCustomizationActivity extends BaseActivity implements ItemActionListener,
        View.OnClickListener {

    /**
     * The full catalogue of modules: the default order and the pool the add dialog offers from,
     * matched to stored items by exact MODULE_NAME equality.
     */
    private final String[] moduleNames = new String[]{"潮位预报", "海水浴场", "预报视频", "海上航线", "渔业海况"};
    private RecyclerView moduleList = null;
    private ItemTouchHelper touchHelper = null;
    /**
     * The same list object that ModuleAdapter holds as its items, so the adapter's changes show
     * here without copying and saveModuleOrder writes them.
     */
    private ArrayList<JSONObject> modules = null;
    private ModuleAdapter adapter = null;
    /**
     * The add dialog most recently opened; AddModuleClickListener cancels it and onDestroy
     * dismisses it.
     */
    private CustomViewDialog customDialog = null;

    /**
     * loadModuleOrder must run before initRecyclerView, because the adapter takes the modules
     * reference at construction; in the other order it would get null.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_home_customization);
        loadModuleOrder();
        initRecyclerView();
    }

    @Override
    public void setupPager() {
        setTitle(getString(R.string.title_home_customization));
        getRightButton().setImageResource(R.mipmap.ic_add_module);
        getRightButton().setOnClickListener(this);
    }

    /**
     * Registers for ParamStore events before the view is built; onDestroy unregisters.
     */
    @Override
    public void onBeforeInit(Bundle savedInstanceState) {
        ParamStore.registerSubscriber(this);
    }

    /**
     * 读取首页模块顺序，未保存过时写入默认顺序
     */
    private void loadModuleOrder() {
        modules = new ArrayList<JSONObject>();
        // A missing preference and an empty string both count as unsaved, giving five objects such
        // as {"MODULE_NAME": first name} in catalogue order.
        if (TextUtils.isEmpty(SharedPrefsUtils.getPreference(this, "MODULE_SYDZ_ORDER", "").toString())) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < moduleNames.length; i++) {
                JSONObject json = new JSONObject();
                try {
                    json.put("MODULE_NAME", moduleNames[i]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(json);
                modules.add(json);
            }
            SharedPrefsUtils.putPreference(this, "MODULE_SYDZ_ORDER", array);
        } else {
            JSONArray array = null;
            // If the stored text is not a JSON array, array stays null and modules stays empty, so
            // the next onPause stores that empty list back.
            try {
                array = new JSONArray(SharedPrefsUtils.getPreference(this,
                        "MODULE_SYDZ_ORDER", "").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (array == null) {
                return;
            }
            int num = array.length();

            for (int i = 0; i < num; i++) {
                // optJSONObject yields null for an element that is not an object.
                JSONObject item = array.optJSONObject(i);
                modules.add(item);
            }
        }
    }

    private void initRecyclerView() {
        adapter = new ModuleAdapter(this, this, modules);
        moduleList = (RecyclerView) findViewById(R.id.homepage_series_list);
        moduleList.setHasFixedSize(true);
        moduleList.setAdapter(adapter);
        moduleList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter implements SwipeMoveListener with onMove and onSwiped, which
        // ItemTouchCallback is given to act on.
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(moduleList);
        runLayoutAnimation(moduleList);
    }

    /**
     * Copies modules into a new array in current order, stores it, then broadcasts it so other
     * screens can rebuild from the same order.
     */
    private void saveModuleOrder() {
        JSONArray array = new JSONArray();
        int size = modules.size();
        for (int i = 0; i < size; i++) {
            array.put(modules.get(i));
        }
        SharedPrefsUtils.putPreference(this, "MODULE_SYDZ_ORDER", array);
        ParamStore event = new ParamStore("MSG_SYDZ_UPDATE");
        event.put("MODULE_SYDZ_ORDER", array);
        ParamStore.postEvent(event);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder, int position) {
        touchHelper.startDrag(holder);
    }

    /**
     * Built once on the first delete request and reused after that.
     */
    private MaterialDialog deleteDialog = null;
    // 待删除的位置，对话框复用时每次更新
    private int deletePosition = -1;

    /**
     * deletePosition is set before the dialog is shown, so the confirm button always removes the
     * row of the latest request.
     */
    private void showDeleteConfirm(String message, int position, RecyclerView.ViewHolder holder) {
        deletePosition = position;
        if (deleteDialog == null) {
            final MaterialDialog dialog = new MaterialDialog(this);
            deleteDialog = dialog.isTitleShow(false).content(message).btnNum(2).btnText(getString(R.string.cancel),
                    getString(R.string.confirm)).showAnim(new BounceTopEnter()).dismissAnim(new SlideBottomExit());
            deleteDialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    deleteDialog.dismiss();
                }
            }, new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    // Removes from the shared list, for example deletePosition 1 turns [A, B, C]
                    // into [A, C].
                    adapter.onSwiped(deletePosition);
                    showToast("删除成功！");
                    deleteDialog.dismiss();
                }
            });
        }
        deleteDialog.show();
    }

    @Override
    public void onDeleteClick(RecyclerView.ViewHolder holder, int position) {
        showDeleteConfirm("确定要删除吗？", position, holder);
    }

    /**
     * The add dialog is closed before super.onDestroy so its window does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        if (null != customDialog) {
            customDialog.superDismiss();
        }
        super.onDestroy();
        ParamStore.unregisterSubscriber(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamStore event) {
    }

    /**
     * Saves before super.onPause, so every time the screen leaves the foreground the order is
     * stored and broadcast.
     */
    @Override
    protected void onPause() {
        saveModuleOrder();
        super.onPause();
    }

    private class AddModuleClickListener implements View.OnClickListener {

        private CustomGridView gridView = null;
        /**
         * Holds the outer ModuleAdapter, passed in from onClick.
         */
        private ModuleAdapter adapter = null;

        public AddModuleClickListener(CustomGridView gridView, ModuleAdapter adapter) {
            this.gridView = gridView;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // Each grid child is cast to CheckBox because ModuleChoiceAdapter inflates
            // item_module_choice with a CheckBox as its root.
            int count = gridView.getChildCount();
            for (int i = 0; i < count; i++) {
                CheckBox checkBox = (CheckBox) gridView.getChildAt(i);
                if (checkBox.isChecked()) {
                    JSONObject item = new JSONObject();
                    try {
                        // With three modules and two boxes checked, the first goes to index 3 and
                        // the second to 4, because addModule grows modules through the shared
                        // list.
                        item.put("MODULE_NAME", checkBox.getText());
                        // Each checked module goes to the end of the list, in grid order.
                        adapter.addModule(modules.size(), item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Closed after every checked name has been added, whether or not any box was checked.
            customDialog.cancel();
        }
    }

    /**
     * Offers the names from moduleNames that are not yet in modules.
     */
    @Override
    public void onClick(View v) {
        // Arrays.asList has a fixed size, so the names are copied into an ArrayList that allows
        // remove. With two of the five names already shown, three remain to offer.
        List<String> totalList = Arrays.asList(moduleNames);
        ArrayList<String> availableNames = new ArrayList<String>(totalList);
        int count = modules.size();
        for (int i = 0; i < count; i++) {
            String name = modules.get(i).optString("MODULE_NAME");
            for (int j = 0; j < availableNames.size(); j++) {
                if (availableNames.get(j).equals(name)) {
                    availableNames.remove(j);
                }
            }
        }
        // When every catalogue name is already present, a toast is shown and no dialog opens.
        if (availableNames.size() == 0) {
            Toast.makeText(this, "所有模块已添加！", Toast.LENGTH_SHORT).show();
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_module, null, false);
        CustomGridView gridView = (CustomGridView) view.findViewById(R.id.module_gridavailable);
        // This local adapter only fills the checkbox grid; this.adapter, the ModuleAdapter, is the
        // one that receives the additions.
        ModuleChoiceAdapter adapter = new ModuleChoiceAdapter(this, availableNames);
        gridView.setAdapter(adapter);
        Button addBtn = (Button) view.findViewById(R.id.add_module_btn);
        addBtn.setOnClickListener(new AddModuleClickListener(gridView, this.adapter));

        // A new dialog is created on each click and replaces the earlier reference.
        customDialog = new CustomViewDialog(this, view, "首页定制");
        customDialog.show();
    }

}

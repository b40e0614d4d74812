/*
 * Shows a reorderable list of module entries and saves their order. initView loads the list from
 * the MODULE_KJRK_ORDER preference, or from ModuleConfig.titles when nothing is stored. It then
 * hands the same ArrayList to ListOrderAdapter, whose drag moves and swipes edit that list in
 * place. onStartDrag links the adapter's drag handle to the ItemTouchHelper. On every pause,
 * saveModuleOrder writes the current list back to the preference and posts a ParamStore event
 * carrying it.
 */
package net.synero.fjoceaninfo.listorder;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.util.SharedPrefsUtils;
import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseActivity;
import net.synero.fjoceaninfo.menu.ModuleConfig;
import net.synero.fjoceaninfo.menu.ParamStore;
import net.synero.fjoceaninfo.touch.ItemActionListener;
import net.synero.fjoceaninfo.touch.ItemTouchCallback;
import net.synero.fjoceaninfo.decoration.DividerItemDecoration;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListOrderActivity extends BaseActivity implements ItemActionListener {

    private RecyclerView recyclerView = null;

    private ItemTouchHelper itemTouchHelper = null;

    /**
     * The adapter holds this same list, so reorders made on screen are exactly what
     * saveModuleOrder reads.
     */
    private final ArrayList<JSONObject> modules = new ArrayList<>();

    private ListOrderAdapter adapter = null;


    @Override
    public void initView() {
        setContentView(R.layout.activity_list_order);
        // Loading before the adapter is built means its first layout already has the items, so no
        // notify call is needed.
        loadModuleOrder();
        initRecyclerView();
    }

    @Override
    public void setupPager() {
        setTitle(getString(R.string.title_list_order));
    }

    @Override
    public void onCreateExtra(Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroy.
        ParamStore.registerSubscriber(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ParamStore.unregisterSubscriber(this);
    }

    @Override
    protected void onPause() {
        // Saving on each pause records the order after every visit, before the activity can be
        // stopped or destroyed.
        saveModuleOrder();
        super.onPause();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder, int position) {
        // The adapter calls this on ACTION_DOWN of a row's drag handle. itemTouchHelper is only
        // set in initRecyclerView, so initView must have run first.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder, int position) {

    }

    /**
     * Subscribed to ParamStore events delivered on the main thread; the body does nothing with
     * them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamStore store) {

    }

    /**
     * Builds one object per title, keyed MODULE_NAME, in ModuleConfig's order. For example, titles
     * {"A","B"} give [{"MODULE_NAME":"A"},{"MODULE_NAME":"B"}].
     */
    private void loadDefaultModules() {
        JSONObject conf;
        for (int i = 0; i < ModuleConfig.titles.length; i++) {
            conf = new JSONObject();
            try {
                conf.put("MODULE_NAME", ModuleConfig.titles[i]);
                modules.add(conf);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadModuleOrder() {
        // The stored value is the JSON array text written by saveModuleOrder. The empty default
        // selects the built-in list.
        String savedOrder = SharedPrefsUtils.getPreference(this, "MODULE_KJRK_ORDER", "").toString();
        if(TextUtils.isEmpty(savedOrder)) {
            loadDefaultModules();
        } else {
            JSONArray confs;
            try {
                confs = new JSONArray(savedOrder);
            } catch (JSONException e) {
                e.printStackTrace();
                // Unparsable text falls back to an empty array, so the list ends up empty rather
                // than defaulted.
                confs = new JSONArray();
            }
            int size = confs.length();
            modules.clear();
            for (int i = 0; i < size; i++) {
                modules.add(confs.optJSONObject(i));
            }
        }
    }

    private void initRecyclerView() {
        adapter = new ListOrderAdapter(this, modules);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list_order);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.recycler_view_divider_line));
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void saveModuleOrder() {
        // Only MODULE_NAME is copied from each entry, so any other keys are dropped. For example,
        // after dragging B above A, the list [A,B] is saved as
        // [{"MODULE_NAME":"B"},{"MODULE_NAME":"A"}].
        JSONArray array = new JSONArray();
        int size = modules.size();
        JSONObject conf;
        for (int i = 0; i < size; i++) {
            conf = new JSONObject();
            try {
                conf.put("MODULE_NAME", modules.get(i).optString("MODULE_NAME"));
                array.put(conf);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SharedPrefsUtils.putPreference(this, "MODULE_KJRK_ORDER", array);
        // The same array is posted in a ParamStore tagged MSG_LMDZ_UPDATE, under the preference's
        // key, so subscribers get the new order along with the stored copy.
        ParamStore store = new ParamStore("MSG_LMDZ_UPDATE");
        store.put("MODULE_KJRK_ORDER", array);
        ParamStore.postEvent(store);
    }

}

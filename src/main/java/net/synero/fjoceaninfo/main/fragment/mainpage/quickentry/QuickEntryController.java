/*
 * Builds the home page's quick-entry launcher. It reads a saved JSON module order from shared
 * preferences and matches each entry against the parallel title, icon and activity arrays in
 * ModuleConfig. The result goes into a paged ViewPager with a circle indicator. The constructor
 * does all the view setup through initView, so refresh can only be called on a constructed
 * controller. refresh rebuilds the list from a caller-supplied JSONArray and swaps it into the
 * existing pager adapter.
 */
package net.synero.fjoceaninfo.main.fragment.mainpage.quickentry;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.util.SharedPrefsUtils;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.UiHelper;
import net.synero.fjoceaninfo.menu.ModuleConfig;
import net.synero.fjoceaninfo.widget.indicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickEntryController extends UiHelper
{
    /**
     * Created in initView during construction; refresh dereferences it without a null check.
     */
    private QuickEntryPagerAdapter pagerAdapter = null;

    /**
     * Copies every ModuleConfig entry in array order. titles, iconIds and activityClasses are read
     * with the same index, so the other two arrays must be at least as long as titles.
     */
    private ArrayList<QuickEntryItemModel> buildDefaultItems(Context context)
    {
        ArrayList<QuickEntryItemModel> items = new ArrayList<>();
        int len = ModuleConfig.titles.length;
        for (int i = 0; i < len; i++)
        {
            QuickEntryItemModel item = new QuickEntryItemModel();
            item.setTitle(ModuleConfig.titles[i]);
            item.setIconRes(ModuleConfig.iconIds[i]);
            item.setActivityClass(ModuleConfig.activityClasses[i]);
            items.add(item);
        }
        return items;
    }

    /**
     * For each JSON element, takes the first ModuleConfig title equal to its MODULE_NAME; names
     * with no match are dropped and repeated names give repeated items. Example:
     * [{"MODULE_NAME":"B"},{"MODULE_NAME":"X"}] against titles {"A","B"} yields one item, B, with
     * B's icon and activity. A missing MODULE_NAME reads as "" and matches only an empty title.
     */
    private ArrayList<QuickEntryItemModel> buildItems(Context context, JSONArray array)
    {
        context.getResources();
        ArrayList<QuickEntryItemModel> items = new ArrayList<>();
        int len = array.length();
        for (int i = 0; i < len; i++)
        {
            JSONObject jsonObject = array.optJSONObject(i);
            String moduleName = jsonObject.optString("MODULE_NAME");
            for (int j = 0; j < ModuleConfig.titles.length; j++)
            {
                if (moduleName.equals(ModuleConfig.titles[j]))
                {
                    QuickEntryItemModel item = new QuickEntryItemModel();
                    item.setTitle(moduleName);
                    item.setIconRes(ModuleConfig.iconIds[j]);
                    item.setActivityClass(ModuleConfig.activityClasses[j]);
                    items.add(item);
                    break;
                }
            }
        }
        return items;
    }

    private void initView(View view, FragmentManager fm)
    {
        ViewPager vp = (ViewPager) view.findViewById(R.id.quick_entry_pager);
        CircleIndicator indicator = (CircleIndicator) view.findViewById(R.id.quick_entry_indicator);
        // The full item list is loaded before the adapter exists; the adapter then splits it into
        // pages of ten.
        this.pagerAdapter = new QuickEntryPagerAdapter(fm, loadItems(view.getContext()));
        vp.setAdapter(this.pagerAdapter);
        indicator.setViewPager(vp);
    }

    // Uses the saved module order if there is one, else all modules in default order
    private ArrayList<QuickEntryItemModel> loadItems(Context context)
    {
        // The saved order is a JSON array string; the empty default means no order was ever saved.
        String order = SharedPrefsUtils.getPreference(context, "MODULE_KJRK_ORDER", "").toString();
        ArrayList<QuickEntryItemModel> items;
        if (TextUtils.isEmpty(order))
        {
            items = buildDefaultItems(context);
        }
        else
        {
            JSONArray array;
            try
            {
                array = new JSONArray(order);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                array = new JSONArray();
            }
            items = buildItems(context, array);
        }
        return items;
    }

    /**
     * rootView must contain the quick_entry_pager and quick_entry_indicator views, and fm must be
     * usable for the pager's fragments.
     */
    public QuickEntryController(View rootView, FragmentManager fm)
    {
        initView(rootView, fm);
    }

    /**
     * Only modules named in array are kept, in its order. Because the pager adapter reports
     * POSITION_NONE, notifying it rebuilds every page with the new slices.
     */
    public void refresh(Context context, JSONArray array)
    {
        this.pagerAdapter.setItems(buildItems(context, array));
        this.pagerAdapter.notifyDataSetChanged();
    }
}

/*
 * Shows the document list for one type, with a banner header. initView inflates a pull-to-refresh
 * layout, adds the banner frame as the list header, starts an automatic refresh and asks the
 * presenter for banners. A refresh requests page 1 and a load-more requests pageIndex. showList
 * replaces or appends items and advances pageIndex only for a page that has items. Banner objects
 * are kept in banners so that a tap on the header opens the page being shown.
 */
package net.synero.fjoceaninfo.main.fragment.seainfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.CBViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.fragment.BaseMvpFragment;
import net.synero.fjoceaninfo.widget.pulltorefresh.CanRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoListFragment extends BaseMvpFragment<InfoPresenter>
        implements InfoView, CanRefreshLayout.OnRefreshListener,
        CanRefreshLayout.OnLoadMoreListener {

    private FrameLayout headerView = null;
    private ConvenientBanner banner = null; //图片旋转栏
    private String docType = "";
    private ListView listView = null;
    private CanRefreshLayout refreshLayout = null;
    /**
     * The next page to request, counted from 1; onRefresh sets it back to 1 and each non-empty
     * page raises it by one.
     */
    private int pageIndex = 1;
    private InfoListAdapter adapter = null;
    /**
     * The same list is cleared and refilled on each banner load, so setPages and the click handler
     * index one shared list.
     */
    private final List<JSONObject> banners = new ArrayList<>();

    private void initListView(View view) {
        listView = (ListView) view.findViewById(R.id.lv_doclist);
        // The header shifts list positions by one, which is why the click handler identifies rows
        // by tag rather than by position.
        listView.addHeaderView(headerView);
        adapter = new InfoListAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    private void setupRefresh(CanRefreshLayout refreshLayout) {
        // refresh
        refreshLayout.setStyle(3, 3);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void showBanners(JSONArray jsonArray) {
        // A missing or empty banner result leaves the current banners untouched.
        if (jsonArray == null || jsonArray.length() == 0) return;

        banners.clear();
        banner.setVisibility(View.VISIBLE);
        for (int i = 0, size = jsonArray.length(); i < size; i++) {
            banners.add(jsonArray.optJSONObject(i));
        }
        //设置两个点图片作为翻页指示器
        banner.setPageIndicator(new int[]{R.mipmap.page_indicator_focused, R.mipmap.page_indicator_unfocused});
        //设置翻页的效果，不需要翻页效果可用不设
        banner.setPageTransformer(ConvenientBanner.Transformer.AccordionTransformer);
        banner.setPages(new CBViewHolderCreator<BannerHolder>() {
            @Override
            public BannerHolder createHolder() {
                return new BannerHolder();
            }
        }, banners);
        //设置自动切换（同时设置了切换时间间隔）
        banner.startTurning(3000L);
    }

    @Override
    public void showList(JSONArray array) {
        // Example: with pageIndex 3, an empty reply keeps the list, shows the toast and leaves
        // pageIndex at 3, so the next load-more asks for page 3 again.
        if (array == null || array.length() == 0) {
            // An empty first page, as after a refresh, empties the list.
            if (pageIndex == 1) {
                adapter.setItems(new JSONArray());
            }
            showToast("没有更多数据！");
            return;
        }
        // After a refresh pageIndex is 1, so the page replaces the list; a first page of 10 sets
        // pageIndex to 2, and the next load-more requests page 2 and appends it.
        if (pageIndex > 1) {
            adapter.appendItems(array);
        } else {
            adapter.setItems(array);
        }
        ++pageIndex;
    }

    @Override
    public void hideRefresh() {
        refreshLayout.refreshComplete();
    }

    @Override
    public void hideLoadMore() {
        refreshLayout.loadMoreComplete();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // pageIndex is reset before the reply arrives, so showList replaces the list instead of
        // appending to it; pages hold 10 items.
        presenter.loadList(docType, 10, 1);
    }

    @Override
    public void onLoadMore() {
        // pageIndex is not changed here; only a non-empty reply advances it, so a failed load
        // requests the same page again.
        presenter.loadList(docType, 10, pageIndex);
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows from InfoListAdapter carry a ViewHolder tag; positions include the header, so
            // the tag identifies the item instead.
            InfoListAdapter.ViewHolder holder = (InfoListAdapter.ViewHolder) view.getTag();
            Intent intent = new Intent(getContext(), DocDetailActivity.class);
            if (holder == null) {
                // The banner header has no holder: it opens the document of the banner page shown.
                if (banners.isEmpty()) return;
                // getCurrentItem is used as an index into banners, which holds the pages in the
                // order given to setPages.
                JSONObject item = banners.get(banner.getCurrentItem());
                intent.putExtra("DOCID", item.optInt("INFO_ID"));
                intent.putExtra("TYPE", item.optString("TYPE"));
            } else {
                intent.putExtra("DOCID", holder.infoId);
                intent.putExtra("TYPE", holder.type);
            }
            getActivity().startActivity(intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set by SeaInfoFragment; every list and banner request for this fragment uses this type,
        // so arguments must be present.
        docType = getArguments().getString("DOCTYPE");
    }

    @Override
    public void showLoading() {//NOP
    }

    @Override
    public void hideLoading() {//NOP
    }

    @Override
    protected void initView(Bundle bundle) {
        // The root of this layout is itself the CanRefreshLayout, which is why it is cast below.
        View view = inflater.inflate(R.layout.fragment_doclist, null, false);
        bindView(view);
        // refresh view
        refreshLayout = (CanRefreshLayout) view;
        setupRefresh(refreshLayout);
        // Inflated before initListView, which adds it to the list as the header.
        headerView = (FrameLayout) inflater.inflate(R.layout.layout_banner, null, false);
        //list view
        initListView(view);
        //banner
        banner = (ConvenientBanner) headerView.findViewById(R.id.cb_banner);
        // data
        refreshLayout.autoRefresh();
        // Created and attached before loadBanners, whose reply goes back through the attached
        // view.
        presenter = new InfoPresenter();
        presenter.attachView(this);
        presenter.loadBanners(docType);
    }
}

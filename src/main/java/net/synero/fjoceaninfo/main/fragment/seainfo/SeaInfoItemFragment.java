/*
 * Shows a paged, pull-to-refresh list of documents of one type, with a rotating banner as the
 * list's header. onCreate reads the type from the "DOCTYPE" argument, and onCreateViewLazy builds
 * the views, starts a refresh and asks the InfoPresenter for that type's banners. Refresh and
 * load-more both call loadList with a page size of 10 and the current pageIndex, and the presenter
 * answers through showList, showBanners and the hide callbacks. pageIndex is the shared state:
 * onRefresh resets it and showList advances it.
 */
package net.synero.fjoceaninfo.main.fragment.seainfo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bigkoo.convenientbanner.ConvenientBanner;

import java.util.ArrayList;
import java.util.List;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.fragment.LazyFragment;
import net.synero.fjoceaninfo.widget.pulltorefresh.CanRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeaInfoItemFragment extends LazyFragment<InfoPresenter> implements InfoView,
        CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {
    private FrameLayout headerView = null;
    private ConvenientBanner banner = null;
    private String docType = "";
    private ListView listView = null;
    private CanRefreshLayout refreshLayout = null;

    /**
     * Next page to request. Example: a refresh asks for page 1, ten rows replace the list and
     * pageIndex becomes 2. Load-more then asks for page 2 and appends it. An empty reply leaves
     * pageIndex unchanged, so the next load-more asks for the same page again.
     */
    private int pageIndex = 1;
    private InfoListAdapter adapter = null;
    /**
     * Banner records, cleared and refilled on each non-empty showBanners call.
     */
    private List<JSONObject> items = new ArrayList<>();

    private AdapterView.OnItemClickListener itemClickListener = new SeaInfoItemClickListener(this);

    private void setupRefreshLayout(CanRefreshLayout pullLayout) {
        pullLayout.setStyle(3, 3);
        pullLayout.setOnRefreshListener(this);
        pullLayout.setOnLoadMoreListener(this);
    }

    private void initListView(View root) {
        listView = (ListView) root.findViewById(R.id.list_view);
        // headerView must already be inflated here, which is why onCreateViewLazy inflates it
        // first. With a header added, the click listener receives the header as position 0.
        listView.addHeaderView(headerView);
        // Starts with no items, and showList fills it.
        adapter = new InfoListAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void showList(JSONArray data) {
        if (data == null || data.length() == 0) {
            // An empty first page, as after a refresh, empties the list.
            if (pageIndex == 1) {
                adapter.setItems(new JSONArray());
            }
            // Shown both for an empty first page and for an exhausted later page.
            SeaInfoItemFragment.this.showToast("没有更多数据！");
        } else {
            // The first page replaces the list, later pages are appended
            if (pageIndex > 1) {
                adapter.appendItems(data);
            } else {
                adapter.setItems(data);
            }
            // Only a non-empty page advances the index.
            pageIndex++;
        }
    }

    @Override
    public void showLoading() {//NOP
    }

    @Override
    public void hideLoading() {//NOP
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // The inflated root is itself the CanRefreshLayout, hence the cast below.
        View root = inflater.inflate(R.layout.fragment_seainfo_item, null, false);
        setContentView(root);
        refreshLayout = (CanRefreshLayout) root;
        setupRefreshLayout(refreshLayout);
        headerView = (FrameLayout) inflater.inflate(R.layout.sea_info_item_header_layout, null, false);
        initListView(root);
        banner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);
        // Starts the refresh flow, whose onRefresh requests page 1.
        refreshLayout.autoRefresh();
        presenter = new InfoPresenter();
        presenter.attachView(this);
        presenter.loadBanners(docType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments carrying "DOCTYPE", since the list and banner requests made while
        // building the view both use docType.
        docType = getArguments().getString("DOCTYPE");
    }

    @Override
    public void hideRefresh() {
        refreshLayout.refreshComplete();
    }

    @Override
    public void showBanners(JSONArray array) {
        // On no banners the method returns before touching the banner, leaving its visibility as
        // the layout set it.
        if (array == null || array.length() == 0)
            return;

        items.clear();
        banner.setVisibility(View.VISIBLE);
        int length = array.length();
        for (int i = 0; i < length; i++) {
            items.add(array.optJSONObject(i));
        }
        banner.setPageIndicator(new int[]{R.raw.page_indicator_focused, R.raw.page_indicator_unfocused});
        banner.setPageTransformer(ConvenientBanner.Transformer.AccordionTransformer);
        banner.setPages(new SeaInfoBannerHolderCreator(SeaInfoItemFragment.this), items);
        // Pages rotate automatically every 3000 ms.
        banner.startTurning(3000L);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes showList replace the list instead of appending to it.
        pageIndex = 1;
        presenter.loadList(docType, 10, pageIndex);
    }

    @Override
    public void hideLoadMore() {
        refreshLayout.loadMoreComplete();
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one shown, since showList has already advanced
        // pageIndex.
        presenter.loadList(docType, 10, pageIndex);
    }

}

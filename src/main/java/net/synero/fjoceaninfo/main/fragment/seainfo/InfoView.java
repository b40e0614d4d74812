/*
 * Callbacks through which InfoPresenter passes banner and list arrays to the screen and stops its
 * loading indicators.
 */
package net.synero.fjoceaninfo.main.fragment.seainfo;

import org.json.JSONArray;

import net.synero.fjoceaninfo.base.view.MvpView;

public interface InfoView extends MvpView {

    void showBanners(JSONArray banners);

    void showList(JSONArray items);

    void hideRefresh();

    void hideLoadMore();
}

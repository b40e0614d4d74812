/*
 * Callbacks HomePresenter uses to hand home JSON to the screen and end refreshing.
 */
package net.synero.fjoceaninfo.main.home;

import net.synero.fjoceaninfo.base.view.MvpView;

import org.json.JSONObject;

public interface HomeView extends MvpView {
    void showHomeData(JSONObject homeData, boolean init);
    void stopRefreshing();
}

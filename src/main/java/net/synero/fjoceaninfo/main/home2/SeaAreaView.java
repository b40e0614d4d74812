package net.synero.fjoceaninfo.main.home2;

import net.synero.fjoceaninfo.base.view.MvpView;

import org.json.JSONArray;
import org.json.JSONObject;

public interface SeaAreaView extends MvpView {

    /**
     * highTide and lowTide receive the high and low tide times, each as "first/second" with "-" for
     * a missing time.
     */
    void showSeaArea(String seaName, String waveHeight, String waterTemp, String highTide, String lowTide);

    void showWarningWave(int resId, JSONObject warning);
    void showWarningTide(int resId, JSONObject warning);

    /**
     * cardIconId comes from the matched wave-height band.
     */
    void showWaveColor(int status, int statusIcon, int cardIconId);

    void showTyphoonText(String text);
    void showNoTyphoon();

    void showNoData(int status, int statusIcon);

    void showAreaList(JSONArray areas);

    void stopRefreshing();
    void showDetail(JSONObject root);
    void showAreaName(String pid, String name);

}

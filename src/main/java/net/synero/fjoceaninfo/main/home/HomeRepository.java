/*
 * Supplies the home screen's remote calls, which return raw response bodies as Flowables for the
 * presenter to parse. It also keeps the "isShowPermission" preference that records whether the
 * location explanation dialog has been shown.
 */
package net.synero.fjoceaninfo.main.home;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import app.util.SharedPrefsUtils;

import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.base.model.StoreAccessor;
import net.synero.fjoceaninfo.util.ApplicationHolder;

public class HomeRepository extends StoreAccessor {
    public Flowable<ResponseBody> fetchHomeByLocation(String longitude, String latitude) {
        return ApiClient.getInstance().getService().getHomeByLocation(longitude, latitude);
    }

    public Flowable<ResponseBody> fetchHomeByArea(String aid) {
        return ApiClient.getInstance().getService().getHomeByArea(aid);
    }

    public boolean isPermissionDialogShown() {
        // Defaults to false, so the explanation dialog appears until
        // setPermissionDialogShown(true) is stored.
        return (Boolean) SharedPrefsUtils.getPreference(ApplicationHolder.getApplication(), "isShowPermission", Boolean.FALSE);
    }

    public void setPermissionDialogShown(boolean shown) {
        SharedPrefsUtils.putPreference(ApplicationHolder.getApplication(), "isShowPermission", shown);
    }
}

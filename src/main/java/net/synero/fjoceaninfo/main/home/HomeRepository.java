package net.synero.fjoceaninfo.main.home;

import d.d0;

import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.base.model.StoreAccessor;
import net.synero.fjoceaninfo.util.ApplicationHolder;

public class HomeRepository extends StoreAccessor {
    public c.a.c_2<d0> fetchHomeByLocation(String longitude, String latitude) {
        return ApiClient.getInstance().getApiService().getHomeByLocation(longitude, latitude);
    }

    public c.a.c_2<d0> fetchHomeByArea(String aid) {
        return ApiClient.getInstance().getApiService().getHomeByArea(aid);
    }

    /**
     * Records whether the location explanation dialog has been confirmed. After that, HomeFragment
     * requests permission directly. The result is cast to Boolean and unboxed, so the stored value
     * must be a Boolean.
     */
    public boolean isPermissionDialogShown() {
        return (Boolean) b.d.c.d_2.a(ApplicationHolder.getApplication(), "isShowPermission", Boolean.FALSE);
    }

    public void setPermissionDialogShown(boolean shown) {
        b.d.c.d_2.b(ApplicationHolder.getApplication(), "isShowPermission", shown);
    }
}

package net.synero.fjoceaninfo.main.fragment.seainfo;

import d.d0;

import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.base.model.StoreAccessor;

/**
 * Both calls take a doc type plus page size and page number. The top list feeds the banner, and
 * the normal list feeds the rows.
 */
public class InfoModel extends StoreAccessor {

    public c.a.c_2<d0> fetchList(String docType, int size, int pageNo) {
        return ApiClient.getInstance().getApi().getDocList(docType, size, pageNo);
    }

    public c.a.c_2<d0> fetchTopList(String docType, int size, int pageNo) {
        return ApiClient.getInstance().getApi().getTopDocList(docType, size, pageNo);
    }
}

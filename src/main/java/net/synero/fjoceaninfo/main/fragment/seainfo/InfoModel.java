/*
 * Thin data access for document lists: each method returns the service's Flowable of raw response
 * body for a document type, a page size and a page number counted from 1. InfoPresenter subscribes
 * to these on an IO thread and parses the bodies.
 */
package net.synero.fjoceaninfo.main.fragment.seainfo;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.base.model.StoreAccessor;

public class InfoModel extends StoreAccessor {

    public Flowable<ResponseBody> fetchList(String docType, int size, int pageNo) {
        return ApiClient.getInstance().getService().getDocList(docType, size, pageNo);
    }

    public Flowable<ResponseBody> fetchTopList(String docType, int size, int pageNo) {
        return ApiClient.getInstance().getService().getTopDocList(docType, size, pageNo);
    }
}
